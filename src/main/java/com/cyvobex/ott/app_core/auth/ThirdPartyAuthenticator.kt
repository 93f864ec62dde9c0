/*
 * Signs in with a given string and completes a Single<Unit> on success.
 */
package com.cyvobex.ott.app_core.auth

import io.reactivex.Single

interface ThirdPartyAuthenticator {
    fun authenticate(authenticationData: String): Single<Unit>
}
