/*
 * Coordinates a video player screen by turning player events, control signals, cast,
 * concurrent-stream, inactivity and network callbacks into calls on the player, the controls, the
 * view and the continue-watching store. Construction first checks the stream monitor: if it is
 * inactive, playback is paused and the single-stream dialog shown, and no listener is registered.
 * Otherwise it either closes the screen when the current item goes to a cast device, or registers
 * all listeners and starts local playback. Every item start passes through startPlayback, which
 * applies network and plan checks before loading with saved progress. Seek bar values use a
 * 0..1000 scale converted against the player's duration, and a main-thread handler refreshes the
 * time display every second while controls are visible.
 */
package com.cyvobex.ott.player2.ui

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import app.player.StringIds
import app.player2.ContinueWatchingTracker
import app.player2.FeatureActionListener
import app.player2.PlaybackTimer
import app.player2.PlayerFeature
import app.player2.StreamingMonitor
import app.model.ContentType2
import app.model.PlayerState2
import app.player.state.AudioTrackCleared
import app.player.state.AudioTrackIndexChanged
import app.player.state.AudioTrackSelected
import app.player.state.AudioTracksAvailable
import app.player.state.ContentError
import app.player.state.ContentPlanRequest
import app.player.state.ContentUnavailable
import app.player.state.FormatChanged
import app.player.state.GenericError
import app.player.state.NetworkError
import app.player.state.OttPlayerContent
import app.player.state.OttTrack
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
import app.player.state.PlayerError
import app.player.state.PlayerErrorEvent
import app.player.state.PlayerEvent2
import app.player.state.TextTrackDisabled
import app.player.state.ServerError
import app.player.state.StoppedState
import app.player.state.SubtitlesHidden
import app.player.state.TextTrackCleared
import app.player.state.TextTrackSelected
import app.player.state.TextTracksAvailable
import app.player.state.TrackSignal
import app.player.ui.Player2
import app.player.ui.PlayerControls
import app.player.ui.Playlist
import app.ui.util.devLogger
import app.ui.util.formatDuration
import app.network.connectivity.ConnectivityListener
import app.network.connectivity.NetworkMonitor
import app.network.connectivity.NetworkType
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.player2.cast.CastController
import com.cyvobex.ott.player2.cast.CastStateListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class OttPlayerPresenter(
    private val view: PlayerView,
    private val playlist: Playlist,
    private val player: Player2,
    private val controls: PlayerControls,
    private val castSession: CastController?,
    private val connectionManager: NetworkMonitor,
    private val continueWatching: ContinueWatchingTracker,
    private val multiStreaming: StreamingMonitor,
    private val inactivityDetection: PlaybackTimer,
    private val features: List<PlayerFeature>,
    playerConfig: PlayerConfig

) : PlayerPresenter, Player2.Listener, PlayerControls.ControlListener, FeatureActionListener, CastStateListener,
    StreamingMonitor.Listener, PlaybackTimer.Listener, ConnectivityListener {

    /**
     * Collects the cast-check subscriptions from init and onSessionStarted so destroy can dispose
     * them together and late results no longer reach the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Main-looper handler; pause removes every pending callback on it, which ends the time refresh
     * loop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reposted by refreshTimeDisplay itself, so one call keeps the display updating until controls
     * are hidden, content is live or pause clears the handler.
     */
    private val timeUpdater = Runnable { refreshTimeDisplay() }

    companion object {}

    init {
        // With no cast controller the cast button is hidden; initControls later reports
        // availability as false, which keeps it hidden.
        if (castSession == null) {
            controls.setBtnCastVisibility(View.GONE)
        }
        // An inactive monitor skips registerListeners entirely, so no item is loaded and only the
        // single-stream dialog appears.
        if (!multiStreaming.isActive()) {
            onExpired()
        } else {
            // True means the current item was handed to the cast device and this screen closes;
            // false or an error falls through to listener registration and local playback.
            disposables.add(checkCastSession()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ castDone -> if (castDone) view.closeScreen() else registerListeners() }) { e ->
                    devLogger().e(e)
                    registerListeners()
                })
        }
        // Runs in every branch, after the streaming check.
        applyPlayerConfig(playerConfig)
    }

    /**
     * Dispatches player events; FormatChanged is left out of the debug log and any event not
     * listed is ignored.
     */
    override fun onTrackChanged(eventOtt: PlayerEvent2) {
        if (eventOtt !is FormatChanged) {
            devLogger().d("onEvent = " + eventOtt::class.java.simpleName)
        }
        when (eventOtt) {
            is PlaybackReady -> {
                view.showProgress()
                controls.hide()
                controls.setBtnPlayPauseVisibility(View.INVISIBLE)
            }

            is PlaybackBuffering -> {
                view.hideProgress()
                controls.setBtnPlayPauseVisibility(View.VISIBLE)
            }

            is PlaybackEnded -> {
                // Starts the concurrent-stream and inactivity monitors; PlaybackIdle below stops
                // both again.
                controls.showPauseIcon()
                multiStreaming.start()
                inactivityDetection.start()
            }

            is PlaybackIdle -> {
                controls.showPlayIcon()
                multiStreaming.stop()
                inactivityDetection.stop()
            }

            is TextTracksAvailable -> {
                applyTextTracks(eventOtt.textTracks)
            }

            is AudioTracksAvailable -> {
                applyAudioTracks(eventOtt.audioTracks)
            }

            is PlayerErrorEvent -> {
                // The inactivity timer stops first; handlePlaybackError then shows the message
                // and, when a network is present, releases the player.
                inactivityDetection.stop()
                handlePlaybackError(eventOtt.playerError)
            }

            is PlaybackSeeking -> {
                inactivityDetection.stop()
                // Marks the current item fully watched (progress 1) before the following item is
                // offered.
                saveCompleted()
                val next = playlist.peekNext()
                // With a following item the next-media view is shown and controls hidden; with
                // none the screen closes.
                if (next != null) {
                    view.showNextMedia(next)
                    controls.hide()
                } else {
                    view.closeScreen()
                }
            }

            is PlaybackPaused -> {
                view.hideProgress()
                controls.hide()
            }

            is PlaybackStarted -> {
                controls.setBtnPlayPauseVisibility(View.VISIBLE)
            }

            is PlaybackCompleted -> {
                    // Stores fractional progress; a position of 0 stores nothing.
                    saveProgress()
            }

            else -> {}
        }
    }

    /**
     * Receives a player state and acts only on READY: controls are set up, playback resumes, a
     * saved position in range is sought and the next button refreshed.
     */
    override fun onError(state: PlayerState2) {
        devLogger().d("PlayerStateChanged newState= $state")
        when (state) {
            PlayerState2.READY -> {
                view.hideProgress()
                initControls()
                resumePlayback()
                resumeFromSavedPosition()
                updateNextButton()
            }

            else -> {}
        }
    }

    /**
     * Maps control-bar signals to player actions; signals not listed are ignored.
     */
    override fun onControlEvent(controlEvent: TrackSignal) {
        devLogger().d("OttControlEvent= $controlEvent")
        when (controlEvent) {
            is AudioTrackCleared -> {
                // Toggles: pauses with audio focus abandoned when playing, otherwise requests
                // focus and plays.
                val isPlaying = player.isPlaying()
                devLogger().d("is playing = $isPlaying")
                if (isPlaying) {
                    pausePlayback()
                } else {
                    resumePlayback()
                }
            }

            is ContentUnavailable -> {
                controls.show(false)
            }

            is AudioTrackIndexChanged -> {
                // The index is a seek bar value on the 0..1000 scale; 250 on a 3,600,000 ms item
                // seeks to 900,000 ms.
                val position = progressToPosition(controlEvent.index)
                player.seek(position)
                controls.show()
            }

            is TextTrackDisabled -> {
                // Jumps 15 s forward, clamped to the duration: at 590,000 ms of a 600,000 ms item
                // the seek goes to 600,000, not 605,000.
                val seekTo = currentPosition + 15000
                val duration = durationMs
                if (seekTo < duration) {
                    player.seek(seekTo)
                } else {
                    player.seek(duration)
                }
            }

            is TextTrackCleared -> {
                // Jumps 15 s back, clamped at 0: at 10,000 ms the seek goes to 0 rather than
                // -5,000.
                val seekTo = currentPosition - 15000
                if (seekTo > 0) {
                    player.seek(seekTo)
                } else {
                    player.seek(0)
                }
            }

            is StoppedState -> {
                // Saves progress and loads the next item if any; the seek to 0 runs either way, so
                // at the end of the playlist the current item restarts from its beginning.
                saveProgress()
                val next = playlist.moveToNext()
                if (next != null) {
                    startPlayback(next)
                }
                player.seek(0)
            }

            is TextTrackSelected -> {
                player.selectTextTrack(controlEvent.textTrack)
            }

            is AudioTrackSelected -> {
                player.selectAudioTrack(controlEvent.audioTrack)
            }

            is SubtitlesHidden -> {
                // Returns early while player.isReady() is true; only otherwise are controls hidden
                // and the description shown.
                if(player.isReady()) return
                controls.hide()
                val ottPlayerContent = playlist.current
                view.showDescription(ottPlayerContent)
            }

            is PlaybackStopped -> {
                // Same early return as above; the channel list receives all playlist items plus
                // the current item's id.
                if(player.isReady()) return
                controls.hide()
                val playableItems = playlist.items
                val ottPlayerContent = playlist.current
                val id = ottPlayerContent.id
                view.showChannelList(playableItems, id)
            }

            else -> {}
        }
    }

    /**
     * Matches by id rather than by instance; an id absent from the list passes -1 to selectItem,
     * and only a non-null result is started.
     */
    override fun playContent(ottPlayerContent: OttPlayerContent) {
        val id = ottPlayerContent.id
        val index = playlist.items.indexOfFirst { item -> item.id == id }
        val selected = playlist.selectItem(index)
        selected?.let { startPlayback(it) }
    }

    override val currentPosition get() = player.getCurrentPosition()
    override val bufferedPosition get() = player.getBufferedPosition()
    override fun openEndOverlay() = view.showEndOverlay(currentContent)
    override fun releasePlayer() {
        player.release()
    }

    override fun resume() {
        // Requests audio focus, restarts the concurrent-stream monitor and resets the inactivity
        // timer.
        view.requestAudioFocus()
        player.stop()
        multiStreaming.start()
        inactivityDetection.reset()
    }

    override fun pause() {
        view.abandonAudioFocus()
        player.prepare()
        // Passing null removes every pending callback and message, which stops the once-per-second
        // time refresh.
        mainHandler.removeCallbacksAndMessages(null)
        multiStreaming.stop()
    }

    /**
     * At the end of the playlist nothing changes; onNextVideoFinished follows the same path.
     */
    override fun playNext() {
        val next = playlist.moveToNext()
        if (next != null) startPlayback(next)
    }

    override fun isPlaying() = player.isPlaying()
    /**
     * Only WIFI counts; every other network type, including NONE, returns false.
     */
    override fun isWifiConnected() = connectionManager.getNetworkType() == NetworkType.WIFI

    override fun setPreviewFrame(frame: Bitmap?) {
        // A null frame leaves the current thumb image unchanged.
        frame?.let { controls.setSeekBarThumbImage(it) }
    }
    val durationMs: Long get() = player.getDuration()
    /**
     * Converts a fraction of the duration: 0.25 of a 1,200,000 ms item seeks to 300,000 ms.
     */
    fun seekToFraction(fraction: Float) {
        val millis = fractionToMillis(fraction)
        player.seek(millis)
    }

    private fun fractionToMillis(fraction: Float) = (fraction * player.getDuration()).toLong()
    /**
     * Multiplies before dividing so the result only floors at the end; 1 of 1000 on a 90,500 ms
     * item gives 90 ms.
     */
    private fun progressToPosition(progress: Int): Long {
        return progress * player.getDuration() / 1000
    }

    /**
     * Called by the streaming monitor and from init when the monitor is inactive.
     */
    override fun onExpired() {
        pausePlayback()
        view.showSingleStreamDialog()
    }

    override val currentContent: OttPlayerContent get() = playlist.current
    private fun updateNextButton() {
        if (playlist.hasNext()) {
            controls.enableNextButton()
        } else {
            controls.disableNextButton()
        }
    }

    override fun onDeviceAvailabilityChanged(available: Boolean) {
        if (available) {
            controls.setBtnCastVisibility(View.VISIBLE)
        } else {
            controls.setBtnCastVisibility(View.GONE)
        }
    }

    /**
     * Restarts the current item through startPlayback, so the Wi-Fi and plan checks run again.
     */
    override fun reconnect() {
        startPlayback(currentContent)
    }

    override fun onFocusLost() {
        player.pause()
    }

    override fun onNextVideoFinished() {
        val next = playlist.moveToNext()
        if (next != null) startPlayback(next)
    }

    /**
     * Unlike init, a false result here leaves local playback as it is.
     */
    override fun onSessionStarted() {
        val subscribe = checkCastSession()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ castDone -> if (castDone) view.closeScreen() }) { e -> devLogger().e(e) }
        disposables.add(subscribe)
    }

    /**
     * Showing controls also starts the time refresh loop; once hidden, the next tick returns
     * without reposting.
     */
    override fun toggleControls() {
        if (controls.visible) {
            controls.hide()
        } else {
            controls.show()
            refreshTimeDisplay()
        }
    }

    override fun onTouch() = inactivityDetection.reset()
    /**
     * The passed type is not used; the current network is rechecked through
     * canPlayOnCurrentNetwork.
     */
    override fun onNetworkChanged(connectionType: NetworkType) {
        if (canPlayOnCurrentNetwork()) return
        pausePlayback()
        view.showWifiDialog()
    }

    private fun initControls() {
        // Seek bar works in 1000 steps; live items get no duration text and a full bar instead.
        controls.setSeekBarMax(1000)
        if (currentContent.videoType != ContentType2.LIVE) {
            controls.setDuration(player.getDuration().formatDuration())
        } else {
            controls.setSeekBarProgress(1000)
        }
        // A single-item playlist hides the next button; channel mode in applyPlayerConfig hides it
        // as well.
        if (playlist.size == 1) {
            controls.setBtnNextMediaVisibility(View.GONE)
        }
        controls.setTitle(currentContent.title)
        // A missing controller counts as unavailable.
        onDeviceAvailabilityChanged(castSession?.isCastAvailable() ?: false)
    }

    private fun refreshTimeDisplay() {
        devLogger().d("updateTime")
        // Returning here ends the loop because the runnable is not reposted.
        if (!controls.visible || currentContent.videoType == ContentType2.LIVE) {
            devLogger().d("controls not visible, return")
            return
        }
        val pos = player.getCurrentPosition()
        val bufferedPos = player.getBufferedPosition()
        val duration = player.getDuration()
        val pr = 1000
        // Scales to 0..1000: 30,000 ms of a 120,000 ms item gives 30,000 × 1000 / 120,000 = 250.
        val progress = pos * pr / duration
        val buffered = bufferedPos * pr / duration

        controls.setTime(pos.formatDuration())
        controls.setSeekBarProgress(progress.toInt())
        // Downloaded items show the buffered bar as full regardless of the player's buffered
        // position.
        if (currentContent.isDownloaded) {
            controls.setSeekBarSecondaryProgress(1000)
        } else {
            controls.setSeekBarSecondaryProgress(buffered.toInt())
        }

        mainHandler.postDelayed(timeUpdater, 1000L)

    }

    /**
     * Each feature is attached and registered on the player and controls before the presenter
     * itself; playback starts before the cast, stream, inactivity and connectivity listeners are
     * added.
     */
    private fun registerListeners() {
        features.forEach { feature ->
            feature.attach(this)
            player.addListener(feature)
            controls.setControlListener(feature)
        }
        player.addListener(this)
        controls.setControlListener(this)
        startPlayback(currentContent)
        castSession?.addCastListener(this)
        multiStreaming.setListener(this)
        inactivityDetection.addListener(this)
        connectionManager.startMonitoring(this)
    }
    private fun applyPlayerConfig(playerConfig: PlayerConfig) {
        // In channel mode the all-channels button shows and next is hidden; the TV guide button
        // shows only when the config also has a guide.
        if (playerConfig.isChannelModeEnabled) {
            controls.setBtnAllChannelsVisibility(View.VISIBLE)
            controls.setBtnNextMediaVisibility(View.GONE)
            if (playerConfig.hasTvGuide) {
                controls.setBtnTvGuideVisibility(View.VISIBLE)
            }
        }
    }
    /**
     * Checks run in order: the item's Wi-Fi-only flag, the app-wide Wi-Fi setting, then the
     * plan-request state; any failing check returns before the player loads.
     */
    private fun startPlayback(t: OttPlayerContent) {
        if (t.playOverWifiOnly && connectionManager.getNetworkType() != NetworkType.WIFI) {
            view.showError(StringIds.wifiOnlyError)
            return
        }
        if (!canPlayOnCurrentNetwork()) {
            view.showWifiDialog()
            return
        }

        // A plan request stops local playback: focus is abandoned, the player released and the end
        // dialog shown for the playlist's current item.
        if (t.contentState is ContentPlanRequest) {
            view.abandonAudioFocus()
            view.hideProgress()
            controls.hide()
            player.release()
            view.showEndDialog(currentContent)
            return
        }
        // Live items lose seeking: the seek bar is disabled and both 15 s jump buttons are hidden.
        if (t.videoType == ContentType2.LIVE) {
            controls.disableSeekBar()
            controls.showLiveLabel()
            controls.setBtnSeekBackwardVisibility(View.GONE)
            controls.setBtnSeekForwardVisibility(View.GONE)
        }
        // The saved progress fraction is passed to load so the player can start from it.
        val watchPercent = continueWatching.getSavedProgress(t)
        devLogger().d("watchPercent= $watchPercent")
        player.load(t, watchPercent)
        updateNextButton()
    }

    // Setting value 102 restricts playback to Wi-Fi connections.
    private fun canPlayOnCurrentNetwork(): Boolean {
        // Any other setting value allows every network type.
        return connectionManager.getAppSettingValue() != 102 || connectionManager.getNetworkType() == NetworkType.WIFI
    }

    private fun isCastable(t: OttPlayerContent): Boolean {
        // Needs a controller, a connected session and content whose state is not PlannedContent.
        return castSession != null && castSession.isConnected() && t.contentState !is PlannedContent

    }

    private fun applyTextTracks(textTracks: List<OttTrack>) {
        // Text tracks are offered when at least one exists; audio tracks only when there are two
        // or more to choose from.
        if (textTracks.isNotEmpty()) controls.setTextTracks(textTracks)
    }

    private fun applyAudioTracks(audioTracks: List<OttTrack>) {
        if (audioTracks.size > 1) controls.setAudioTracks(audioTracks)
    }

    private fun handlePlaybackError(error: PlayerError) {
        // With no network only the network message is shown; progress is not hidden and the player
        // is not released on this path.
        if (connectionManager.getNetworkType() == NetworkType.NONE) {
            view.showError(StringIds.networkError)
            return
        }
        val errMsg = when {
            connectionManager.getNetworkType() == NetworkType.NONE -> StringIds.networkError
            error is NetworkError -> StringIds.networkError
            error is GenericError -> StringIds.genericError
            error is ContentError -> StringIds.contentError
            error is ServerError -> StringIds.serverError
            else -> StringIds.playbackError
        }
        // Error code and category are passed as format arguments to the chosen message.
        val args = arrayOf(error.errorCode, error.errorCategory)
        view.hideProgress()
        view.showError(errMsg, *args)

        // After release, reconnect restarts the item through startPlayback.
        player.release()
    }

    private fun resumePlayback() {
        view.requestAudioFocus()
        player.play()
    }

    private fun pausePlayback() {
        view.abandonAudioFocus()
        player.pause()
    }

    private fun saveProgress() {
        val position = player.getCurrentPosition()
        // A zero position keeps the stored value; 45,000 ms of a 180,000 ms item saves 0.25.
        if (position > 0) {
            val duration = player.getDuration()
            val progress = position.toFloat() / duration
            continueWatching.saveProgress(playlist.current, progress)
        }
    }

    private fun saveCompleted() = continueWatching.saveProgress(playlist.current, 1f)

    private fun resumeFromSavedPosition() {
        val savedProgress = continueWatching.getSavedProgress(currentContent)
        // Only values from 1% to 99% cause a seek, so items barely started or nearly finished play
        // from where load placed them.
        if (continueWatching.isEnabled && savedProgress.toDouble() in 0.01..0.99) {
            seekToFraction(savedProgress)
        }
    }

    private fun checkCastSession(): Single<Boolean> {
        val currentContent = currentContent
        val castable = isCastable(currentContent)
        // A castable item is loaded on the cast device from the local position; otherwise false is
        // returned directly.
        if (castable) {
            return castSession?.loadMedia(currentContent, player.getCurrentPosition()) ?: Single.just(false)
        }
        return Single.just(false)
    }

    override fun destroy() {
        // Releases and resets the player, clears control listeners, stops network monitoring and
        // disposes pending cast subscriptions.
        player.release()
        player.reset()
        controls.clearListeners()
        connectionManager.stopMonitoring()
        disposables.dispose()
    }
}
