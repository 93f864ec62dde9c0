/*
 * Drives a sign-up form whose setup order matters: onAttach binds the host activity's two callback
 * interfaces, onCreate builds the presenter, onCreateView inflates the form and captures the
 * optional email-confirmation field, and onViewCreated wires each input to a per-field validation
 * call on the presenter. Submitting hides the keyboard, shows a shared loading dialog and hands
 * all six field values to the presenter. The presenter answers through the view-interface
 * callbacks below. Each of these first dismisses that dialog, then marks one field with an error,
 * shows a toast or failure dialog, or navigates home or to login through the host.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.repository.impl.SignUpUseCaseImpl
import com.cyvobex.ott.app_core.util.AppUtils
import com.cyvobex.ui_core.ui.callback.PlayerListener as LoginActivityListener
import com.cyvobex.ui_core.ui.actions.ControlListener as LoginNavigationListener
import com.cyvobex.ui_core.ui.presenter.SignUpPresenter
import com.cyvobex.ui_core.ui.callbacks.SubscriptionView as SignUpView
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.resolveThemeAttr
import com.cyvobex.ui_core.util.showError

import app.dialog2.AppProviders
import app.ui.core.R

open class LoginFragment : Fragment(), SignUpView {

    /**
     * Assigned only by initPresenter, so a subclass overriding it must still set this before any
     * view callback fires.
     */
    protected lateinit var mPresenter: SignUpPresenter
    protected lateinit var loginNavigationListener: LoginNavigationListener
    private lateinit var loginActivityListener: LoginActivityListener
    /**
     * Created lazily on the first showDialog and kept afterwards, so later submits reuse the same
     * instance.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Stays null when the inflated layout has no confirmation field; every use goes through a safe
     * call.
     */
    private var emailConfirmField: EditText? = null

    /**
     * Does nothing when the terms link string resource is empty; otherwise opens it in a Custom
     * Tab tinted with the theme's primary color, or dark gray when there is no context.
     */
    private fun openTermsLink() {
        val terms_link = getString(R.string.terms_link)
        if (TextUtils.isEmpty(terms_link)) return

        val uri = Uri.parse(terms_link)

        val builder = androidx.browser.customtabs.CustomTabsIntent.Builder()
        builder.setToolbarColor(context?.resolveThemeAttr(R.attr.colorPrimary) ?: Color.DKGRAY)
        val customTabs = builder.build()
        customTabs.launchUrl(requireContext(), uri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed together with the fragment.
        mPresenter.dispose()
    }

    /**
     * Picks a message per error code, with any unlisted code falling back to the generic sign-up
     * failure text. Third-party authentication failure instead shows a provider dialog whose
     * action reopens login, and returns before the toast.
     */
    override fun showSubscriptionError(authenticationException: AuthenticationException) {
        dismissDialog()

        val messageResId: Int = when (authenticationException.errorCode) {
            AuthenticationException.ErrorCode.SIGNUP_FAILED_EMAIL_EXISTS -> R.string.error_email_exists
            AuthenticationException.ErrorCode.SIGNUP_FAILED_PASSWORD_ERROR -> R.string.error_sign_up_password
            AuthenticationException.ErrorCode.NETWORK_ERROR -> R.string.error_network
            AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED -> R.string.error_third_party_authentication
            else -> R.string.error_sign_up_failed
        }

        if (authenticationException.errorCode == AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED) {
            AppProviders.dialogProvider.createLoginFailedDialog(requireContext()) {
                loginNavigationListener.openLogin()
            }.showDialog()

            return
        }

        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Saves the user id before navigating home.
     */
    override fun onSubscribe() {
        dismissDialog()
        mPresenter.saveUserId()
        loginNavigationListener.openHome()
    }

    override fun onUnsubscribe() {
        dismissDialog()
        loginNavigationListener.openLogin()
    }

    /**
     * Runs after onCreateView, so emailConfirmField is already resolved here; when it is null no
     * listener is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.editFirstName)
            .addAfterTextChangedListener(this::onFirstNameChanged)
        view.findViewById<TextView>(R.id.editLastName)
            .addAfterTextChangedListener(this::onLastNameChanged)
        view.findViewById<TextView>(R.id.editEmail)
            .addAfterTextChangedListener(this::onEmailChanged)
        emailConfirmField?.addAfterTextChangedListener(this::onEmailConfirmChanged)
        view.findViewById<TextView>(R.id.editPassword)
            .addAfterTextChangedListener(this::onPasswordChanged)
        view.findViewById<TextView>(R.id.editPasswordConfirm)
            .addAfterTextChangedListener(this::onPasswordConfirmChanged)
        view.findViewById<Button>(R.id.btnSignUp).setOnClickListener { onSubmit() }
        view.findViewById<TextView>(R.id.textTerms).setOnClickListener { openTermsLink() }
    }

    /**
     * Reports an invalid first name on the first-name field.
     */
    override fun showPlans() {
        dismissDialog()
        view!!.findViewById<TextView>(R.id.editFirstName).showError(R.string.error_invalid_first_name)
    }

    /**
     * Builds the presenter from the app-wide managers held by AppController.
     */
    open fun initPresenter() {
        mPresenter = SignUpPresenter(
            this,
            SignUpUseCaseImpl(
                AppController.getInstance().authManager,
                AppController.getInstance().firestoreManager
            ),
            AppController.getInstance().accountManager
        )
    }

    /**
     * Marks the password-confirmation field with a mismatch error.
     */
    override fun onRestore() {
        dismissDialog()
        view!!.findViewById<TextView>(R.id.editPasswordConfirm).showError(R.string.error_password_mismatch)
    }

    /**
     * Only hides the dialog; the instance is kept for reuse.
     */
    protected fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * If the context is null the dialog is never created and the final show is a no-op.
     */
    protected fun showDialog() {
        if (loadingDialog == null) {
            context?.apply {
                loadingDialog = AppNavigator.showLoadingDialog(this, null)
            }
        }
        loadingDialog?.show()
    }

    /**
     * Names are trimmed but email and passwords are passed as typed, so surrounding spaces in a
     * password reach the presenter.
     */
    open fun onSubmit() {
        AppUtils.hideKeyboard(activity)
        showDialog()
        val email = view!!.findViewById<EditText>(R.id.editEmail).text.toString()
        val emailConfirm = emailConfirmField?.text.toString()
        val firstName = view!!.findViewById<EditText>(R.id.editFirstName).text.toString().trim()
        val lastName = view!!.findViewById<EditText>(R.id.editLastName).text.toString().trim()
        val password = view!!.findViewById<EditText>(R.id.editPassword).text.toString()
        val passwordConfirm = view!!.findViewById<EditText>(R.id.editPasswordConfirm).text.toString()
        mPresenter.validateAndSignUp(
            email,
            emailConfirm,
            firstName,
            lastName,
            password,
            passwordConfirm
        )
    }

    /**
     * Reads the current email field on each keystroke, so the confirmation is always compared
     * against the latest email.
     */
    open fun onEmailConfirmChanged(emailConfirm: String) {
        val email = view!!.findViewById<EditText>(R.id.editEmail).text.toString()
        mPresenter.validateEmailConfirmation(email, emailConfirm)
    }

    open fun onEmailChanged(email: String) {
        mPresenter.validateEmail(email)
    }

    open fun onFirstNameChanged(firstName: String) {
        mPresenter.validateFirstName(firstName)
    }

    open fun onLastNameChanged(lastName: String) {
        mPresenter.validateLastName(lastName)
    }

    /**
     * Like the email check, compares against the password field's current text rather than a
     * cached value.
     */
    open fun onPasswordConfirmChanged(passwordConfirm: String) {
        val password = view!!.findViewById<EditText>(R.id.editPassword).text.toString()
        mPresenter.validatePasswordConfirmation(password, passwordConfirm)
    }

    open fun onPasswordChanged(password: String) {
        mPresenter.validatePassword(password)
    }

    /**
     * Marks the email field as invalid.
     */
    override fun onAccountUpdated() {
        dismissDialog()
        view!!.findViewById<TextView>(R.id.editEmail).showError(R.string.error_invalid_email)
    }

    /**
     * Marks the last-name field as invalid.
     */
    override fun onCancelled() {
        dismissDialog()
        view!!.findViewById<TextView>(R.id.editLastName).showError(R.string.error_invalid_last_name)
    }

    /**
     * Fails fast with a RuntimeException unless the host activity implements both listener
     * interfaces; onCreateView relies on these being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        loginNavigationListener = if (context is LoginNavigationListener) {
            context
        } else {
            throw RuntimeException(
                "Parent activity must implement LoginNavigationListener"
            )
        }

        loginActivityListener = if (context is LoginActivityListener) {
            context
        } else {
            throw RuntimeException("Parent Activity Must Implement LoginActivityListener")
        }
    }

    /**
     * Shows the mismatch error only when the layout has a confirmation field.
     */
    override fun showBilling() {
        dismissDialog()
        emailConfirmField?.let { emailConfirmField ->
            emailConfirmField.showError(R.string.error_email_mismatch)
        }
    }

    /**
     * Maps the presenter's numeric code to a password message: for example 2 gives the length
     * error, 3 the format error, and any other value such as 1 the generic invalid-password text.
     */
    override fun setPlan(errorCode: Int) {
        dismissDialog()
        val textRes = when (errorCode) {
            3 -> R.string.error_password_format
            2 -> R.string.error_password_length
            else -> R.string.error_password_invalid
        }
        view!!.findViewById<TextView>(R.id.editPassword).showError(textRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any view callback, since the text listeners and onDestroy use
        // the lateinit mPresenter. It is open so subclasses can supply their own presenter.
        initPresenter()
    }

    /**
     * Notifies the host that sign-up opened and asks it to refresh the toolbar once the view is
     * inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sign_up, container, false).also {
            loginActivityListener.onSignUpOpened()
            loginActivityListener.updateToolbar()
            // Not every layout variant defines the email confirmation field
            try {
                emailConfirmField = it.findViewById(R.id.editEmailConfirm)
            } catch (ignored: NoSuchFieldError) {}
        }
    }

    companion object {}
}
