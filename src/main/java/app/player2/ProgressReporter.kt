/*
 * Turns player and control events into playback log entries sent through ContentLogController.
 * Each entry carries the content id, the whole seconds played and buffered since the previous
 * snapshot, the player name and the normalized bitrate of the last seen format. Snapshots are
 * taken on ready and position events, when a start is logged, and every time a delta is computed,
 * so consecutive entries cover consecutive stretches. Planned content is never logged. The ended
 * flag suppresses leave entries between an end entry and the next start.
 */
package app.player2

import app.model.PlayerState2
import app.player.state.AudioTrackCleared
import app.player.state.ContentUnavailable
import app.player.state.FormatChanged
import app.player.state.PlannedContent
import app.player.state.PlaybackReady
import app.player.state.PlaybackResumed
import app.player.state.PlaybackSeeking
import app.player.state.PlayerEvent2
import app.player.state.PositionChanged
import app.player.state.TextTrackCleared
import app.player.state.TextTrackDisabled
import app.player.state.TrackSignal
import app.player.state.Format
import app.ui.util.normalizeSample
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.PlayerData
import com.cyvobex.ott.app_core.model.StreamProvider

class ProgressReporter(
    private val playerName: StreamProvider,
    private val logsController: ContentLogController
) : BasePlayerFeature() {

    /**
     * Position snapshot; deltas against it are divided by 1000 to give seconds. Its starting value
     * of 0 means the first delta counts from the beginning.
     */
    private var lastPosition: Long = 0
    private var lastBuffered: Long = 0
    private var videoQuality: Format? = null
    /**
     * Set by an end entry and cleared by a start entry; while it is set, onLeave logs nothing.
     */
    private var ended = false

    override fun onControlEvent(controlEvent: TrackSignal) {
        if (controlEvent is ContentUnavailable
            || controlEvent is TextTrackCleared
            || controlEvent is TextTrackDisabled
        ) {
            // These three control events are all logged as seeks.
            onSeek()
        } else if (controlEvent is AudioTrackCleared) {
            // Logs a pause if the player is currently playing and a play otherwise.
            onPlayPause()
        }
    }

    override fun onError(state: PlayerState2) {
        when (state) {
            // Only READY produces a start entry; every other state is ignored.
            PlayerState2.READY -> {
                onStart()
            }
            else -> { }
        }
    }

    override fun onTrackChanged(eventOtt: PlayerEvent2) {
        // PlaybackSeeking maps to an end entry and PlaybackResumed to a leave entry. Ready and
        // position events only refresh the snapshot.
        if (eventOtt is FormatChanged) {
            onQualityChanged(eventOtt.format)
        } else if (eventOtt is PlaybackReady) {
            captureLastState()
        } else if (eventOtt is PlaybackSeeking) {
            onEnd()
        } else if (eventOtt is PositionChanged) {
            captureLastState()
        } else if (eventOtt is PlaybackResumed) {
            onLeave()
        }
    }

    private fun captureLastState() {
        lastPosition = featureActionListener.currentPosition
        lastBuffered = featureActionListener.bufferedPosition
    }

    private fun isLiveContent(): Boolean {
        return featureActionListener.currentContent.contentState is PlannedContent
    }

    /**
     * bitrate carries the normalized bitrate of the current format, or 0 before any format is
     * known.
     */
    private fun buildMetrics(): PlayerData {
        return PlayerData(
            bitrate = videoQuality?.bitrate?.toFloat()?.normalizeSample() ?: 0.0f,
            playerName = playerName
        )
    }

    private fun computeTimeDrift(): Pair<Int, Int> {
        val deltaPosition = featureActionListener.currentPosition - lastPosition
        val deltaBuffered = featureActionListener.bufferedPosition - lastBuffered
        // Taking a new snapshot here means each delta is used once, so the next entry counts from
        // now.
        captureLastState()

        // Negative deltas become 0. Other deltas are truncated to whole seconds, so 2500 gives 2.
        return Pair(
            (deltaPosition
                .takeIf { it >= 0 } ?: 0)
                .let { it / 1000 }
                .toInt(),
            (deltaBuffered
                .takeIf { it >= 0 } ?: 0)
                .let { it / 1000 }
                .toInt()
        )
    }

    private fun sendEvent(action: LogActionType) {
        // Returns before computeTimeDrift, so planned content leaves the snapshot untouched.
        if (isLiveContent()) {
            return
        }

        val audioMetrics = buildMetrics()
        val (playTime, bufferedTime) = computeTimeDrift()

        // Two argument slots get the fixed values null and 0.0f alongside the measured ones.
        logsController.logEvent(
            action,
            null,
            featureActionListener.currentContent.id,
            playTime, bufferedTime,
            0.0f,
            audioMetrics.playerName,
            audioMetrics.bitrate
        )
    }

    private fun onPlayPause() {
        if (featureActionListener.isPlaying()) {
            sendEvent(LogActionType.ACTION_PAUSE)
        } else {
            sendEvent(LogActionType.ACTION_PLAY)
        }
    }

    private fun onLeave() {
        if (!ended) {
            sendEvent(LogActionType.ACTION_LEAVE)
        }
    }

    private fun onQualityChanged(quality: Format) {
        // Relies on Format equality: an equal format neither logs an entry nor replaces
        // videoQuality.
        if (quality == videoQuality) {
            return  // Do nothing.
        }
        if (videoQuality != null) {
            // Unlike computeTimeDrift, this check neither takes a snapshot nor clamps. If an entry
            // follows, sendEvent computes the clamped deltas and takes the snapshot.
            val playedSeconds = ((featureActionListener.currentPosition - lastPosition) / 1000).toInt()
            val bufferedSeconds = ((featureActionListener.bufferedPosition - lastBuffered) / 1000).toInt()
            // The first format seen is only stored. Less than a second of progress on both
            // counters skips the entry, but videoQuality is still replaced. Example: position
            // moving from 10000 to 12500 gives 2 and logs a change.
            if (playedSeconds > 0 || bufferedSeconds > 0) {
                // The timing metrics increased, then send a quality change event
                sendEvent(LogActionType.ACTION_CHANGE_QUALITY)
            }
        }
        videoQuality = quality
    }

    private fun onSeek() {
        sendEvent(LogActionType.ACTION_SEEK)
    }

    private fun onEnd() {
        ended = true
        sendEvent(LogActionType.ACTION_END)
    }

    private fun onStart() {
        ended = false
        // Taking the snapshot first makes the start entry measure from this moment, which is
        // normally 0 seconds.
        captureLastState()
        sendEvent(LogActionType.ACTION_START)
    }

}
