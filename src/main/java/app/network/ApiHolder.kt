/*
 * Creates a Retrofit proxy for the private, empty UserApi interface, but only on first access.
 */
package app.network

import retrofit2.Retrofit

class ApiHolder(retrofit: Retrofit) {
    private val apiLazy = lazy {

        retrofit.create(UserApi::class.java)

    }

    private interface UserApi

}
