/*
 * Builds the player's non-cancelable subscribe dialog from the content's plan state. The required
 * plan name, when one can be found, decides which message string is shown. The positive button
 * opens the subscription page, and the negative button runs the caller's callback.
 */
package com.cyvobex.picardia

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.cyvobex.picardia.util.SubscriptionLinks
import com.picardia.ott.R
import app.dialog.CustomDialog
import app.dialog.DialogFactory
import app.player.state.ContentPlanRequest
import app.player.state.OttPlayerContent
import app.player.state.PlannedContent

/**
 * Customized dialog shown when user subscription does not allow to
 * watch current content. The positive button closes current video player
 * and directs user to subscription link.
 */
class SubscribeDialogFactory : app.player.SubscribeDialogFactory() {
    override fun showSubscribeDialog(
        context: Context, positiveButtonClick: () -> Unit, negativeButtonClick: () -> Unit, ottPlayerContent: OttPlayerContent
    ): CustomDialog {
        // Only PlannedContent and ContentPlanRequest carry a plan. Any other state, or a null
        // plan, leaves requiredPlanName null.
        val requiredPlanName = ottPlayerContent.let { content ->
            when (val state = content.contentState) {
                is PlannedContent -> state.plan?.requiredPlanName
                is ContentPlanRequest -> state.plan?.requiredPlanName
                else -> null
            }
        }
        val link = SubscriptionLinks.getSubscriptionUrl(context)
        // When a plan name exists, the name and the subscription link are both formatted into the
        // message. Otherwise the plain message is used.
        val message = if (requiredPlanName != null){
            context.getString(R.string.dialog_subscribe_message_with_plan, requiredPlanName, link)
        } else {
            context.getString(R.string.dialog_subscribe_message)
        }

        return DialogFactory.createTransparentBuilder(context)
            .setMessage(message)
            .setPositiveText(context.getString(R.string.dialog_subscribe_action))
            .setNegativeText(context.getString(R.string.dialog_subscribe_cancel))
            .setCancelable(false)
            .setTopMargin(
                context.resources.getDimensionPixelSize(R.dimen.dialog_player_buttons_top_margin)
            )
            .setOnPositiveCheck {
                // The page is opened first, and then the hosting activity is finished so the
                // player does not stay open behind it. For a context that is not an
                // AppCompatActivity, the finish step is skipped.
                SubscriptionLinks.openSubscriptionPage(context)
                if (context is AppCompatActivity) {
                    context.finish()
                }
                true
            }
            .setOnNegativeClickListener { negativeButtonClick() }
            .build()
    }
}
