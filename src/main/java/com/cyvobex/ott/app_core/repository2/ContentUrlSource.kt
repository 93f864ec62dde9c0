package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.AppContentUrls
import n0.b.q

/**
 * Returns the URLs for one content id, wrapped in q.
 */
interface ContentUrlSource {
    fun getContentUrls(contentId: String): q<AppContentUrls>
}
