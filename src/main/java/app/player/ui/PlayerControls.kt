/*
 * Declares the control surface a player screen drives. It covers seek bar values and thumb image,
 * title and time text, play, pause and live indicators, text and audio track lists, and the
 * visibility of each button. Control events come back through the ControlListener given to
 * setControlListener.
 */
package app.player.ui

import android.graphics.Bitmap
import app.player.state.OttTrack
import app.player.state.TrackSignal

interface PlayerControls {

	fun setControlListener(listener: ControlListener)

	/**
	 * The shown controls hide again after a timeout unless enableTimeout is false.
	 */
	fun show(enableTimeout: Boolean = true)
	fun clearListeners()

	val visible: Boolean

	fun disableSeekBar()
	fun showPauseIcon()
	fun hide()

	fun setSeekBarMax(max: Int)
	fun setSeekBarProgress(progress: Int)
	fun setSeekBarSecondaryProgress(secondaryProgress: Int)
	fun setSeekBarThumbImage(thumbImage: Bitmap)

	fun setTitle(title: String)

	fun setTime(time: String)
	fun setDuration(duration: String)

	fun enableNextButton()
	fun showPlayIcon()

	fun disableNextButton()
	fun showLiveLabel()

	fun setTextTracks(textTracks: List<OttTrack>)
	fun setAudioTracks(audioTracks: List<OttTrack>)

	fun setBtnPlayPauseVisibility(visibility: Int)
	fun setBtnAllChannelsVisibility(visibility: Int)
	fun setBtnNextMediaVisibility(visibility: Int)
	fun setBtnSeekForwardVisibility(visibility: Int)
	fun setBtnSeekBackwardVisibility(visibility: Int)
	fun setBtnTvGuideVisibility(visibility: Int)
	fun setBtnCastVisibility(visibility: Int)


	/**
	 * Each control event arrives as one TrackSignal.
	 */
	interface ControlListener {
		fun onControlEvent(signal: TrackSignal)
	}
}
