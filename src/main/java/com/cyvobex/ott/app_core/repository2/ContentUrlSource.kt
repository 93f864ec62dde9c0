/*
 * Contract for fetching the URLs of one content item asynchronously as a Single.
 */
package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.AppContentUrls
import io.reactivex.Single

interface ContentUrlSource {
    fun getContentUrls(contentId: String): Single<AppContentUrls>
}
