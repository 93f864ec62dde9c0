/*
 * Host-side callbacks handed to the presenter: context, binder, titles, toasts, notification state
 * changes and finish; AudioPlayerService implements them.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import android.content.Context

import app.player.state.OttPlayerContent

interface AudioPlayerView {
    val context: Context?
    val binder: AudioPlayerService.AudioPlayerBinder?
    fun getAudioTitle(audio: OttPlayerContent): String?
    fun showToast(resId: Int)
    fun showPlayingNotification()
    fun showPausedNotification()
    fun showBufferingNotification()
    fun finish()
}
