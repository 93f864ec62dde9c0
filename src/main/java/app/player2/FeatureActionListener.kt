package app.player2

import android.graphics.Bitmap
import app.player.state.OttPlayerContent

/**
 * Operations a feature may call on the player it is attached to.
 */
interface FeatureActionListener {

    fun pause2()

    fun release2()

    fun getCurrentPosition(): Long

    fun getBufferedPosition(): Long

    fun getCurrentContent(): OttPlayerContent

    fun isPlaying(): Boolean

    fun setPreviewFrame(frame: Bitmap?)

}
