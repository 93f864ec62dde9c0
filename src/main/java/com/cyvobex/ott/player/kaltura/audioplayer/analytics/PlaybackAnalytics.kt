/*
 * Reports player activity to the content log controller, along with the seconds watched and
 * buffered since the previous report. Playback event codes are logged only while the player state
 * is 2, and a quality change is logged only once playback or buffering has moved forward. Each
 * logged action reads the position source, measures how far both positions have moved since the
 * last snapshot, and then takes a new snapshot, so each report covers only the interval since the
 * one before it. The current format's bitrate and the stream provider are attached to every
 * report.
 */
package com.cyvobex.ott.player.kaltura.audioplayer.analytics

import app.player.state.OttPlayerContent
import app.player.state.Format
import app.ui.util.normalizeSample
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.PlayerData
import com.cyvobex.ott.app_core.model.StreamProvider
import timber.log.Timber

/**
 * Handles logging of playback events for analytics.
 */
class PlaybackAnalytics(
    private val player: PositionSource, // Interface to get current position/buffering
    private val appPlayableContent: OttPlayerContent,
    private val playerType: StreamProvider,
    private val appLogsController: ContentLogController,
) {
    /**
     * Supplies the player's current and buffered positions.
     */
    interface PositionSource {
        fun getPosition(): Long
        fun getBufferedPosition2(): Long
    }

    // State tracking
    private var playerState = 0
    /**
     * Position and buffered position, in milliseconds, at the last snapshot; reports send the
     * movement since these values, in seconds.
     */
    private var lastPosition: Long = 0
    private var lastBuffered: Long = 0
    /**
     * Format last passed to onQualityChanged; it is null until the first call, and its bitrate
     * goes into every report.
     */
    private var currentQuality: Format? = null

    // --- Core Logic ---

    fun onPlaybackEvent(event: Int) {
        // Events are only logged while the player is in state 2
        if (playerState != 2) return

        // Player event codes
        when (event) {
            1 -> logAction(LogActionType.ACTION_PLAY)
            2 -> logAction(LogActionType.ACTION_PAUSE)
            3 -> logAction(LogActionType.ACTION_SEEK)
            // The snapshot is reset just before logging, so the start report measures from this
            // moment and normally shows 0 played and 0 buffered.
            0 -> {
                snapshotPosition()
                logAction(LogActionType.ACTION_START)
            }
            // Code 4 only moves the baseline, so the time played since the last report is dropped
            // without being logged.
            4 -> snapshotPosition()
            5 -> logAction(LogActionType.ACTION_END)
        }
    }

    /**
     * Leave is logged only on a rise into 3, such as from 2 to 3, and not on 3 to 3 or 4 to 3. It
     * is logged before playerState changes.
     */
    fun onPlayerStateChanged(state: Int) {
        // Moving up into state 3 is logged as leaving
        if (state > playerState && state == 3) {
            logAction(LogActionType.ACTION_LEAVE)
        }
        playerState = state
    }

    fun onQualityChanged(format: Format?) {
        if (format == currentQuality) return
        val oldQuality = currentQuality

        if (oldQuality != null) {
            // These deltas are only a check and do not reset the snapshot; the report computes
            // them again and resets it. For example, a position of 12500 against a lastPosition of
            // 10000 gives 2 seconds and a logged change, while 10900 gives 0.
            val currentPlayed = ((player.getPosition() - lastPosition) / 1000).toInt()
            val currentBuffered = ((player.getBufferedPosition2() - lastBuffered) / 1000).toInt()

            // Only log a quality change once some time has been played or buffered
            if (currentPlayed > 0 || currentBuffered > 0) {
                logAction(LogActionType.ACTION_CHANGE_QUALITY)
            }
        }
        // This is stored after the possible report, so the change-quality report carries the old
        // format's bitrate.
        currentQuality = format
    }

    // --- Helpers ---

    private fun snapshotPosition() {
        lastPosition = player.getPosition()
        lastBuffered = player.getBufferedPosition2()
    }

    private fun logAction(action: LogActionType) {
        // This resets the snapshot as a side effect, so the next action counts from here.
        val (playedSec, bufferedSec) = computePlayedAndBuffered()

        Timber.d(
            """
            ===============================
            LOGGING DATA

            action: $action
            played: $playedSec
            buffered: $bufferedSec
            ===============================
        """.trimIndent()
        )

        val qualityData = buildQualityData()

        appLogsController.logEvent(
            action = action,
            contentId = appPlayableContent.id,
            watchedSeconds = playedSec,
            bufferedSeconds = bufferedSec,
            playerName = qualityData.playerName,
            bitrate = qualityData.bitrate,
        )
    }

    private fun buildQualityData(): PlayerData {
        // A missing format or bitrate is reported as 0.
        val bitrate = currentQuality?.bitrate?.toFloat()?.normalizeSample() ?: 0f
        return PlayerData(bitrate, playerType)
    }

    private fun computePlayedAndBuffered(): Pair<Int, Int> {
        // Safe calculation with bounds checking
        val currentPos = player.getPosition()
        val bufferedPos = player.getBufferedPosition2()

        // Values are clamped at 0, so a backward seek from 30000 to 20000 reports 0 and not a
        // negative number. Integer division later turns 2999 ms into 2 seconds.
        val playedDuration = (currentPos - lastPosition).coerceAtLeast(0)
        val bufferDuration = (bufferedPos - lastBuffered).coerceAtLeast(0)

        // Update trackers
        snapshotPosition()

        // Convert ms to seconds
        return (playedDuration / 1000).toInt() to (bufferDuration / 1000).toInt()
    }
}
