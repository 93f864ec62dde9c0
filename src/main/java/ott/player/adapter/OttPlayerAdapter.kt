/*
 * Adapts a PlayKit player to the app's Player2 interface. Construction registers each plugin
 * holder with PlayKitManager, then loads the player and keeps its view. load sets the IMA ad tag
 * and resets the adapter's flags. It then resolves a PKMediaConfig from the media source off the
 * main thread and prepares the player, attaching the PlayKit event handlers only after prepare.
 * Player and ad events are translated into app events and funnelled through dispatchEvent, which
 * holds back most of them while adPlaying is set. The cached audio and text track lists tie the
 * index in each OttTrack item back to a PlayKit unique id when a track is selected.
 */
package ott.player.adapter

import app.model.PlayerState2

public class OttPlayerAdapter(
    context: android.content.Context,
    kalturaPluginConfigBuilder: app.plugins.PluginRegistryBuilder,
    kalturaMediaProvider: app.player.mediaconfig.MediaConfigSource
) : app.player.ui.Player2 {

    /**
     * Compared against by setState so repeated values are dropped; resetState writes it directly
     * without telling listeners.
     */
    private var state: app.model.PlayerState2 = app.model.PlayerState2.IDLE
    private val player: com.kaltura.playkit.Player
    /**
     * Read once at construction; the plugins in this list when the adapter is built are the ones
     * the player is loaded with.
     */
    private val pluginEntries: kotlin.collections.List<app.plugins.PluginHolder> = kalturaPluginConfigBuilder.getPlugins()
    private val mediaProvider: app.player.mediaconfig.MediaConfigSource = kalturaMediaProvider
    /**
     * Gates the PlaybackSeeking dispatch in onEnded. It starts true, is cleared by onAdRequested,
     * and is set true again by onAllAdsCompleted, onAdError and resetState.
     */
    private var endPending: kotlin.Boolean = true
    private var released: kotlin.Boolean = false
    /**
     * While true, dispatchEvent passes on only PlaybackPaused, PlaybackStarted and
     * PlayerErrorEvent.
     */
    private var adPlaying: kotlin.Boolean = false
    private val view: android.view.View
    /**
     * Holds the current media-config subscription; load clears it before adding the new one, so at
     * most one is kept.
     */
    private val disposables: io.reactivex.disposables.CompositeDisposable by kotlin.lazy { io.reactivex.disposables.CompositeDisposable() }
    private val listeners: kotlin.collections.MutableList<app.player.ui.Player2.Listener> by kotlin.lazy { ArrayList<app.player.ui.Player2.Listener>() }
    /**
     * Replaced wholesale on TRACKS_AVAILABLE; the index in each OttTrack sent to listeners is a
     * position in these lists, which selectAudioTrack and selectTextTrack depend on.
     */
    private val audioTracks: kotlin.collections.MutableList<com.kaltura.playkit.player.AudioTrack> = mutableListOf<com.kaltura.playkit.player.AudioTrack>()
    private val textTracks: kotlin.collections.MutableList<com.kaltura.playkit.player.TextTrack> = mutableListOf<com.kaltura.playkit.player.TextTrack>()
    
    /**
     * Each plugin factory is registered and its config stored under its name before loadPlayer,
     * because the player is built from these configs; the view is taken once and reused by
     * getView.
     */
    init {
        val pluginConfigs: com.kaltura.playkit.PKPluginConfigs = com.kaltura.playkit.PKPluginConfigs()
        for (pluginHolder: app.plugins.PluginHolder in pluginEntries) {
            app.ui.util.devLogger().d(("Plugin = " + pluginHolder.pluginName))
            com.kaltura.playkit.PlayKitManager.registerPlugins(context, pluginHolder.pluginFactory)
            pluginConfigs.setPluginConfig(pluginHolder.pluginName, pluginHolder.pluginConfig)
        }
        player = com.kaltura.playkit.PlayKitManager.loadPlayer(context, pluginConfigs)
        view = player.getView()
    }
    
    /**
     * Only drops registered listeners; the player, its handlers and any pending subscription stay
     * as they are.
     */
    public override fun reset() {
        listeners.clear()
    }
    
    /**
     * Order matters: the ad tag is set on the player first, then resetState detaches the PlayKit
     * handlers so events from earlier content do not reach listeners until prepareMedia attaches
     * them again.
     */
    public override fun load(content: app.player.state.OttPlayerContent, startPositionMs: kotlin.Float) {
        updateAdTag(content)
        resetState()
        dispatchEvent(app.player.state.PlaybackReady)
        setState(PlayerState2.LOADING)
        // The config is resolved on the io scheduler and delivered on the main thread, where
        // prepareMedia or onPrepareError runs.
        val disposable: io.reactivex.disposables.Disposable = mediaProvider.provide(content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(::prepareMedia, ::onPrepareError)
        // Clearing after subscribing disposes any earlier request that has not finished yet, so
        // only the latest load can prepare the player.
        disposables.clear()
        disposables.add(disposable)
    }
    
    /**
     * Handlers are attached after prepare; since resetState removed the previous set, each
     * successful load leaves one set keyed to this adapter.
     */
    private fun prepareMedia(config: com.kaltura.playkit.PKMediaConfig) {
        player.prepare(config)
        registerListeners()
    }
    
    /**
     * The `as?` cast hands the mapper null for any throwable that is not an OvpException.
     */
    private fun onPrepareError(error: kotlin.Throwable) {
        app.ui.util.devLogger().e(("Player Preparing Error " + error))
        setState(app.model.PlayerState2.IDLE)
        dispatchError(app.player.errors.ErrorMapper.fromOvpException((error as? app.player.errors.OvpException)))
    }
    
    /**
     * Because state is written directly, listeners do not hear this IDLE; with state now IDLE, the
     * setState(LOADING) that load makes next always differs and is always delivered.
     */
    private fun resetState() {
        player.removeListeners(this)
        endPending = true
        adPlaying = false
        released = false
        state = app.model.PlayerState2.IDLE
    }
    
    /**
     * Equal states are dropped; for example, two READY changes in a row notify listeners once.
     */
    private fun setState(newState: app.model.PlayerState2) {
        if (newState == state) return
        
        state = newState
        listeners.forEach { it.onError(state) }
    }
    
    private fun registerListeners() {
        // Ads resume automatically when the app resumes, and redirects between protocols are
        // followed.
        player.getSettings().setAdAutoPlayOnResume(true)
        player.getSettings().setAllowCrossProtocolRedirect(true)
        // Every handler uses this adapter as its group key, so removeListeners(this) in resetState
        // and release detaches all of them at once.
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.PLAY, ::onPlay)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.PAUSE, ::onPause)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.STATE_CHANGED, ::onStateChanged)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.CAN_PLAY, ::onCanPlay)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.ERROR, ::onPlayerError)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.PLAYBACK_INFO_UPDATED, ::onPlaybackInfoUpdated)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.ENDED, ::onEnded)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.SEEKED, ::onSeeked)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.TRACKS_AVAILABLE, ::onTracksAvailable)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.TEXT_TRACK_CHANGED, ::onTextTrackChanged)
        player.addListener(this, com.kaltura.playkit.PlayerEvent.Type.AUDIO_TRACK_CHANGED, ::onAudioTrackChanged)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.STARTED, ::onAdStarted)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.SKIPPED, ::onAdSkipped)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.COMPLETED, ::onAdCompleted)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.ALL_ADS_COMPLETED, ::onAllAdsCompleted)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.ERROR, ::onAdError)
        player.addListener(this, com.kaltura.playkit.plugins.ads.AdEvent.Type.AD_REQUESTED, ::onAdRequested)
    }
    
    /**
     * Reports the position the player holds after the seek, read through getCurrentPosition.
     */
    private fun onSeeked(event: com.kaltura.playkit.PKEvent) {
        dispatchEvent(app.player.state.PositionChanged(this.getCurrentPosition()))
    }
    
    /**
     * Text tracks are handled before audio, so the text event reaches listeners first.
     */
    private fun onTracksAvailable(pkEvent: com.kaltura.playkit.PKEvent) {
        val tracksAvailable: com.kaltura.playkit.PlayerEvent.TracksAvailable = (pkEvent as com.kaltura.playkit.PlayerEvent.TracksAvailable)
        val tracksInfo: com.kaltura.playkit.player.PKTracks = tracksAvailable.tracksInfo
        val textTracks: kotlin.collections.List<com.kaltura.playkit.player.TextTrack> = tracksInfo.getTextTracks()
        this.updateTextTracks(textTracks, tracksInfo.getDefaultTextTrackIndex())
        val audioTracks: kotlin.collections.List<com.kaltura.playkit.player.AudioTrack> = tracksInfo.getAudioTracks()
        this.updateAudioTracks(audioTracks, tracksInfo.getDefaultAudioTrackIndex())
    }
    
    /**
     * Rebuilds the whole cached list with the new track marked current; nothing is sent while no
     * text tracks are cached.
     */
    private fun onTextTrackChanged(pkEvent: com.kaltura.playkit.PKEvent) {
        val textTrackChanged: com.kaltura.playkit.PlayerEvent.TextTrackChanged = (pkEvent as com.kaltura.playkit.PlayerEvent.TextTrackChanged)
        val newTrack = textTrackChanged.newTrack
        if (textTracks.isNotEmpty()) {
            dispatchEvent(app.player.state.TextTracksAvailable(buildTextTrackItems(this.textTracks, newTrack)))
        }
    }
    
    /**
     * Same as the text case: the cached audio list is re-sent with newTrack flagged, or nothing is
     * sent if the list is empty.
     */
    private fun onAudioTrackChanged(pkEvent: com.kaltura.playkit.PKEvent) {
        val audioTrackChanged: com.kaltura.playkit.PlayerEvent.AudioTrackChanged = (pkEvent as com.kaltura.playkit.PlayerEvent.AudioTrackChanged)
        val newTrack = audioTrackChanged.newTrack
        if (audioTracks.isNotEmpty()) {
            dispatchEvent(app.player.state.AudioTracksAvailable(buildAudioTrackItems(this.audioTracks, newTrack)))
        }
    }
    
    /**
     * An out-of-range default falls back to track 0; with three tracks, i = -1 or i = 3 both
     * select the first track as current.
     */
    private fun updateAudioTracks(audioTracks: kotlin.collections.List<com.kaltura.playkit.player.AudioTrack>, i: kotlin.Int) {
        this.audioTracks.clear()
        this.audioTracks.addAll(audioTracks)
        if (this.audioTracks.isNotEmpty()) {
            val index: kotlin.Int = if (i >= 0 && i <= (this.audioTracks.size - 1)) i else 0
            val currentTrack: com.kaltura.playkit.player.AudioTrack = this.audioTracks.get(index)
            dispatchEvent(app.player.state.AudioTracksAvailable(buildAudioTrackItems(this.audioTracks, currentTrack)))
        }
    }
    
    /**
     * A "none" label stays "none" and a null label becomes "Unknown"; current is matched by unique
     * id. Example: labels ["English", null] with the second current give (0, "English", false) and
     * (1, "Unknown", true).
     */
    private fun buildAudioTrackItems(audioTracks: kotlin.collections.List<com.kaltura.playkit.player.AudioTrack>, currentTrack: com.kaltura.playkit.player.AudioTrack): kotlin.collections.List<app.player.state.OttTrack> {
        return audioTracks.mapIndexed({ index, track ->
                    return@mapIndexed app.player.state.OttTrack(index,  if (track.getLabel() != "none") track.getLabel() ?: "Unknown" else "none",  if (track.getUniqueId() == currentTrack.getUniqueId()) true else false);
                }
                );
    }
    
    /**
     * Mirrors updateAudioTracks: an out-of-range default index falls back to 0, and an empty list
     * sends nothing.
     */
    private fun updateTextTracks(textTracks: kotlin.collections.List<com.kaltura.playkit.player.TextTrack>, i: kotlin.Int) {
        this.textTracks.clear()
        this.textTracks.addAll(textTracks)
        if (this.textTracks.isNotEmpty()) {
            val index: kotlin.Int = if (i >= 0 && i <= (this.textTracks.size - 1)) i else 0
            val currentTrack: com.kaltura.playkit.player.TextTrack = this.textTracks.get(index)
            dispatchEvent(app.player.state.TextTracksAvailable(buildTextTrackItems(this.textTracks, currentTrack)))
        }
    }
    
    /**
     * Same label and current-track mapping as buildAudioTrackItems.
     */
    private fun buildTextTrackItems(textTracks: kotlin.collections.List<com.kaltura.playkit.player.TextTrack>, currentTrack: com.kaltura.playkit.player.TextTrack): kotlin.collections.List<app.player.state.OttTrack> {
        return textTracks.mapIndexed({ index, track ->
                    return@mapIndexed app.player.state.OttTrack(index,  if (track.getLabel() != "none") track.getLabel() ?: "Unknown" else "none",  if (track.getUniqueId() == currentTrack.getUniqueId()) true else false);
                }
                );
    }
    
    private fun onAdStarted(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("AdEvent.Type.STARTED")
        beginAdPlayback()
    }
    
    private fun onAdSkipped(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("AdEvent.Type.SKIPPED")
        endAdPlayback()
    }
    
    private fun onAdCompleted(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("AdEvent.Type.COMPLETED")
        endAdPlayback()
    }
    
    /**
     * If ENDED arrived while endPending was false, onEnded set IDLE but withheld PlaybackSeeking;
     * this sends it once all ads are done.
     */
    private fun onAllAdsCompleted(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("AdEvent.Type.ALL_ADS_COMPLETED")
        endPending = true
        if (this.state == app.model.PlayerState2.IDLE) {
            dispatchEvent(app.player.state.PlaybackSeeking)
        }
    }
    
    /**
     * Setting endPending again lets a later ENDED dispatch PlaybackSeeking even though ad playback
     * failed.
     */
    private fun onAdError(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("AdEvent.Type.ERROR")
        endPending = true
    }
    
    /**
     * adPlaying is set before dispatching, and PlaybackPaused is one of the types dispatchEvent
     * still lets through.
     */
    private fun beginAdPlayback() {
        adPlaying = true
        dispatchEvent(app.player.state.PlaybackPaused)
    }
    
    /**
     * adPlaying is cleared before dispatching, so events after this one are no longer held back.
     */
    private fun endAdPlayback() {
        adPlaying = false
        dispatchEvent(app.player.state.PlaybackStarted)
    }
    
    /**
     * Clears endPending so an ENDED during the ad flow does not dispatch PlaybackSeeking. It
     * starts playback only when the player is not playing and state is not READY.
     */
    private fun onAdRequested(event: com.kaltura.playkit.PKEvent) {
        endPending = false
        val isNotPlaying: kotlin.Boolean = !player.isPlaying()
        val playerStateNotReady: kotlin.Boolean = (state != app.model.PlayerState2.READY)
        app.ui.util.devLogger().d(
        """
                AdEvent.Type.AD_REQUESTED
                isNotPlaying= ${isNotPlaying}
                playerStateNotReady= ${playerStateNotReady}
            """.trimIndent())
        if (isNotPlaying && playerStateNotReady) {
            player.play()
        }
    }
    
    /**
     * The event is dispatched before the PlayKit handlers are removed and the player destroyed.
     * Clearing the disposables first stops a pending config from preparing a destroyed player.
     */
    public override fun release() {
        released = true
        disposables.clear()
        dispatchEvent(app.player.state.PlaybackResumed)
        player.removeListeners(this)
        player.destroy()
    }
    
    public override fun isReady(): kotlin.Boolean {
        return released
    }
    
    public override fun pause() {
        player.pause()
    }
    
    public override fun play() {
        player.play()
    }
    
    public override fun stop() {
        player.onApplicationResumed()
    }
    
    public override fun prepare() {
        app.ui.util.devLogger().d("appPaused")
        dispatchEvent(app.player.state.PlaybackCompleted)
        player.onApplicationPaused()
    }
    
    private fun onPlay(pkEvent: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d(pkEvent.eventType().name)
        dispatchEvent(app.player.state.PlaybackEnded)
    }
    
    private fun onPause(pkEvent: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d(pkEvent.eventType().name)
        dispatchEvent(app.player.state.PlaybackIdle)
    }
    
    /**
     * Other event classes are ignored. BUFFERING and LOADING dispatch the same app event, only
     * READY and IDLE change state, and any other PlayKit state does nothing.
     */
    private fun onStateChanged(pkEvent: com.kaltura.playkit.PKEvent) {
        if (pkEvent !is com.kaltura.playkit.PlayerEvent.StateChanged) return
        val stateChanged: com.kaltura.playkit.PlayerEvent.StateChanged = pkEvent
        when (stateChanged.newState) {
            com.kaltura.playkit.PlayerState.BUFFERING -> {
                app.ui.util.devLogger().d("Kaltura stateChanged= BUFFERING")
                dispatchEvent(app.player.state.PlaybackReady)
            }
            com.kaltura.playkit.PlayerState.READY -> {
                app.ui.util.devLogger().d("Kaltura stateChanged= READY")
                setState(PlayerState2.READY)
                dispatchEvent(app.player.state.PlaybackBuffering)
            }
            com.kaltura.playkit.PlayerState.IDLE -> {
                app.ui.util.devLogger().d("Kaltura stateChanged= IDLE")
                setState(app.model.PlayerState2.IDLE)
            }
            com.kaltura.playkit.PlayerState.LOADING -> {
                app.ui.util.devLogger().d("Kaltura stateChanged= LOADING")
                dispatchEvent(app.player.state.PlaybackReady)
            }
            else -> {
            }
        }
    }
    
    private fun onCanPlay(event: com.kaltura.playkit.PKEvent) {
        app.ui.util.devLogger().d("PlayerEvent.Type.CAN_PLAY")
    }
    
    /**
     * Non-fatal errors are only logged; fatal ones are mapped and dispatched, and PlayerErrorEvent
     * passes dispatchEvent even during ads.
     */
    private fun onPlayerError(pkEvent: com.kaltura.playkit.PKEvent) {
        if (pkEvent !is com.kaltura.playkit.PlayerEvent.Error) return
        val errorEvent: com.kaltura.playkit.PlayerEvent.Error = pkEvent
        app.ui.util.devLogger().e(errorEvent.error.exception)
        if (!errorEvent.error.isFatal) return
        
        app.ui.util.devLogger().e(("Player fatal error: " + errorEvent.error.exception))
        dispatchError(app.player.errors.ErrorMapper.fromPkError(errorEvent.error))
    }
    
    /**
     * Updates with a bitrate of zero or less are ignored; width and height are converted to Int
     * for Format.
     */
    private fun onPlaybackInfoUpdated(pkEvent: com.kaltura.playkit.PKEvent) {
        val playbackInfoUpdated: com.kaltura.playkit.PlayerEvent.PlaybackInfoUpdated = (pkEvent as com.kaltura.playkit.PlayerEvent.PlaybackInfoUpdated)
        val playbackInfo: com.kaltura.playkit.PlaybackInfo = playbackInfoUpdated.playbackInfo
        if (playbackInfo.getVideoBitrate() > 0) {
            dispatchEvent(app.player.state.FormatChanged(app.player.state.Format(playbackInfo.getVideoWidth().toInt(), playbackInfo.getVideoHeight().toInt(), playbackInfo.getVideoBitrate())))
        }
    }
    
    /**
     * State always becomes IDLE, but PlaybackSeeking goes out only while endPending is true.
     */
    private fun onEnded(pkEvent: com.kaltura.playkit.PKEvent) {
        setState(app.model.PlayerState2.IDLE)
        if (endPending) {
            dispatchEvent(app.player.state.PlaybackSeeking)
        }
    }
    
    public override fun seek(startPositionMs: kotlin.Long) {
        player.seekTo(startPositionMs)
    }
    
    /**
     * A null adUrl installs a fresh IMAConfig with no tag, which replaces any tag left from
     * earlier content.
     */
    private fun updateAdTag(content: app.player.state.OttPlayerContent) {
        if (content.adUrl == null) {
            player.updatePluginConfig(com.kaltura.playkit.plugins.ima.IMAPlugin.factory.getName(), com.kaltura.playkit.plugins.ima.IMAConfig())
            return
        }
        
        val imaConfig: com.kaltura.playkit.plugins.ima.IMAConfig = com.kaltura.playkit.plugins.ima.IMAConfig()
                .setAdTagUrl(content.adUrl)
        player.updatePluginConfig(com.kaltura.playkit.plugins.ima.IMAPlugin.factory.getName(), imaConfig)
    }
    
    // While an ad is playing, only ad start/end and error events reach the listeners.
    private fun dispatchEvent(event: app.player.state.PlayerEvent2) {
        // Events held back here are only logged; they are not queued for after the ad.
        if (!adPlaying || event is app.player.state.PlaybackPaused || event is app.player.state.PlaybackStarted || event is app.player.state.PlayerErrorEvent) {
            listeners.forEach { it.onTrackChanged(event) }
            return
        }
        
        app.ui.util.devLogger().d("ads playing don't send events")
    }
    
    /**
     * Errors are wrapped so they take the same path as other events and still pass while an ad
     * plays.
     */
    private fun dispatchError(playerError: app.player.state.PlayerError) {
        dispatchEvent(app.player.state.PlayerErrorEvent(playerError))
    }
    
    public override fun getView(): android.view.View {
        return view
    }
    
    /**
     * An out-of-range index is ignored. The index is looked up in the current cached list, so it
     * matches only if the list has not been replaced since the items were built.
     */
    public override fun selectTextTrack(track: app.player.state.OttTrack) {
        val size: kotlin.Int = this.textTracks.size
        val index: kotlin.Int = track.index
        if (index in 0..(size - 1)) {
            val kalturaTrack: com.kaltura.playkit.player.TextTrack = this.textTracks[index]
            player.changeTrack(kalturaTrack.getUniqueId())
        }
    }
    
    /**
     * Same bounds check as selectTextTrack, applied to the cached audio list.
     */
    public override fun selectAudioTrack(track: app.player.state.OttTrack) {
        val size: kotlin.Int = this.audioTracks.size
        val index: kotlin.Int = track.index
        if (index in 0..(size - 1)) {
            val kalturaTrack: com.kaltura.playkit.player.AudioTrack = this.audioTracks[index]
            player.changeTrack(kalturaTrack.getUniqueId())
        }
    }
    
    /**
     * Reads straight from the PlayKit player; the adapter caches no position, duration or buffer
     * values.
     */
    public override fun getCurrentPosition(): kotlin.Long {
        return player.getCurrentPosition()
    }
    
    public override fun getDuration(): kotlin.Long {
        return player.getDuration()
    }
    
    public override fun getBufferedPosition(): kotlin.Long {
        return player.getBufferedPosition()
    }
    
    public override fun isPlaying(): kotlin.Boolean {
        return player.isPlaying()
    }
    
    /**
     * Duplicates are not checked, so a listener added twice receives each event twice; only reset
     * removes listeners.
     */
    public override fun addListener(listener: app.player.ui.Player2.Listener) {
        listeners.add(listener)
    }
}
