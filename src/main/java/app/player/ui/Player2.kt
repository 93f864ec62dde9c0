package app.player.ui

import android.view.View
import app.model.PlayerState2
import app.player.state.OttPlayerContent
import app.player.state.OttTrack
import app.player.state.PlayerEvent2

/**
 * seek and bufferedPosition work in milliseconds. load takes its start position as a Float
 * instead.
 */
interface Player2 {

    fun addListener(l: Listener)

    fun selectTextTrack(ottTrack: OttTrack)

    fun isReady(): Boolean

    /**
     * Content is loaded together with its start position, and prepare and play are separate calls.
     */
    fun load(content: OttPlayerContent, startPosition: Float)
    fun getView(): View
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun seek(ms: Long)

    fun play()
    fun pause()
    fun isPlaying(): Boolean
    fun release()
    fun prepare()
    fun reset()
    fun stop()

    fun selectAudioTrack(audioTrack: OttTrack)

    /**
     * Gets the playback position in ms of the content that is currently being
     * buffered, or the playback position in ms of the content that is currently
     * being played if no buffering is taking place.
     */
    fun getBufferedPosition(): Long

    /**
     * The listener for player events.
     */
    interface Listener {
        /**
         * Track changes and errors both reach listeners added through addListener.
         */
        fun onTrackChanged(event: PlayerEvent2)

        fun onError(playerState: PlayerState2)
    }
}
