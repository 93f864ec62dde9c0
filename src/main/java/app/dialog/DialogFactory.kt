package app.dialog

import android.content.Context
import app.dialog.DialogConfig.ButtonOrientation

/**
 * A factory class to create common CustomDialog configurations
 */
object DialogFactory {

    /**
     * Dialog with horizontal buttons, transparent background and dimmed window
     */
    @JvmStatic
    fun createTransparentBuilder(context: Context): CustomDialog.Builder {
        // The explicit orientation overrides the global DialogConfig default, and the 0.7 dim
        // applies to this dialog only.
        return CustomDialog.Builder(context)
            .setOrientation(ButtonOrientation.HORIZONTAL)
            .setBackgroundRes(android.R.color.transparent)
            .setDimAmount(0.7f)
    }
}
