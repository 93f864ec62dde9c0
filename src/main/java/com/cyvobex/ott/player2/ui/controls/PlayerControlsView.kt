/*
 * Renders a player control overlay inside this ConstraintLayout and turns input on it into
 * TrackSignal events for every registered ControlListener. Button clicks, seek-bar drags and picks
 * in the track bottom sheets all end in notifyListeners. The player drives the view back through
 * setters for time, duration, progress, icons and button visibility. The updatesEnabled flag links
 * the seek-bar callbacks and setSeekBarProgress, so player progress does not move the thumb while
 * the user drags it. A main-looper Handler times visibility: show can post a delayed hide, and
 * hide or a new show cancels whatever is pending.
 */
package com.cyvobex.ott.player2.ui.controls

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.cyvobex.ott.player2.ui.track.TrackBottomSheet
import app.player.ColorIds
import app.player.LayoutIds
import app.player.StringIds
import app.player.ViewIds
import app.player.ui.PlayerControls
import app.player.state.AudioDisabled
import app.player.state.AudioTrackCleared
import app.player.state.AudioTrackIndexChanged
import app.player.state.AudioTrackSelected
import app.player.state.ContentUnavailable
import app.player.state.OttTrack
import app.player.state.PlaybackStopped
import app.player.state.StoppedState
import app.player.state.SubtitlesHidden
import app.player.state.TextTrackCleared
import app.player.state.TextTrackDisabled
import app.player.state.TextTrackSelected
import app.player.state.TrackSignal
import app.player.state.VideoSizeChanged
import app.ui.util.enableImmersiveMode
import app.ui.util.computePreviewX
import app.ui.util.devLogger
import app.ui.util.fadeIn
import app.ui.util.fadeOut
import app.view.ext.setGone
import app.view.ext.setVisible
import kotlin.lazy

/**
 * Concrete [PlayerControls] implementation backed by an inflated ConstraintLayout.
 */
class PlayerControlsView(context: Context) :
    ConstraintLayout(context), PlayerControls, View.OnClickListener {

    companion object

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread. show and hide pass a
     * null token to removeCallbacksAndMessages, which clears everything queued on this handler,
     * not just hideTask.
     */
    private val hideHandler = Handler(Looper.getMainLooper())
    /**
     * Listeners are kept in add order with no duplicate check, so a listener added twice receives
     * every event twice; clearListeners empties the list.
     */
    private val listeners by lazy { mutableListOf<PlayerControls.ControlListener>() }
    /**
     * A single Runnable instance is posted each time.
     */
    private val hideTask = Runnable(::hideControlsTask)
    /**
     * False only between onStartTrackingTouch and onStopTrackingTouch; setSeekBarProgress reads
     * it.
     */
    private var updatesEnabled: Boolean = true

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            devLogger().d("onProgressChanged progress = $progress, fromUser = $fromUser")
            // Progress set by setSeekBarProgress arrives with fromUser false and is not forwarded.
            // Only drag positions are, together with the bar's max so a receiver can scale them:
            // progress 300 of max 1200 is a quarter of the bar.
            if (fromUser && seekBar != null) {
                notifyListeners(VideoSizeChanged(progress, seekBar.max))
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            devLogger().d("onStartTrackingTouch")
            // Player progress updates are blocked for the whole drag, and ContentUnavailable is
            // then sent.
            updatesEnabled = false
            notifyListeners(ContentUnavailable)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            devLogger().d("onStopTrackingTouch")
            // Updates resume before the final thumb position is sent as AudioTrackIndexChanged.
            // The thumbnail frame shown by setSeekBarThumbImage is hidden because the drag has
            // ended.
            updatesEnabled = true
            notifyListeners(AudioTrackIndexChanged(seekBar.progress))
            findViewById<FrameLayout>(ViewIds.seek_preview_frame).setGone()
        }
    }

    /**
     * Inflation and listener wiring happen at construction, so the child views exist before any
     * setter looks them up.
     */
    init {
        inflateLayout()
    }

    /**
     * Replaces the `"Unknown"` audio label with the localized default audio label.
     */
    private fun String.localizeAudioLabel(): String = when (this) {
        "Unknown" -> context.getString(StringIds.default_label_audio)
        else -> this
    }

    /**
     * Replaces the `"none"` text label with the localized "captions off" string and
     * `"Unknown"` with the localized default text label. The comparison is case-sensitive.
     */
    private fun String.localizeTextLabel(): String = when (this) {
        "none" -> context.getString(StringIds.captions_off)
        "Unknown" -> context.getString(StringIds.default_label_text)
        else -> this
    }

    /**
     * Delivers on the caller's thread, to each listener in registration order, before returning.
     */
    private fun notifyListeners(event: TrackSignal) = listeners.forEach { it.onControlEvent(event) }

    /**
     * Each listed button routes to onClick with this view as its listener. setAudioTracks and
     * setTextTracks later give the audio and captions buttons their own lambdas, which replace
     * this listener.
     */
    private fun setupListeners() {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayPause).setOnClickListener(this)
        findViewById<AppCompatImageButton>(ViewIds.btnSeekBackward).setOnClickListener(this)
        findViewById<AppCompatImageButton>(ViewIds.btnSeekForward).setOnClickListener(this)
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).setOnClickListener(this)

        findViewById<AppCompatImageButton>(ViewIds.btnClosedCaptions).setOnClickListener(this)
        findViewById<AppCompatImageButton>(ViewIds.btnAudioTracks).setOnClickListener(this)
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).setOnSeekBarChangeListener(seekBarListener)

        // The cast button gets the shared click listener and also CastButtonFactory's route setup,
        // which is given the application context.
        findViewById<MediaRouteButton>(ViewIds.media_route_button)
            .also { it.setOnClickListener(this) }
            .also { CastButtonFactory.setUpMediaRouteButton(context.applicationContext, it) }

        findViewById<LinearLayout>(ViewIds.btnTvGuide).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btnAllChannels).setOnClickListener(this)
    }

    fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(LayoutIds.view_player_controls, this, true)
        setupListeners()
    }

    override fun clearListeners() {
        listeners.clear()
    }

    /**
     * Any pending hide is cancelled first, so repeated calls restart the 3000 ms countdown. With
     * enableTimeout false the controls stay until hide is called.
     */
    override fun show(enableTimeout: Boolean) {
        fadeIn(300)
        hideHandler.removeCallbacksAndMessages(null)
        if (enableTimeout) hideHandler.postDelayed(hideTask, 3000) // 3 seconds
    }

    /**
     * Restores full alpha and input. Visibility is set separately by setBtnNextMediaVisibility.
     */
    override fun enableNextButton() {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).alpha = 1f
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).isEnabled = true
    }

    override fun showPlayIcon() {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayPause).setImageResource(ColorIds.ic_play)
    }

    /**
     * The button is dimmed to half alpha and disabled but stays in the layout.
     */
    override fun disableNextButton() {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).alpha = 0.5f
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).isEnabled = false
    }

    /**
     * The time text is replaced by the live label and the duration is hidden. setTime changes only
     * the text, so it does not undo the disabled state or the hidden duration.
     */
    override fun showLiveLabel() {
        findViewById<TextView>(ViewIds.tvTime).text = context.getText(StringIds.live_label)
        findViewById<TextView>(ViewIds.tvTime).isEnabled = false
        findViewById<TextView>(ViewIds.tvDuration).setGone()
    }

    override fun setControlListener(listener: PlayerControls.ControlListener) {
        listeners.add(listener)
    }

    /**
     * These getters return the current View visibility constant (VISIBLE, INVISIBLE or GONE) of
     * each view, as left by the matching setter.
     */
    fun getBtnAllChannelsVisibility(): Int = findViewById<LinearLayout>(ViewIds.btnAllChannels).visibility
    fun getBtnCastVisibility(): Int = findViewById<MediaRouteButton>(ViewIds.media_route_button).visibility
    fun getBtnNextMediaVisibility(): Int = findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).visibility
    fun getBtnPlayPauseVisibility(): Int = findViewById<AppCompatImageButton>(ViewIds.btnPlayPause).visibility
    fun getBtnSeekBackwardVisibility(): Int = findViewById<AppCompatImageButton>(ViewIds.btnSeekBackward).visibility
    fun getBtnSeekForwardVisibility(): Int = findViewById<AppCompatImageButton>(ViewIds.btnSeekForward).visibility
    fun getBtnTvGuideVisibility(): Int = findViewById<LinearLayout>(ViewIds.btnTvGuide).visibility
    /**
     * Checks only this view's own visibility flag.
     */
    override val visible get() = visibility == View.VISIBLE

    override fun disableSeekBar() {
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).isEnabled = false
    }

    override fun showPauseIcon() {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayPause).setImageResource(ColorIds.ic_pause)
    }


    override fun hide() {
        fadeOut(300)
        // A hide task still queued from show is cancelled, so it cannot run hide a
        // second time after this fade-out.
        hideHandler.removeCallbacksAndMessages(null)
        (context as? AppCompatActivity)?.enableImmersiveMode()
    }

    /**
     * Each button maps to one fixed signal: play/pause sends AudioTrackCleared, seek backward
     * TextTrackCleared, seek forward TextTrackDisabled, next StoppedState, cast AudioDisabled, TV
     * guide SubtitlesHidden and all channels PlaybackStopped. Any other id falls through and sends
     * nothing, so the captions and audio buttons do nothing here before their tracks are set.
     */
    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.btnPlayPause -> {
                devLogger().d("btn clicked btnPlayPause")
                notifyListeners(AudioTrackCleared)
            }

            ViewIds.btnSeekBackward -> {
                devLogger().i("btn clicked btnSeekBackward")
                notifyListeners(TextTrackCleared)
            }

            ViewIds.btnSeekForward -> {
                devLogger().i("btn clicked btnSeekForward")
                notifyListeners(TextTrackDisabled)
            }

            ViewIds.btnPlayNext -> {
                devLogger().i("btn clicked btnPlayNext")
                notifyListeners(StoppedState)
            }

            ViewIds.media_route_button -> {
                devLogger().i("btn clicked media_route_button")
                notifyListeners(AudioDisabled)
            }

            ViewIds.btnTvGuide -> {
                devLogger().i("btn clicked btnTvGuide")
                notifyListeners(SubtitlesHidden)
            }

            ViewIds.btnAllChannels -> {
                devLogger().i("btn clicked btnAllChannels")
                notifyListeners(PlaybackStopped)
            }
        }
    }

    /**
     * Shows the audio button and captures this list in its click lambda. A later call replaces
     * that lambda, so the sheet always shows the most recent list passed in.
     */
    override fun setAudioTracks(audtioTracks: List<OttTrack>) {
        findViewById<AppCompatImageButton>(ViewIds.btnAudioTracks).setVisible()
        findViewById<AppCompatImageButton>(ViewIds.btnAudioTracks)
            .setOnClickListener { showAudioTrackDialog(audtioTracks, this, it) }
    }

    /**
     * The value is written unchecked, so callers pass a View visibility constant. The setters
     * below follow the same rule.
     */
    override fun setBtnAllChannelsVisibility(value: Int) {
        findViewById<LinearLayout>(ViewIds.btnAllChannels).visibility = value
    }

    override fun setBtnCastVisibility(value: Int) {
        findViewById<MediaRouteButton>(ViewIds.media_route_button).visibility = value
    }

    override fun setBtnNextMediaVisibility(value: Int) {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayNext).visibility = value
    }

    override fun setBtnPlayPauseVisibility(value: Int) {
        findViewById<AppCompatImageButton>(ViewIds.btnPlayPause).visibility = value
    }

    override fun setBtnSeekBackwardVisibility(value: Int) {
        findViewById<AppCompatImageButton>(ViewIds.btnSeekBackward).visibility = value
    }

    override fun setBtnSeekForwardVisibility(value: Int) {
        findViewById<AppCompatImageButton>(ViewIds.btnSeekForward).visibility = value
    }

    override fun setBtnTvGuideVisibility(value: Int) {
        findViewById<LinearLayout>(ViewIds.btnTvGuide).visibility = value
    }

    override fun setDuration(duration: String) {
        findViewById<TextView>(ViewIds.tvDuration).text = duration
    }

    /**
     * Max and progress share units. Drag events report positions relative to this max.
     */
    override fun setSeekBarMax(value: Int) {
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).max = value
    }

    /**
     * While updatesEnabled is false the call is dropped, not queued, so the first update after the
     * drag sets the bar directly.
     */
    override fun setSeekBarProgress(progress: Int) {
        // Progress updates are skipped while the user drags the seek bar.
        if (updatesEnabled) {
            findViewById<AppCompatSeekBar>(ViewIds.seekBar).progress = progress
        }
    }

    /**
     * Secondary progress is written even during a drag, because only primary progress is gated.
     */
    override fun setSeekBarSecondaryProgress(progress: Int) {
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).secondaryProgress = progress
    }

    /**
     * computePreviewX sets the preview frame's horizontal position from the seek bar before the
     * frame gets the bitmap and is shown. The frame stays visible until onStopTrackingTouch hides
     * it.
     */
    override fun setSeekBarThumbImage(bitmap: Bitmap) {
        findViewById<AppCompatSeekBar>(ViewIds.seekBar).apply {
            this.computePreviewX(this@PlayerControlsView.findViewById<FrameLayout>(ViewIds.seek_preview_frame)).also { x ->
                this@PlayerControlsView.findViewById<FrameLayout>(ViewIds.seek_preview_frame).x = x
            }
        }

        findViewById<ImageView>(ViewIds.seek_preview_image).setImageBitmap(bitmap)
        findViewById<FrameLayout>(ViewIds.seek_preview_frame).setVisible()
    }

    override fun setTextTracks(textTracks: List<OttTrack>) {
        findViewById<AppCompatImageButton>(ViewIds.btnClosedCaptions).setVisible()
        findViewById<AppCompatImageButton>(ViewIds.btnClosedCaptions)
            .setOnClickListener { showTextTrackDialog(textTracks, this, it) }
    }

    override fun setTime(time: String) {
        findViewById<TextView>(ViewIds.tvTime).text = time
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(ViewIds.tvTitle).text = title
    }

    /**
     * A localized copy is built each time the sheet opens, and the caller's list is left as it
     * was. For example, a track labelled Unknown appears as default_label_audio, with its index
     * and selected flag carried over.
     */
    private fun showAudioTrackDialog(tracks: List<OttTrack>, anchor: View, view: View) {
        val localized = tracks.map { OttTrack(it.index, it.label.localizeAudioLabel(), it.selected) }
        val context = anchor.context ?: return
        // A pick in the sheet goes to AudioTrackPicker, which turns it into AudioTrackSelected for
        // the listeners.
        TrackBottomSheet(context, localized, AudioTrackPicker()).show()
    }

    private fun showTextTrackDialog(tracks: List<OttTrack>, anchor: View, view: View) {
        // Same flow as the audio sheet, but labels go through localizeTextLabel, so an entry
        // labelled none reads as captions_off.
        val localized = tracks.map { OttTrack(it.index, it.label.localizeTextLabel(), it.selected) }
        val context = anchor.context ?: return
        TrackBottomSheet(context, localized, TextTrackPicker()).show()
    }

    /**
     * Its only caller is hideTask. It calls the public hide, so immersive mode is re-enabled the
     * same way as on a manual hide.
     */
    private fun hideControlsTask() {
        // It runs on the main looper through handler, 3000 ms after show posted it with the
        // timeout enabled.
        hide()
    }

    /**
     * An inner class, so invoke can reach this view's listeners. Each sheet opened gets a new
     * instance.
     */
    private inner class AudioTrackPicker : (OttTrack) -> Unit {
        override fun invoke(track: OttTrack) {
            notifyListeners(AudioTrackSelected(track))
        }
    }

    /**
     * Mirrors AudioTrackPicker for subtitle tracks and wraps the pick in TextTrackSelected.
     */
    private inner class TextTrackPicker : (OttTrack) -> Unit {
        override fun invoke(track: OttTrack) {
            notifyListeners(TextTrackSelected(track))
        }
    }
}
