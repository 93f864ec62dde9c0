/*
 * Contract that exposes an external auth token delivered as a Single.
 */
package com.cyvobex.ott.app_core.repository2

import io.reactivex.Single

interface ThirdPartyTokenSource {
    val authToken: Single<String>
}
