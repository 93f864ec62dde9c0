package com.cyvobex.ott.app_core.repository.impl2

import app.auth.response.ThirdPartyTokenResponse
import app.network.ExternalAuthRepository
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import n0.b.q

class ThirdPartyTokenRepositoryImpl(private val thirdPartyAuthApi: ExternalAuthRepository) : ThirdPartyTokenSource {
    override val authToken: q<String>
        get() {
            // Each read of this property starts a new token request.
            return thirdPartyAuthApi.getExternalAuthToken().k(this::extractToken)
        }

    /**
     * Throws when token is null or success is false. The message carries both values.
     */
    private fun extractToken(t: ThirdPartyTokenResponse): String {
        if (t.token != null && t.success) {
            return t.token ?: ""
        }
        throw Throwable("success = ${t.success}, token = ${t.token}")
    }
}
