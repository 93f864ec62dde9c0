/*
 * Fetches a third-party token from the USER-secured external-auth/user endpoint as an RxJava
 * Single. The Retrofit service is created on first use, and each response passes through
 * ensureSuccessful, which turns a non-2xx status or a missing body into an error before anything
 * reaches subscribers.
 */
package app.network

import app.auth.response.ThirdPartyTokenResponse
import app.security.access.AccessLevel
import app.security.access.Secured
import io.reactivex.Single
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET

class ExternalAuthRepository(retrofit: Retrofit) {

    private interface ThirdPartyAuthService {

        @Secured(level = AccessLevel.USER)
        @GET(value = "external-auth/user")
        fun getExternalAuthToken(): Single<Response<ThirdPartyTokenResponse>>
    }

    private val thirdPartyAuthService by lazy { retrofit.create(ThirdPartyAuthService::class.java) }

    fun getExternalAuthToken(): Single<ThirdPartyTokenResponse> {
        return thirdPartyAuthService.getExternalAuthToken()
            .map { response ->
                ensureSuccessful(response)
            }
    }

    private fun ensureSuccessful(response: Response<ThirdPartyTokenResponse>): ThirdPartyTokenResponse {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            // This throw happens inside map, so it reaches subscribers as the Single's onError;
            // the message carries the status code and the error body text.
            throw Throwable("responseCode= ${response.code()}, errorBody= ${response.errorBody()?.string()}")
        }

        return response.body()!!
    }
}
