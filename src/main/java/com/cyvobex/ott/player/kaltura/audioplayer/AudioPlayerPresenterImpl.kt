/*
 * Drives playback of a list of audio items through a Kaltura PlayKit player. It relays player
 * events to the view's notifications, to a listener on the bound service and to a playback
 * analytics tracker. Construction builds a streaming countdown timer, then loads the current item
 * only when its content state is IdleState. Each load prepares a media config, registers event
 * listeners again and asks for audio focus before playing. While playing, the timer records stream
 * time with the account manager and, when it runs out, checks for streaming on another device. On
 * destroy the position is saved for continue-watching when resume is enabled, and resources are
 * released.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import android.media.AudioManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Toast
import androidx.media.AudioAttributesCompat
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.ContinueWatching
import com.cyvobex.ott.app_core.model.StreamProvider
import com.cyvobex.ott.app_core.model.UserInfo
import com.cyvobex.ott.app_core.util.DeviceIdUtils
import com.cyvobex.ott.player.kaltura.audioplayer.analytics.PlaybackAnalytics
import com.cyvobex.ott.player.kaltura.audioplayer.progress.ProgressTracker
import com.cyvobex.ott.player.kaltura.audioplayer.focus.AudioFocusRequester
import androidx.media.AudioFocusRequestCompat
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import com.instacart.library.truetime.TrueTime
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaConfig
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKMediaFormat
import com.kaltura.playkit.PKMediaSource
import com.kaltura.playkit.PKPluginConfigs
import com.kaltura.playkit.PlayKitManager
import com.kaltura.playkit.Player
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.PlayerState
import app.model.ContentType2
import app.model.StreamFormat
import app.player.StringIds
import app.player.state.IdleState
import app.player.state.OttPlayerContent
import app.player.state.Format
import java.util.Date

/**
 * currentAudioIndex is mutable and indexes into audios everywhere; every method assumes it is
 * within 0 until audios.size.
 */
class AudioPlayerPresenterImpl(
    val view: AudioPlayerView,
    private val audios: ArrayList<OttPlayerContent>,
    private var currentAudioIndex: Int,
    private val resumeEnabled: Boolean,
    val userInfoController: UserAccountManager,
    private val subscriptionController: SubscriptionManager,
    private val appLogsController: ContentLogController
) : AudioPlayerPresenter, PlaybackAnalytics.PositionSource, UserAccountManager.UpdateListener {

    /**
     * Assigned by createStreamingTimer, which the init block runs before initPlayback, so it
     * exists before initTrueTime or any player event starts or cancels it.
     */
    private lateinit var streamingTimer: CountDownTimer
    /**
     * Only written in onDestroy, as current position divided by duration.
     */
    private var progress: Float = 0.0f
    /**
     * Assigned only in initPlayback, and only when the current item's content state is IdleState.
     */
    private lateinit var audioPlayerAnalyticsTracker: PlaybackAnalytics
    /**
     * Makes the resume seek in afterVideoReady run once per presenter; playNext and playPrevious
     * do not reset it.
     */
    private var firstVideoReady = true
    /**
     * Holds the TrueTime setup subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()
    private val progressStore = ProgressTracker()

    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        this.onAudioFocusChange(
            focusChange
        )
    }

    private val audioFocusRequester = AudioFocusRequester(view.context)
    /**
     * The same request object is passed to both requestFocus and abandonFocus, so the release
     * matches the earlier request.
     */
    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setOnAudioFocusChangeListener(audioFocusListener)
        .build()
    /**
     * Created during construction, before the init block, because Kotlin runs property
     * initializers and init blocks in the order they appear.
     */
    val player: Player =  PlayKitManager.loadPlayer(view.context, PKPluginConfigs())


    /**
     * The timer must be created first, because initPlayback may start it immediately through
     * initTrueTime.
     */
    init {
        createStreamingTimer()
        initPlayback()
    }

    private fun pausePlayer() {
        // Focus is released before pausing, so other apps can take audio output while this player
        // is paused.
        audioFocusRequester.abandonFocus(focusRequest)
        player.pause()
    }

    private fun resumePlayer() {
        // If focus is not granted, play is never called and the player stays prepared but silent.
        if (audioFocusRequester.requestFocus(focusRequest)) {
            player.play()
        }
    }

    private fun loadAudio(audio: OttPlayerContent) {
        val mediaConfig = PKMediaConfig()
        val mediaEntry = PKMediaEntry()
        mediaEntry.setId(audio.id)
        mediaEntry.setDuration(audio.duration)
        // LIVE content maps to a Live entry; every other content type is treated as Vod.
        mediaEntry.setMediaType(if (audio.videoType == ContentType2.LIVE) PKMediaEntry.MediaEntryType.Live else PKMediaEntry.MediaEntryType.Vod)

        val sources = ArrayList<PKMediaSource>()

        val audioSource = PKMediaSource()
        audioSource.setId(audio.id)
        // The URL is read from audios[currentAudioIndex] rather than from the parameter; every
        // caller passes that same item. A blank URL shows a toast and asks the view to finish.
        if(audios.get(currentAudioIndex).streamUrl.isBlank()){
            view.showToast(StringIds.missingStreamUrl)
            view.finish()

        }
        audioSource.setUrl(audios.get(currentAudioIndex).streamUrl)
        // HLS is chosen for HLS or HLS_LIVE stream types, or for LIVE, AUDIO or CHANNEL content;
        // anything else is mp3. For example, a Vod item with an HLS stream type gets hls even if
        // its content type is not listed.
        audioSource.mediaFormat = if(audio.streamType == StreamFormat.HLS || audio.streamType == StreamFormat.HLS_LIVE || audio.videoType == ContentType2.LIVE || audio.videoType == ContentType2.AUDIO || audio.videoType == ContentType2.CHANNEL) PKMediaFormat.hls else PKMediaFormat.mp3

        sources.add(audioSource)
        mediaEntry.sources = sources
        mediaConfig.setMediaEntry(mediaEntry)
        player.prepare(mediaConfig)

        // Earlier handlers are removed first so that reloads from playNext or playPrevious do not
        // leave duplicate handlers firing per event.
        player.removeListeners(this)
        player.addListener(this, PlayerEvent.Type.PLAY) { event ->
            this.onPlayEvent(event)
        }
        player.addListener(this, PlayerEvent.Type.PAUSE) { event ->
            this.onPauseEvent(event)
        }
        player.addListener(this, PlayerEvent.Type.SEEKED) { event ->
            this.onSeekedEvent(event)
        }
        player.addListener(this, PlayerEvent.Type.ENDED) { event ->
            this.onEndedEvent(event)
        }
        player.addListener(this, PlayerEvent.Type.STATE_CHANGED) { event ->
            this.onStateChangedEvent(event)
        }
        player.addListener(
            this, PlayerEvent.Type.PLAYBACK_INFO_UPDATED
        ) { event -> this.onPlaybackInfoEvent(event) }
        resumePlayer()
    }

    private fun onPlayEvent(event: PKEvent) {
        if (view.binder?.listener != null) {
            view.binder?.listener?.onPlaybackStopped()
        }
        // CountDownTimer.start restarts from the full duration, so each play event begins a fresh
        // interval of stream-time marking.
        streamingTimer.start()
        view.showPlayingNotification()

        audioPlayerAnalyticsTracker.onPlaybackEvent(1)
    }

    private fun onPauseEvent(event: PKEvent) {
        if (view.binder?.listener != null) {
            view.binder?.listener?.onPlaybackStopped()
        }
        // Cancelling stops stream-time marking while paused.
        streamingTimer.cancel()
        view.showPausedNotification()

        audioPlayerAnalyticsTracker.onPlaybackEvent(2)
    }

    private fun onSeekedEvent(event: PKEvent) {
        // Seek and end events only forward a numeric event code to the analytics tracker.
        audioPlayerAnalyticsTracker.onPlaybackEvent(4)
    }

    private fun onEndedEvent(event: PKEvent) {
        audioPlayerAnalyticsTracker.onPlaybackEvent(5)
    }

    // Closes the player when the account's last stream started on another device
    override fun onUserInfoUpdated(userInfo: UserInfo) {
        // An empty lastStreamDeviceId skips the device comparison entirely.
        if (!TextUtils.isEmpty(userInfo.lastStreamDeviceId)) {
            val androidId = DeviceIdUtils.getAndroidId(view.context)
            if (userInfo.lastStreamDeviceId != androidId) {
                Toast.makeText(view.context, StringIds.streamingOnAnotherDevice, Toast.LENGTH_LONG).show()
                view.finish()
            }
        }
    }

    private fun onStateChangedEvent(event: PKEvent) {
        if (event is PlayerEvent.StateChanged) {
            val playerState = event as PlayerEvent.StateChanged

            Timber.d("oldState= " + playerState.oldState + " , newState= " + playerState.newState)

            // The service sees BUFFERING and READY as they are; every other player state is
            // reported as LOADING.
            if (view.binder?.listener != null) {
                view.binder?.listener?.onStateChanged(
                    when (playerState.newState) {
                        PlayerState.BUFFERING -> AudioPlayerService.PlaybackState.BUFFERING
                        PlayerState.READY -> AudioPlayerService.PlaybackState.READY
                        else -> AudioPlayerService.PlaybackState.LOADING
                    }
                )
            }

            when (playerState.newState) {
                PlayerState.BUFFERING -> {
                    view.showBufferingNotification()
                }
                PlayerState.READY -> {

                    audioPlayerAnalyticsTracker.onPlayerStateChanged(2)
                    afterVideoReady()
                    // A ready player that is not playing shows the paused notification only when
                    // it came out of buffering; other transitions leave the notification
                    // unchanged.
                    if (player.isPlaying) {
                        view.showPlayingNotification()
                    }
                    else if (playerState.oldState == PlayerState.BUFFERING) {
                        view.showPausedNotification()
                    }
                }
                else -> {}
            }
        }
    }

    private fun onPlaybackInfoEvent(event: PKEvent) {
        // The cast holds because this handler is registered only for PLAYBACK_INFO_UPDATED.
        val info = (event as PlayerEvent.PlaybackInfoUpdated).playbackInfo

        // Quality is reported only when the audio bitrate is positive.
        if (info.audioBitrate > 0) {
            val videoFormat = Format(
                info.videoWidth.toInt(), info.videoHeight.toInt(), info.audioBitrate
            )
            audioPlayerAnalyticsTracker.onQualityChanged(videoFormat)
        }
    }


    // On the first ready state, seeks to the saved continue-watching position
    private fun afterVideoReady() {
        if (firstVideoReady) {
            Timber.d("[afterVideoReady]")
            firstVideoReady = false
            val audio = audios[currentAudioIndex]
            val percentage: Float = getWatchedPercentage(audio)
            // Seeks only for fractions from 0.01 to 0.99. For example, 0.4 of a 300000 ms item
            // seeks to 120000 ms, while 0 or 1 starts from the beginning.
            if (percentage >= 0.01 && percentage <= 0.99) {
                seekTo((percentage * getDuration()).toLong())
            }
            audioPlayerAnalyticsTracker.onPlaybackEvent(0)
        }
    }

    private fun onAudioFocusChange(focusChange: Int) {
        // Only permanent loss pauses; transient loss codes fall through and are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pausePlayer()
        }
    }

    private fun initTrueTime() {
        try {
            if (!TrueTime.isInitialized()) {
                // The blocking sync runs on the io scheduler. The timer is started on success or
                // on error, or right away when TrueTime is already initialized.
                val disposable = Single.create { emitter: SingleEmitter<Boolean> -> fetchTrueTime(emitter) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ b: Boolean -> onTrueTimeReady(b) }) { e: Throwable ->
                        onTrueTimeError(
                            e
                        )
                    }
                disposables.add(disposable)
            } else {
                streamingTimer.start()
            }
        } catch (ignored: Exception) {
        }
        userInfoController.addUpdateListener(this)
    }

    private fun onTrueTimeError(e: Throwable) {
        streamingTimer.start()
        Timber.e(e, "Failed to init True time")
    }

    private fun fetchTrueTime(emitter: SingleEmitter<Boolean>) {
        try {
            // Syncs against an NTP host with a 2000 ms connection timeout and caches the result in
            // shared preferences. Any failure is passed to the emitter as an error.
            TrueTime.build()
                .withSharedPreferencesCache(view.context)
                .withLoggingEnabled(true)
                .withNtpHost("time.google.com")
                .withConnectionTimeout(2000)
                .initialize()
            emitter.onSuccess(true)
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    private fun onTrueTimeReady(timeLoaded: Boolean) {
        streamingTimer.start()
    }

    /**
     * Runs for the audio duration, or 10 minutes when the duration is unknown
     */
    private fun createStreamingTimer() {
        val currentAudio = audios[currentAudioIndex]
        val maxTime =
            if (currentAudio.duration <= 0) 10 * 60 * 1000.toLong() else currentAudio.duration * 1000

        streamingTimer = object : CountDownTimer(maxTime, 30 * 1000.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                val current: Date
                current = try {
                    // TrueTime.now throws when TrueTime is not initialized, so the device clock is
                    // used as a fallback.
                    TrueTime.now()
                } catch (e: Exception) {
                    Date()
                }
                Timber.d("[streamingTimer - onTick]")
                userInfoController.markStreamTime(view.context!!, current)
            }

            override fun onFinish() {
                val current: Date
                current = try {
                    TrueTime.now()
                } catch (e: Exception) {
                    Date()
                }
                // Stops playback if the account manager reports a recent stream elsewhere at the
                // current time.
                if (userInfoController.hasRecentStreamElsewhere(view.context!!, current)) {
                    Toast.makeText(
                        view.context,
                        StringIds.streamingOnAnotherDevice, Toast.LENGTH_LONG
                    ).show()
                    view.finish()
                } else {
                    // Restart the timer
                    start()
                }
            }
        }
    }

    /**
     * Returns the first continue-watching entry whose videoId matches; a null percentage or no
     * match gives 0, which skips the resume seek.
     */
    private fun getWatchedPercentage(audio: OttPlayerContent): Float {
        val items: List<ContinueWatching> = userInfoController.getAllContinueWatchingList()
        for (item in items) {
            if (item.videoId == audio.id) {
                return item.percentage ?: 0.0F
            }
        }
        return 0.0F
    }

    /**
     * Initialized after the init block because it is declared later; this works because only
     * onDestroy reads it.
     */
    private val progressCallback: ProgressTracker.ProgressListener = object : ProgressTracker.ProgressListener {
        override fun onProgress(videoId: String, position: Float) {
            userInfoController.addContinueWatching(videoId, position)
        }

        override fun remove(videoId: String) {
            userInfoController.removeContinueWatching(videoId)
        }
    }

    private fun initPlayback() {
        if (audios[currentAudioIndex].contentState is IdleState) {
            audioPlayerAnalyticsTracker = PlaybackAnalytics(this, audios[currentAudioIndex], StreamProvider.KALTURA, appLogsController)
            initTrueTime()
            loadAudio(audios[currentAudioIndex])
        }
    }


    override fun playNext() {
        val nextIndex = currentAudioIndex + 1
        // On the last item this does nothing; there is no wrap-around.
        if (nextIndex < audios.size) {
            player.stop()
            currentAudioIndex = nextIndex
            loadAudio(audios[currentAudioIndex])
        }
    }

    override fun playPrevious() {
        val previousIndex = currentAudioIndex - 1
        // On the first item this does nothing.
        if (previousIndex > -1) {
            player.stop()
            currentAudioIndex = previousIndex
            loadAudio(audios[currentAudioIndex])
        }
    }

    override fun pause() {
        pausePlayer()
    }

    override fun stop() {
        // Only reports a numeric event code to analytics; the player itself keeps its state.
        audioPlayerAnalyticsTracker.onPlaybackEvent(3)
    }

    override fun play() {
        resumePlayer()
    }

    override fun seekBackward() {
        // Steps back 15000 ms and clamps at 0. For example, from 10000 the target is -5000, so it
        // seeks to 0.
        val setPosition: Long = getCurrentPosition() - 15 * 1000
        if (setPosition > 0) {
            seekTo(setPosition)
        } else {
            seekTo(0)
        }
    }

    /**
     * Returns the same value as getBufferedPosition.
     */
    override fun getBufferedPosition2(): Long {
        return player.getBufferedPosition()
    }

    override fun seekForward() {
        // Steps forward 15000 ms and clamps at the duration. For example, from 290000 of 300000
        // the target is 305000, so it seeks to 300000.
        val setPosition: Long = getCurrentPosition() + 15 * 1000
        if (setPosition < getDuration()) {
            seekTo(setPosition)
        } else {
            seekTo(getDuration())
        }
    }

    /**
     * Returns the same value as getCurrentPosition.
     */
    override fun getPosition(): Long {
        return player.getCurrentPosition()
    }

    override fun getBufferedPosition(): Long {
        return player.getBufferedPosition()
    }

    override fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return player.getDuration()
    }

    override fun onDestroy() {
        Timber.d("[onDestroy]")
        // The position is read before player.destroy below releases the player. For example, 60000
        // of 240000 ms gives 0.25.
        progress = 1 * player.getCurrentPosition().toFloat() / player.getDuration().toFloat()
        val audio = audios[currentAudioIndex]
        if (resumeEnabled) {
            progressStore.updateProgress(audio.id, progress, getDuration(), progressCallback)
        }
        player.destroy()
        streamingTimer.cancel()
        disposables.dispose()
        userInfoController.removeUpdateListener()
        audioPlayerAnalyticsTracker.onPlayerStateChanged(3)
    }

    override val currentAudio: OttPlayerContent
        get() = audios[currentAudioIndex]

    override val isContinuous: Boolean
        get() = resumeEnabled


    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun toggle() {
        // Both branches go through pause and play, so audio focus is abandoned or requested as
        // usual.
        if(player.isPlaying) pause()
        else play()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }


}
