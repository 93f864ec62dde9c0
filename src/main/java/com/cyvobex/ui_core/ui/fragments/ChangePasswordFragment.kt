/*
 * A password-change form built on ScrollLayoutBinding: the primary, secondary and tertiary widgets
 * hold the current password, the new password and its confirmation, and each one gets a validation
 * rule. The action button submits through PasswordPresenter only when ValidationChecker accepts
 * all three widgets. onAttach requires the host to implement AccountSettingsNavigation.
 * onCreateView must set the binding before onViewCreated creates the presenter and the validation
 * rules. Results come back through the ProgressView callbacks, which show dialogs, toasts or body
 * text.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ui.mobile.R
import app.ui.binding.ScrollLayoutBinding
import app.dialog.CustomDialog
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ui_core.ui.fragments.navigation.AccountSettingsNavigation
import com.cyvobex.ui_core.ui.presenter.PasswordPresenter
import com.cyvobex.ui_core.ui.callbacks.ProgressView
import com.cyvobex.ui_core.ui.validation.ValidationChecker
import com.cyvobex.ui_core.ui.validation.rules.ConfirmationErrorType
import com.cyvobex.ui_core.ui.validation.rules.ConfirmationRule
import com.cyvobex.ui_core.ui.validation.rules.EmptyInputRule
import com.cyvobex.ui_core.ui.validation.rules.ErrorType
import com.cyvobex.ui_core.ui.validation.rules.MessageResolver
import com.cyvobex.ui_core.ui.validation.rules.PasswordErrorType
import com.cyvobex.ui_core.ui.validation.rules.PasswordRule
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.dpToPx

open class ChangePasswordFragment : Fragment(), ProgressView {

    /**
     * Created in onViewCreated, so a presenter callback is only valid once the view exists.
     */
    private lateinit var presenter: PasswordPresenter
    /**
     * Set in onAttach from the hosting context and used by the positive action of the dialog shown
     * in showLoading.
     */
    private lateinit var navigation: AccountSettingsNavigation
    /**
     * Loading dialog, created in onRetry and dismissed in hideLoading.
     */
    private var dialog: AlertDialog? = null

    /**
     * Protected so that subclasses overriding setupValidation can reach the widgets. It is set in
     * onCreateView.
     */
    protected lateinit var binding: ScrollLayoutBinding

    companion object {

        /**
         * Takes no arguments, so no Bundle is attached.
         */
        fun newInstance(): ChangePasswordFragment = ChangePasswordFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScrollLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appController = AppController.getInstance()
        presenter = PasswordPresenter(
            this,
            appController.authManager
        )
        setupValidation()

        binding.actionButton.setOnClickListener { saveChanges() }
    }

    /**
     * Open for subclasses to swap rules. Each MessageResolver maps an error to a string resource
     * id; returning null gives that error no message resource.
     */
    open fun setupValidation() {
        binding.primaryWidget.validationField = EmptyInputRule
        binding.secondaryWidget.validationField = PasswordRule(object : MessageResolver {
            override fun resolveMessage(validationError: ErrorType): Int? {
                // Only the short and long errors have their own text, so any other password error
                // falls back to the required-field message.
                return when (validationError) {
                    PasswordErrorType.SHORT_PASSWORD -> R.string.change_password_short_password
                    PasswordErrorType.LONG_PASSWORD -> R.string.change_password_long_password
                    else -> R.string.change_password_required_field
                }
            }
        })
        binding.tertiaryWidget.validationField = ConfirmationRule(object : MessageResolver {
            override fun resolveMessage(validationError: ErrorType): Int? {
                // Identity comparison with ===. Both empty cases share the required-field text, a
                // mismatch has its own text, and anything else maps to null.
                return when {
                    validationError === ConfirmationErrorType.FIRST_INPUT_EMPTY ||
                            validationError === ConfirmationErrorType.SECOND_INPUT_EMPTY -> R.string.change_password_required_field
                    validationError === ConfirmationErrorType.INPUTS_NOT_MATCH -> R.string.change_password_mismatch
                    else -> null
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here, at attach time, surfaces a wrong host right away instead of at the first
        // navigation call.
        navigation = context as? AccountSettingsNavigation
            ?: throw Exception("activity should implement AccountSettingsNavigation")
    }

    /**
     * Shows a success-styled dialog whose positive action calls navigation.goBack. The built
     * dialog is not stored in the dialog field, so hideLoading does not dismiss it.
     */
    override fun showLoading() {
        context?.let { safeContext ->
            CustomDialog.Builder(safeContext)
                .setIconRes(R.drawable.ic_success)
                .setHeader(getString(R.string.dialog_change_password_title))
                .setMessage(getString(R.string.dialog_change_password_message))
                .setPositiveText(getString(R.string.dialog_change_password_positive_button))
                .setOnPositiveCheck { navigation.goBack(); true }
                .disableDismissOnPositive()
                .setBottomMargin(16.dpToPx())
                .build()
                .showDialog()
        }
    }

    override fun hideLoading() {
        dialog?.dismiss()
    }

    override fun onRetry() {
        // The first call creates the loading dialog through AppNavigator, and later calls show the
        // cached one again. When detached with no cached dialog, nothing happens.
        if (dialog == null) context?.let { safeContext ->
            dialog = AppNavigator.showLoadingDialog(safeContext, null)
        } else {
            dialog?.show()
        }
    }

    override fun onDismiss() {
        Toast.makeText(context, getString(R.string.change_password_error), Toast.LENGTH_LONG)
            .show()
    }

    private fun saveChanges() {
        // The current and new passwords are trimmed and read before validation. The confirmation
        // widget is only validated and never passed to the presenter.
        val requiredCurrent = binding.primaryWidget.text.trim().toString()
        val requiredNew = binding.secondaryWidget.text.trim().toString()
        if (ValidationChecker.isValid(
                binding.primaryWidget,
                binding.secondaryWidget,
                binding.tertiaryWidget
            )
        ) {
            presenter.changePassword(requiredCurrent, requiredNew)
        }
    }

    override fun showNetworkError() {
        Toast.makeText(context, getString(R.string.general_error_message), Toast.LENGTH_LONG)
            .show()
    }

    override fun hideNetworkError() {
        Toast.makeText(context, getString(R.string.change_password_failed), Toast.LENGTH_LONG)
            .show()
    }

    override fun showMessage(email: String) {
        // The email is inserted into the formatted resource string, and the result replaces the
        // body text.
        val res = getString(R.string.change_password_email_message, email)
        binding.bodyText.text = res
    }
}
