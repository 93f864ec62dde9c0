/*
 * Builds the Cast MediaInfo for a player item by handing it to a lazily created
 * KalturaCastMediaInfoProvider. External content first has its content URLs fetched on the io
 * scheduler, and the returned stream URL is put into the item.
 */
package com.cyvobex.picardia.cast

import app.player.state.OttPlayerContent
import app.player.mediaconfig.CastMediaInfoProvider as KalturaCastMediaInfoProvider
import com.google.android.gms.cast.MediaInfo
import com.cyvobex.ott.app_core.repository2.ContentUrlSource
import com.cyvobex.ott.player2.cast.MediaInfoProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CastMediaInfoProvider(
    private val contentRepository: ContentUrlSource
) : MediaInfoProvider {
    /**
     * Created on first use, so constructing this class does not build the delegate.
     */
    private val provider by lazy { KalturaCastMediaInfoProvider() }
    override fun provideCastMediaInfo(ottPlayerContent: OttPlayerContent): Single<MediaInfo> {
        // external content gets its stream url from the content repository
        // before the cast media info is built
        return if (ottPlayerContent.isExternalContent) {
            contentRepository
                .getContentUrls(ottPlayerContent.id).subscribeOn(Schedulers.io())
                .flatMap {
                    // Only streamUrl is replaced in the copy. If the URL lookup fails, the
                    // returned Single fails without calling the delegate.
                    provider.provideCastMediaInfo(ottPlayerContent.copy(streamUrl = it.streamUrl))
                }
        } else {
            provider.provideCastMediaInfo(ottPlayerContent)
        }
    }
}
