package app.player

import android.content.Context
import app.dialog.CustomDialog
import app.dialog.DialogFactory
import app.player.state.OttPlayerContent
import com.picardia.ott.R

/**
 * This class is open so callers can supply a different subscribe dialog.
 */
open class SubscribeDialogFactory {

    /**
     * Creates the subscribe dialog for the given context.
     * @param context the context in which to display the dialog.
     * @param positiveButtonClick callback for positive button
     * @param negativeButtonClick callback for negative button
     * @return a reference to the created dialog.
     */
    open fun showSubscribeDialog(
        context: Context,
        positiveButtonClick: () -> Unit,
        negativeButtonClick: () -> Unit,
        ottPlayerContent: OttPlayerContent
    ): CustomDialog {
        // Cancelable is off, so the user is expected to answer through one of the two buttons.
        return DialogFactory
            .createTransparentBuilder(context)
            .setMessage(context.getString(R.string.dialog_subscribe_message))
            .setPositiveText(context.getString(R.string.dialog_subscribe_action))
            .setNegativeText(context.getString(R.string.dialog_subscribe_cancel))
            .setCancelable(false)
            .setTopMargin(context.resources.getDimensionPixelSize(R.dimen.dialog_top_margin))
            .setOnPositiveCheck {
                // The check always passes once the callback has run.
                positiveButtonClick.invoke()
                true
            }
            .setOnNegativeClickListener {
                // The negative callback runs on every negative click, with no check.
                negativeButtonClick.invoke()
            }
            .build()
    }
}
