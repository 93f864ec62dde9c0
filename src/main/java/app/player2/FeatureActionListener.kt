/*
 * Operations and playback readings a player exposes to features, letting them pause, release,
 * query positions and set overlays.
 */
package app.player2

import android.graphics.Bitmap
import app.player.state.OttPlayerContent

interface FeatureActionListener {

    fun pause()

    fun releasePlayer()

    fun openEndOverlay()

    val currentPosition: Long

    val bufferedPosition: Long

    val currentContent: OttPlayerContent

    fun isPlaying(): Boolean

    fun setPreviewFrame(frame: Bitmap?)

}
