/*
 * Builds every dialog the app shows by overriding the base app.dialog2.DialogFactory, with one
 * method per dialog kind, each returning a freshly built CustomDialog. Each method feeds string,
 * icon and layout resources into a CustomDialog.Builder and wraps the caller's callbacks in
 * builder listeners, so nothing runs until the user acts on the shown dialog. The two account
 * dialogs and the rating dialog inflate their own view on every call, so no view or state is
 * shared between dialogs. Only the rating listener uses the private helper.
 */
package com.cyvobex.picardia

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.dialog.CustomDialog
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.dpToPx
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.setEndDrawable
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R

class DialogFactory : app.dialog2.DialogFactory() {

    // A rating of zero is not allowed; fall back to one star.
    private fun enforceMinimumRating(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (rating == 0f) ratingBar.rating = 1f
    }

    /**
     * The positive check validates the typed name before handing it to onAction.
     */
    override fun createNewAccountDialog(context: Context, onAction: (String) -> Unit): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_user_edittext, null)
        val editText: EditText = view.findViewById(R.id.editUserName)
        val message: TextView = view.findViewById(R.id.tvUserNameError)

        // Typing clears any error icon and message left by a failed positive check, so the error
        // disappears as soon as the user edits the name.
        editText.addAfterTextChangedListener {
            editText.setEndDrawable(0)
            message.hide()
        }

        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_user_account_dialog)
            .setHeader(context.getString(R.string.dialog_new_account_title_new_account))
            .setPositiveText(context.getString(R.string.dialog_new_account_add_button))
            .setOnPositiveCheck {
                // The raw text is validated here, but the value passed on at the next step is
                // trimmed, so leading and trailing spaces never reach the caller.
                val name = editText.text.toString()
                if (!Validator.isNotBlank(name)) {
                    message.show()
                    editText.setEndDrawable(R.drawable.ic_error)
                    // When Validator.isNotBlank rejects the text, the check shows the error state,
                    // returns false and does not call onAction.
                    return@setOnPositiveCheck false
                }
                onAction(name.trim())
                return@setOnPositiveCheck true
            }
            .setCustomView(view)
            .build()
    }

    /**
     * Uses the same layout, listener and validation as createNewAccountDialog, with the name field
     * pre-filled from the account.
     */
    override fun createEditAccountDialog(
        context: Context,
        account: UserAccount?,
        showDeleteButton: Boolean,
        onAction: (String) -> Unit,
        onDelete: () -> Unit
    ): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_user_edittext, null)
        val editText: EditText = view.findViewById(R.id.editUserName)
        val message: TextView = view.findViewById(R.id.tvUserNameError)

        editText.addAfterTextChangedListener {
            editText.setEndDrawable(0)
            message.hide()
        }
        // With a null account, the field is filled from account?.name, which is null.
        editText.setText(account?.name)
        // Moves the cursor to the end of the pre-filled name so that typing continues after it.
        editText.setSelection(editText.length())

        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_user_account_dialog)
            .setHeader(context.getString(R.string.dialog_new_account_title_edit_account))
            .setPositiveText(context.getString(R.string.dialog_new_account_edit_button))
            .setOnPositiveCheck {
                val name = editText.text.toString()
                if (!Validator.isNotBlank(name)) {
                    message.show()
                    editText.setEndDrawable(R.drawable.ic_error)
                    return@setOnPositiveCheck false
                }
                onAction(name.trim())
                return@setOnPositiveCheck true
            }
            .setCustomView(view)
            .apply {
                // The neutral delete button is added only on request. Its listener calls onDelete
                // only when an account was passed, so a null account leaves onDelete uncalled.
                if (showDeleteButton) {
                    showNeutralButtonFlag()
                        .setNeutralText(context.getString(R.string.dialog_new_account_delete_button))
                        .setOnDismissClickListener {
                            if (account != null) onDelete.invoke()
                        }
                }
            }
            .build()
    }

    /**
     * Has a message and two buttons but no icon or header. Only the positive button runs onAction.
     */
    override fun createSignupExitDialog(context: Context, onAction: () -> Unit): CustomDialog {
        return CustomDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_exit_signup_message))
            .setPositiveText(context.getString(R.string.dialog_exit_signup_action))
            .setNegativeText(context.getString(R.string.dialog_exit_signup_cancel))
            .setOnPositiveCheck {
                onAction.invoke()
                return@setOnPositiveCheck true
            }
            .build()
    }

    override fun createLogoutDialog(context: Context, onAction: () -> Unit): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_logout_dialog)
            .setHeader(context.getString(R.string.dialog_logout_title))
            .setMessage(context.getString(R.string.dialog_logout_action))
            .setPositiveText(context.getString(R.string.dialog_logout_ok))
            .setNegativeText(context.getString(R.string.dialog_logout_cancel))
            .setOnPositiveCheck {
                onAction()
                return@setOnPositiveCheck true
            }
            .build()
    }

    /**
     * Unlike the other positive checks, this one returns false after running onAction, and the
     * builder also calls disableDismissOnPositive. onCancel is wired to the dismiss listener, not
     * to a button.
     */
    override fun createForceUpdateDialog(context: Context, onCancel: () -> Unit, onAction: () -> Unit): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_dialog_update_icon)
            .setHeader(context.getString(R.string.dialog_force_update_title))
            .setMessage(context.getString(R.string.dialog_force_update_message))
            .setPositiveText(context.getString(R.string.dialog_force_update_update))
            .disableDismissOnPositive()
            .setBottomMargin(16.dpToPx())
            .setOnPositiveCheck {
                onAction.invoke()
                return@setOnPositiveCheck false
            }
            .setOnDismissListener {
                onCancel.invoke()
            }
            .build()
    }

    override fun createPpvDialog(
        context: Context,
        auxiliaryPackage: AuxiliaryPackage,
        onPositiveAction: (AuxiliaryPackage) -> Unit,
        onNegativeAction: (AuxiliaryPackage) -> Unit
    ): CustomDialog {
        // The message is formatted with the package's price first and its period second, so the
        // string resource's placeholders must follow that order.
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_ppv_dialog)
            .setHeader(context.getString(R.string.dialog_ppv_title))
            .setMessage(
                context.getString(
                    R.string.dialog_ppv_message,
                    auxiliaryPackage.price,
                    auxiliaryPackage.period
                )
            )
            .setPositiveText(context.getString(R.string.dialog_ppv_action))
            .setNegativeText(context.getString(R.string.dialog_ppv_cancel))
            .setOnPositiveCheck {
                onPositiveAction(auxiliaryPackage)
                return@setOnPositiveCheck true
            }.setOnNegativeClickListener {
                onNegativeAction(auxiliaryPackage)
            }
            .build()
    }

    /**
     * Shows a rating bar whose value never drops below one star and passes the bar's value to
     * onAction on confirm.
     */
    override fun createRatingDialog(
        context: Context,
        rating: Float,
        onAction: (Float) -> Unit
    ): CustomDialog {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_view_rate_movie, null)
        val bar = view.findViewById<RatingBar>(R.id.rating_bar)
        // Clamps the starting value. For example, an incoming 0.5 or 0 shows as 1.0, while 3.5 is
        // shown unchanged.
        if (rating < 1.0) {
            bar.rating = 1.0f
        } else bar.rating = rating
        // The listener keeps the user from clearing the bar to zero after it opens. The initial
        // clamp above covers only the starting value.
        bar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser -> enforceMinimumRating(ratingBar,rating,fromUser)
        }
        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_rate_title))
            .setPositiveText(context.getString(R.string.dialog_rate_action))
            .setCustomView(view)
            .setIconRes(R.drawable.ic_rate_dialog)
            .setOnPositiveCheck {
                // Reads the bar at confirm time, so the callback gets the value after any user
                // change, not the rating passed in. This local shadows the parameter of the same
                // name.
                val rating = bar.rating
                onAction.invoke(rating)
                return@setOnPositiveCheck true
            }.build()
    }

    /**
     * Chooses a title and message by contentType, using the codes marked in the when branches
     * below, then builds a locked-content dialog with subscribe and cancel buttons.
     */
    override fun createGetContentDialog(
        context: Context,
        contentType: Int,
        subscriptionPlan: SubscriptionPlan2?,
        onAction: () -> Unit
    ): CustomDialog {
        var title: String
        var message: String
        // Only the fallback branch uses this name. When subscriptionPlan is null, that message is
        // formatted with an empty string.
        val subscriptionName = subscriptionPlan?.name ?: ""
        when (contentType) {
            0//series
            -> {
                title = context.getString(R.string.dialog_get_content_series_title)
                message = context.getString(R.string.dialog_get_content_series_message)
            }

            2 //channel
            -> {
                title = context.getString(R.string.dialog_get_content_channel_title)
                message = context.getString(R.string.dialog_get_content_channel_message)
            }

            else -> {
                title = context.getString(R.string.dialog_get_content_video_title)
                message = context.getString(R.string.dialog_get_content_video_message, subscriptionName)
            }
        }

        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_content_locked)
            .setHeader(title)
            .setMessage(message)
            .setPositiveText(context.getString(R.string.dialog_subscribe_action))
            .setNegativeText(context.getString(R.string.dialog_subscribe_cancel))
            .setOnPositiveCheck {
                onAction.invoke()
                return@setOnPositiveCheck true
            }
            .build()
    }

    /**
     * This is the only dialog here that calls setCancelable(false). The builder also calls
     * disableDismissOnPositive.
     */
    override fun createCouponDialog(context: Context, onAction: () -> Unit): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_success_dialog)
            .setMessage(context.getString(R.string.dialog_coupon_message))
            .setPositiveText(context.getString(R.string.dialog_coupon_ok))
            .setOnPositiveCheck {
                onAction.invoke()
                return@setOnPositiveCheck true
            }
            .setBottomMargin(16.dpToPx())
            .disableDismissOnPositive()
            .setCancelable(false)
            .build()
    }

    /**
     * Has a single button and no callback. Like the two download dialogs after it, it differs only
     * in its message and button strings.
     */
    override fun createDownloadNotSupportedDialog(context: Context): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_dialog_error)
            .setMessage(context.getString(R.string.dialog_download_not_support_message))
            .setPositiveText(context.getString(R.string.dialog_download_not_support_ok))
            .setBottomMargin(16.dpToPx())
            .disableDismissOnPositive()
            .build()
    }

    /**
     * Built the same way as createDownloadNotSupportedDialog, with the download-limit strings.
     */
    override fun createDownloadLimitDialog(context: Context): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_dialog_error)
            .setMessage(context.getString(R.string.dialog_download_limit_excceded_message))
            .setPositiveText(context.getString(R.string.dialog_download_limit_excceded_ok))
            .setBottomMargin(16.dpToPx())
            .disableDismissOnPositive()
            .build()
    }

    /**
     * Built the same way as the two download dialogs above, with the Wi-Fi strings.
     */
    override fun createWifiDownloadDialog(context: Context): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_dialog_error)
            .setMessage(context.getString(R.string.dialog_download_on_wifi_message))
            .setPositiveText(context.getString(R.string.dialog_download_on_wifi_ok))
            .setBottomMargin(16.dpToPx())
            .disableDismissOnPositive()
            .build()
    }
}
