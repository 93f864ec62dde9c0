/*
 * Builds the app's dialogs as CustomDialog instances: each method takes a Context, pulls its texts
 * from string resources, chains CustomDialog.Builder calls and ends with build(). Caller actions
 * come in as lambdas and run from the builder's positive check, a negative click listener or a
 * dismiss listener, and the positive check hands a Boolean back to the dialog. Some methods
 * inflate a layout and preset its widgets, then read those widgets again inside the positive
 * check. Because the lambda captures the views, it sees whatever the user changed before tapping.
 * No state is kept between calls, so every method builds a fresh dialog.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import app.dialog.CustomDialog
import app.dialog.DialogConfig
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.util.dpToPxWithContext
import com.cyvobex.ui_core.util.showError

/**
 * Both the class and every factory method are open, so a subclass can override a single dialog and
 * inherit the rest unchanged.
 */
open class DialogFactory() {
    open fun createNewAccountDialog(
        context: Context,
        onAction: (String) -> Unit,
    ): CustomDialog {
        // Inflated without a parent because the view is only attached later, when the builder
        // receives it through setCustomView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_account, null)
        val etAccountName = view.findViewById<EditText>(R.id.et_account_name)

        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_new_account_title_new_account))
            .withHeaderSeparator()
            .setPositiveText(context.getString(R.string.dialog_new_account_add_button))
            .setOnPositiveCheck {
                // The raw text is validated here but trimmed only when passed on, so an input such
                // as "  Anna  " passes the check and reaches onAction as "Anna".
                val accountName = etAccountName.text.toString()
                if (Validator.isNotBlank(accountName)) {
                    onAction(accountName.trim())
                    true
                } else {
                    // On blank input the error is shown on the field itself and the check reports
                    // false, so onAction never runs for a blank name.
                    etAccountName.showError(R.string.error_invalid_user_name)
                    false
                }
            }
            .withCustomSeparator()
            .setCustomView(view)
            .build()
    }

    /**
     * Shares the add-account layout and validation but prefills the current name; the footer view
     * is built every time and attached only when deletion is supported.
     */
    open fun createEditAccountDialog(
        context: Context,
        selectedAccount: UserAccount?,
        isDeleteSupported: Boolean,
        onAction: (String) -> Unit,
        onDelete: () -> Unit,
    ): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_account, null)
        // The footer with the delete button is a separate layout, so the main layout stays the
        // same one the new-account dialog uses.
        val footerView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_account_footer, null)
        val etAccountName = view.findViewById<EditText>(R.id.et_account_name)

        footerView.findViewById<Button>(R.id.btn_delete_account).setOnClickListener {
            // onDelete fires only when an account was passed in; with a null selectedAccount the
            // button click does nothing.
            selectedAccount?.let { onDelete() }
        }

        etAccountName.setText(selectedAccount?.name)
        // Places the cursor after the prefilled name, e.g. at index 5 for a five-character name,
        // so typing continues at the end instead of the start.
        etAccountName.setSelection(etAccountName.length())

        // The builder is kept in a variable rather than built inline, because whether the footer
        // is added depends on isDeleteSupported and is decided afterwards.
        val builder = CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_new_account_title_edit_account))
            .withHeaderSeparator()
            .setPositiveText(context.getString(R.string.dialog_new_account_edit_button))
            .setOnPositiveCheck {
                // Same rule as the new-account dialog: the check passes only for non-blank text,
                // and the trimmed value goes to onAction.
                val accountName = etAccountName.text.toString()
                if (Validator.isNotBlank(accountName)) {
                    onAction(accountName.trim())
                    true
                } else {
                    etAccountName.showError(R.string.error_invalid_user_name)
                    false
                }
            }
            .withCustomSeparator()
            .setCustomView(view)

        if (isDeleteSupported) {
            // Must be set before build() below; without it the dialog has no delete button even
            // though its listener was wired above.
            builder.setCustomFooterView(footerView)
        }

        return builder.build()
    }

    open fun createSignupExitDialog(
        context: Context,
        onAction: () -> Unit,
    ): CustomDialog {
        return CustomDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_exit_signup_message))
            .withMessageSeparator()
            .setPositiveText(context.getString(R.string.dialog_exit_signup_action))
            .setNegativeText(context.getString(R.string.dialog_exit_signup_cancel))
            .setOnPositiveCheck {
                onAction()
                // Reports success right after onAction, so leaving signup has no extra condition
                // to pass.
                true
            }
            .build()
    }

    open fun createMessageDialog(
        context: Context,
        message: String,
        positiveButtonText: String,
    ): CustomDialog {
        // A plain notice with caller-supplied texts and no positive check, so pressing the button
        // triggers no caller code.
        return CustomDialog.Builder(context)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveText(positiveButtonText)
            .disableDismissOnPositive()
            .setBottomMargin(8.dpToPxWithContext(context))
            .build()
    }

    open fun createGuestUserDialog(
        context: Context,
        onPositiveButtonClick: () -> Unit,
    ): CustomDialog {
        // Only this dialog and the signup-exit, logout, PPV, rating, settings, get-content,
        // login-failed and update-content dialogs set both button texts; the guest dialog runs
        // code only for the positive choice.
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_guest_user)
            .setHeader(context.getString(R.string.dialog_guest_user_title))
            .setMessage(context.getString(R.string.dialog_guest_user_message))
            .setPositiveText(context.getString(R.string.dialog_guest_user_positive_button))
            .setNegativeText(context.getString(R.string.dialog_guest_user_negative_button))
            .setOnPositiveCheck {
                onPositiveButtonClick.invoke()
                true
            }
            .build()
    }

    open fun createLogoutDialog(
        context: Context,
        onAction: () -> Unit,
    ): CustomDialog {
        return CustomDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_logout_action))
            .setNegativeText(context.getString(R.string.dialog_logout_cancel))
            .setPositiveText(context.getString(R.string.dialog_logout_ok))
            .setOnPositiveCheck {
                onAction()
                true
            }
            .build()
    }

    open fun createForceUpdateDialog(
        context: Context,
        onCancel: () -> Unit,
        onAction: () -> Unit,
    ): CustomDialog {
        // No negative button is set, so onCancel runs only through the dismiss listener, whatever
        // dismisses the dialog.
        return CustomDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_force_update_message))
            .setPositiveText(context.getString(R.string.dialog_force_update_update))
            .setOnPositiveCheck {
                onAction()
                // Unlike the other dialogs, the positive check reports false after calling
                // onAction, and positive dismissal is disabled as well.
                false
            }
            .disableDismissOnPositive()
            .setOnDismissListener {
                // Any dismissal of the dialog reaches the caller through onCancel.
                onCancel()
            }
            .build()
    }

    open fun createPpvDialog(
        context: Context,
        auxiliaryPackage: AuxiliaryPackage,
        onPositiveAction: (AuxiliaryPackage) -> Unit,
        onNegativeAction: (AuxiliaryPackage) -> Unit,
    ): CustomDialog {
        // The same package object is handed to whichever callback fires, so the caller does not
        // have to track which package the dialog was opened for.
        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_ppv_title))
            .setMessage(context.getString(R.string.dialog_ppv_message))
            .setPositiveText(context.getString(R.string.dialog_ppv_action))
            .setNegativeText(context.getString(R.string.dialog_ppv_cancel))
            .setOnPositiveCheck {
                onPositiveAction(auxiliaryPackage)
                true
            }
            .setOnNegativeClickListener {
                // The negative choice has its own listener here, unlike the other two-button
                // dialogs, where only the positive check runs caller code.
                onNegativeAction(auxiliaryPackage)
            }
            .build()
    }

    open fun createRatingDialog(
        context: Context,
        rating: Float,
        onAction: (Float) -> Unit,
    ): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null)
        val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)

        // Clamps the starting value to at least 1: an input of 0 or 0.5 shows 1 star, while 3.5 is
        // passed through unchanged.
        if (rating < 1f) {
            ratingBar.rating = 1f
        } else {
            ratingBar.rating = rating
        }

        // A user tap can still drive the bar to 0, so the listener pushes it back to 1; together
        // with the clamp above, the value read at confirmation is never below 1.
        ratingBar.setOnRatingBarChangeListener { rb, value, _ ->
            // Do not allow 0 to be selected
            if (value == 0f) {
                rb.rating = 1f
            }
        }

        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_rate_title))
            .setPositiveText(context.getString(R.string.dialog_rate_action))
            .setNegativeText(context.getString(R.string.dialog_rate_cancel))
            .setCustomView(view)
            .withCustomSeparator()
            .setIconRes(R.drawable.ic_rate)
            .setOnPositiveCheck {
                // Reads the bar at the moment of confirmation, so the caller gets the user's last
                // choice rather than the initial rating argument.
                onAction(ratingBar.rating)
                true
            }
            .build()
    }

    open fun createStreamSettingsDialog(
        context: Context,
        selectedStreamTransport: Int,
        onAction: (Int) -> Unit,
    ): CustomDialog {
        // Reuses the data-plan layout and its two radio buttons, with the same value mapping as
        // createDataSettingsDialog.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_data_plan, null)
        val rbDashInput = view.findViewById<RadioButton>(R.id.rb_wifi_only)
        val rbHlsInput = view.findViewById<RadioButton>(R.id.rb_mobile_data)

        // 101 belongs to the second option, 102 to the first
        when (selectedStreamTransport) {
            // Any value other than 101 or 102 leaves both buttons unchecked, so the dialog opens
            // with no preselection.
            101 -> {
                rbHlsInput.isChecked = true
            }
            102 -> {
                rbDashInput.isChecked = true
            }
        }

        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_stream_settings_title))
            .setPositiveText(context.getString(R.string.dialog_stream_settings_ok))
            .setNegativeText(context.getString(R.string.dialog_stream_settings_cancel))
            .setIconRes(R.drawable.ic_stream_settings)
            .setCustomView(view)
            .setOnPositiveCheck {
                // Checked in this order; if neither button is checked, onAction is skipped but the
                // check still reports true.
                when {
                    rbHlsInput.isChecked -> onAction(101)
                    rbDashInput.isChecked -> onAction(102)
                }
                true
            }
            .build()
    }

    open fun createGetContentDialog(
        context: Context,
        getContentType: Int,
        subscriptionPlan: SubscriptionPlan?,
        onAction: () -> Unit,
    ): CustomDialog {
        var title: String
        var message: String

        // Picks the title and message by content type: 0 and 2 get their own texts, while 1 and
        // every other value, including negatives, fall back to the video texts.
        when(getContentType) {
            0 -> {
                title = context.getString(R.string.dialog_get_content_series_title)
                message = context.getString(R.string.dialog_get_content_series_message)

            }
            1 -> {
                title = context.getString(R.string.dialog_get_content_video_title)
                message = context.getString(R.string.dialog_get_content_video_message)
            }
            2 -> {
                title = context.getString(R.string.dialog_get_content_channel_title)
                message = context.getString(R.string.dialog_get_content_channel_message)
            }
            else -> {
                title = context.getString(R.string.dialog_get_content_video_title)
                message = context.getString(R.string.dialog_get_content_video_message)
            }
        }

        // The positive and negative texts are the same for all content types; only the header and
        // message vary.
        return CustomDialog.Builder(context)
            .setHeader(title)
            .setMessage(message)
            .setPositiveText(context.getString(R.string.dialog_subscribe_action))
            .setNegativeText(context.getString(R.string.dialog_subscribe_cancel))
            .setOnPositiveCheck {
                onAction()
                true
            }
            .build()
    }

    open fun createLoginFailedDialog(
        context: Context,
        onAction: () -> Unit,
    ): CustomDialog {
        return CustomDialog.Builder(context)
            .setMessage(context.getString(R.string.dialog_login_failed_message))
            .setNegativeText(context.getString(R.string.dialog_login_failed_negative_button))
            .setPositiveText(context.getString(R.string.dialog_login_failed_positive_button))
            .setOnPositiveCheck {
                onAction()
                true
            }
            .build()
    }

    open fun createUpdateContentDialog(
        context: Context,
        callbackPositive: () -> Unit,
    ): CustomDialog {
        // The only dialog here that sets a button orientation, which the builder receives before
        // any other setting.
        return CustomDialog.Builder(context)
            .setOrientation(DialogConfig.ButtonOrientation.VERTICAL)
            .setIconRes(R.drawable.ic_update_content)
            .setHeader(context.getString(R.string.dialog_update_content_title))
            .setMessage(context.getString(R.string.dialog_update_content_message))
            .setNegativeText(context.getString(R.string.dialog_update_content_cancel))
            .setPositiveText(context.getString(R.string.dialog_update_content_ok))
            .setOnPositiveCheck {
                callbackPositive()
                true
            }
            .build()
    }

    open fun createDataSettingsDialog(
        context: Context,
        selectedDataPlanType: Int,
        onAction: (Int) -> Unit,
    ): CustomDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_data_plan, null)
        val rbWifiOnly = view.findViewById<RadioButton>(R.id.rb_wifi_only)
        val rbMobileData = view.findViewById<RadioButton>(R.id.rb_mobile_data)

        // 101 belongs to the second option, 102 to the first
        when (selectedDataPlanType) {
            101 -> {
                rbMobileData.isChecked = true
            }
            102 -> {
                rbWifiOnly.isChecked = true
            }
        }

        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_data_settings_title))
            .setPositiveText(context.getString(R.string.dialog_data_settings_ok))
            .setNegativeText(context.getString(R.string.dialog_data_settings_cancel))
            .setIconRes(R.drawable.ic_data_settings)
            .setCustomView(view)
            .setOnPositiveCheck {
                // Maps the checked button back to the stored value; with no button checked,
                // onAction is not called, yet the check still reports true.
                when {
                    rbMobileData.isChecked -> onAction(101)
                    rbWifiOnly.isChecked -> onAction(102)
                }
                true
            }
            .build()
    }

    open fun createCouponDialog(
        context: Context,
        onAction: () -> Unit,
    ): CustomDialog {
        // The dialog is made non-cancelable and positive dismissal is disabled, so the positive
        // check is the one path that runs caller code.
        return CustomDialog.Builder(context)
            .setHeader(context.getString(R.string.dialog_coupon_header))
            .setMessage(context.getString(R.string.dialog_coupon_message))
            .setIconRes(R.drawable.ic_coupon)
            .setPositiveText(context.getString(R.string.dialog_coupon_ok))
            .setOnPositiveCheck {
                onAction()
                true
            }
            .setCancelable(false)
            .disableDismissOnPositive()
            .build()
    }

    open fun createDownloadLimitDialog(
        context: Context,
    ): CustomDialog {
        // This dialog and the two below share one icon and one button, differing only in their
        // string resources, and none takes a callback.
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_download)
            .setMessage(context.getString(R.string.dialog_download_limit_excceded_message))
            .setPositiveText(context.getString(R.string.dialog_download_limit_excceded_ok))
            .disableDismissOnPositive()
            .build()
    }

    open fun createDownloadNotSupportedDialog(
        context: Context,
    ): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_download)
            .setMessage(context.getString(R.string.dialog_download_not_support_message))
            .setPositiveText(context.getString(R.string.dialog_download_not_support_ok))
            .disableDismissOnPositive()
            .build()
    }

    open fun createWifiDownloadDialog(
        context: Context,
    ): CustomDialog {
        return CustomDialog.Builder(context)
            .setIconRes(R.drawable.ic_download)
            .setMessage(context.getString(R.string.dialog_download_on_wifi_message))
            .setPositiveText(context.getString(R.string.dialog_download_on_wifi_ok))
            .disableDismissOnPositive()
            .build()
    }
}
