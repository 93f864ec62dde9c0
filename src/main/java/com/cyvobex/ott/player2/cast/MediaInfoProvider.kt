/*
 * Asynchronously builds the Google Cast media description for content that is about to be loaded
 * on a receiver.
 */
package com.cyvobex.ott.player2.cast

import app.player.state.OttPlayerContent
import com.google.android.gms.cast.MediaInfo
import io.reactivex.Single

interface MediaInfoProvider {

    fun provideCastMediaInfo(appVideo: OttPlayerContent): Single<MediaInfo>
}
