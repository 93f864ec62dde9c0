/*
 * Contract for driving one audio playlist: transport commands, seeking, position and duration
 * queries, and onDestroy, which AudioPlayerService calls before replacing or discarding an
 * instance.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import app.player.state.OttPlayerContent

interface AudioPlayerPresenter {
    fun play()

    fun pause()

    fun stop()

    fun playPrevious()

    fun playNext()

    fun toggle()

    fun seekBackward()

    fun seekForward()

    fun seekTo(position: Long)

    val currentAudio: OttPlayerContent

    fun getBufferedPosition(): Long

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun isPlaying(): Boolean

    val isContinuous: Boolean

    fun onDestroy()
}
