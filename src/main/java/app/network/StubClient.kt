/*
 * Creates a Retrofit service from an interface that declares no endpoints.
 */
package app.network

import retrofit2.Retrofit

class StubClient(retrofit: Retrofit) {

    private val service: StubService = retrofit.create(StubService::class.java)

    private interface StubService
}
