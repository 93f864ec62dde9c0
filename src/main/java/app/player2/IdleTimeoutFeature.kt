/*
 * Enforces a viewing time limit on planned content that has a positive duration. A 120-second
 * CountDownTimer ticking once per second is created in init but not started. Player events then
 * start, restart, pause or drop it. Each tick adds 1000 to elapsedSeconds, which is converted with
 * millisToSeconds and compared with the planned duration. When the limit is passed, or when a
 * listed control event arrives for limited content, the player is paused and released and the
 * timer is discarded. attach must run before any event or tick, because these checks read
 * featureActionListener.
 */
package app.player2

import android.os.CountDownTimer
import app.model.PlayerState2
import app.player.state.AudioDisabled
import app.player.state.AudioTrackCleared
import app.player.state.AudioTrackIndexChanged
import app.player.state.ContentUnavailable
import app.player.state.PlannedContent
import app.player.state.PlaybackBuffering
import app.player.state.PlaybackCompleted
import app.player.state.PlaybackEnded
import app.player.state.PlaybackIdle
import app.player.state.PlaybackPaused
import app.player.state.PlaybackReady
import app.player.state.PlaybackSeeking
import app.player.state.PlaybackStarted
import app.player.state.PlaybackStopped
import app.player.state.PlayerErrorEvent
import app.player.state.PlayerEvent2
import app.player.state.StoppedState
import app.player.state.SubtitlesHidden
import app.player.state.TextTrackCleared
import app.player.state.TextTrackDisabled
import app.player.state.TrackSignal
import com.cyvobex.ott.app_core.util.millisToSeconds
import timber.log.Timber

class IdleTimeoutFeature : BasePlayerFeature() {

    private var countdownTimer: CountDownTimer? = null
    /**
     * Counts milliseconds, since each tick adds 1000. Nothing here resets it, so the total
     * survives timer restarts.
     */
    private var elapsedSeconds: Long = 0

    init {
        startCountdown()
    }

    private fun exceedsLimit(playedSeconds: Long): Boolean {
        // The cast is unchecked, so it relies on isLimited having confirmed PlannedContent. Ticks
        // only happen after onTrackChanged passed that check and started the timer.
        return playedSeconds > (featureActionListener.currentContent.contentState as PlannedContent).duration
    }

    private fun startCountdown() {
       // Example: after 30 ticks elapsedSeconds holds 30000, which millisToSeconds converts before
       // the comparison with duration.
       countdownTimer = object : CountDownTimer(120 * 1000, 1000) {
            override fun onFinish() {
                // When the 120-second window finishes, the same timer starts again, so counting
                // continues until it is cancelled.
                start()
            }

            override fun onTick(millisUntilFinished: Long) {
                elapsedSeconds += 1000
                Timber.d("Passed seconds: $elapsedSeconds")

                if (exceedsLimit(elapsedSeconds.millisToSeconds())) {
                    stopWatching()
                }
            }
        }
    }

    private fun isLimited(): Boolean {
        return (featureActionListener.currentContent.contentState is PlannedContent
                && (featureActionListener.currentContent.contentState as PlannedContent).duration > 0)
    }

    private fun resetCountdown() {
        countdownTimer?.cancel()
        // Cancelling then starting restarts the 120-second window. This does nothing once
        // cancelCountdown has set the timer to null.
        countdownTimer?.start()
    }

    private fun cancelCountdown() {
        countdownTimer?.cancel()
        // Once the timer is null, later reset and pause calls do nothing, so playback cannot
        // re-arm the limit for this instance.
        countdownTimer = null
    }

    private fun pauseCountdown() {
        // Keeps the timer object so that a later resetCountdown can start it again; the
        // accumulated elapsedSeconds is kept as well.
        countdownTimer?.cancel()
    }

    private fun stopWatching() {
        featureActionListener.pause()
        featureActionListener.releasePlayer()
        cancelCountdown()
    }

    override fun onControlEvent(controlEvent: TrackSignal) {
        if (controlEvent == AudioTrackCleared
                    || controlEvent == ContentUnavailable
                    || controlEvent is AudioTrackIndexChanged
                    || controlEvent == TextTrackCleared
                    || controlEvent == TextTrackDisabled
                    || controlEvent == StoppedState
                    || controlEvent == AudioDisabled
                    || controlEvent == SubtitlesHidden
                    || controlEvent == PlaybackStopped) {
            // Content without a limit ignores these control events entirely.
            if (isLimited()) {
                stopWatching()
            }
        }
    }

    override fun onError(state: PlayerState2) {
    }

    override fun onTrackChanged(eventOtt: PlayerEvent2) {
        Timber.d("Event: ${eventOtt::class.java.simpleName}")
        if (!isLimited()) {
            return
        }

        // Errors, completion and seeking discard the timer for good.
        if (eventOtt is PlayerErrorEvent
            || eventOtt == PlaybackCompleted
            || eventOtt == PlaybackSeeking) {
            cancelCountdown()
        } else if (eventOtt is PlaybackReady
            || eventOtt == PlaybackIdle
            || eventOtt == PlaybackPaused) {
            pauseCountdown()
        } else if (eventOtt is PlaybackBuffering
            || eventOtt == PlaybackStarted
            || eventOtt == PlaybackEnded) {
            resetCountdown()
        }
    }

}
