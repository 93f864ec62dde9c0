/*
 * Extends BaseView with playback callbacks: a thumbnail by Uri, an AuxiliaryPackage episode or
 * titled item, a DetailedTitle season, hiding controls, a Float speed, and started, paused and
 * ended events.
 */
package com.cyvobex.ui_core.ui.callbacks

import android.net.Uri
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.DetailedTitle

interface PlayerView : BaseView {
    fun showThumbnail(uri: Uri)
    fun showEpisodeDetails(episode: AuxiliaryPackage)
    fun showTitledItem(item: AuxiliaryPackage, title: String)
    fun hideControls()
    fun showSeason(season: DetailedTitle)
    fun onPlaybackStarted()
    fun onPlaybackPaused()
    fun setPlaybackSpeed(speed: Float)
    fun onPlaybackEnded()
}
