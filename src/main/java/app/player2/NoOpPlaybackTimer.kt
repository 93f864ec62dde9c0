/*
 * PlaybackTimer that ignores listeners and every start, stop and reset call.
 */
package app.player2

class NoOpPlaybackTimer : PlaybackTimer {

    override fun addListener(listener: PlaybackTimer.Listener) {
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun reset() {
    }

}
