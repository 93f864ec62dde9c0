/*
 * Requests an external auth token and unwraps it from the response. An unsuccessful response or a
 * missing token becomes an error on the returned Single.
 */
package com.cyvobex.ott.app_core.repository.impl2

import app.auth.response.ThirdPartyTokenResponse
import app.network.ExternalAuthRepository
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import io.reactivex.Single

class ThirdPartyTokenRepositoryImpl(private val thirdPartyAuthApi: ExternalAuthRepository) : ThirdPartyTokenSource {
    override val authToken: Single<String>
        get() {
            return thirdPartyAuthApi.getExternalAuthToken().map(this::extractToken)
        }

    private fun extractToken(t: ThirdPartyTokenResponse): String {
        if (t.token != null && t.success) {
            return t.token ?: ""
        }
        // This is thrown inside map, so RxJava delivers it as onError with both the success flag
        // and the token in the message.
        throw Throwable("success = ${t.success}, token = ${t.token}")
    }
}
