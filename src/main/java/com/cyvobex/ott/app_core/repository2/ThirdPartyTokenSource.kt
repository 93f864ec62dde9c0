package com.cyvobex.ott.app_core.repository2

import n0.b.q

/**
 * The implementation fails rather than handing out a missing token.
 */
interface ThirdPartyTokenSource {
    val authToken: q<String>
}
