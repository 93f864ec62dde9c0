/*
 * Fetches the external URLs for one content id and reshapes them into AppContentUrls, staying
 * inside the Single so errors and threading come from the feed call.
 */
package com.cyvobex.ott.app_core.repository.impl2

import app.network.FeedRepository
import com.cyvobex.ott.app_core.model.AppContentUrls
import com.cyvobex.ott.app_core.repository2.ContentUrlSource
import com.cyvobex.ott.mediation_layer.model.ContentUrls
import io.reactivex.Single

class ContentUrlRepositoryImpl(private val feedApi: FeedRepository) : ContentUrlSource {

    override fun getContentUrls(contentId: String): Single<AppContentUrls> {
        return feedApi.getExternalUrls(contentId).map { mapToContentUrls(it) }
    }

    /**
     * The arguments are positional, so the download, stream and live-stream URLs must stay in this
     * order.
     */
    private fun mapToContentUrls(urls: ContentUrls): AppContentUrls {
        return AppContentUrls(
                urls.downloadUrl,
                urls.streamUrl,
                urls.liveStreamUrl
        )
    }
}
