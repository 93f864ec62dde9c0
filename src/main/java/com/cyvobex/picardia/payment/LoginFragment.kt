/*
 * Extends the shared email login screen with this app's presenter setup, its field validation and
 * how its errors are shown. createPresenter wires a LoginPresenter to a sign-in use case built
 * from AppController services. The presenter validates input as it changes and reports results
 * through onLoginRequired, onSessionExpired and showAuthError. Field errors appear in a TextView
 * under each field, while authentication errors use the shared tvError view, which is hidden again
 * whenever a login is submitted.
 */
package com.cyvobex.picardia.payment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvobex.ott.app_core.auth.firebase.FirebaseThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.signin.PlansFirstSignInUseCase as SignInUseCase
import com.cyvobex.ui_core.ui.fragments.EmailLoginFragment
import com.cyvobex.ui_core.ui.presenter.LoginPresenter
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R

class LoginFragment : EmailLoginFragment() {

    companion object {
        fun newInstance(): EmailLoginFragment {
            return LoginFragment()
        }

        /**
         * Ignores the clicked view and asks the login navigation listener to open the login flow.
         */
        private fun onSignInClick(loginFragment: LoginFragment, view: View) {
            loginFragment.loginNavigationListener.openLogin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refreshes the host's toolbar only after the base class has built the view.
        loginActivityListener.updateToolbar()


        requireView().findViewById<TextView>(ViewIds.sign_in_btn).setOnClickListener {
            onSignInClick(this, it)
        }

    }

    /**
     * The use case gets six collaborators: the auth and download managers, Firestore, the API
     * service, a Firebase third-party authenticator and the analytics tracker. It is then handed
     * to LoginPresenter together with the event sender and account manager.
     */
    override fun createPresenter() {
        val appController = AppController.getInstance()
        val signInUseCase =
            SignInUseCase(
                appController.authManager,
                appController.downloadManager,
                appController.firestoreManager,
                appController.apiService,
                FirebaseThirdPartyAuthenticator(),
                AnalyticsTracker.getInstance()
            )
        mPresenter=
            LoginPresenter(this,
                appController.eventSender,
                appController.accountManager,
                signInUseCase)
    }

    override fun onEmailChanged(email: String) {
        // Only a valid value clears the error. Invalid input leaves any error that is already
        // shown untouched.
        if (mPresenter.validateEmail(email)) {
            clearFieldError(requireView().findViewById<EditText>(ViewIds.editEmail), requireView().findViewById<TextView>(ViewIds.tvEmailError))
        }
    }

    override fun onPasswordChanged(password: String) {
        if (mPresenter.validatePassword(password)) {
            clearFieldError(requireView().findViewById<EditText>(ViewIds.editPassword), requireView().findViewById<TextView>(ViewIds.tvPasswordError))
        }
    }

    override fun submitLogin() {
        // Hides the previous auth error after the base submission starts, so a stale message does
        // not stay on screen.
        super.submitLogin()
        requireView().findViewById<View>(ViewIds.tvError).hide()
    }

    override fun showAuthError(authenticationException: AuthenticationException) {
        dialog?.dismiss()
        // Each known error code maps to its own message. Any other code falls back to the
        // unknown-error text.
        val messageResId = when (authenticationException.errorCode) {
            AuthenticationException.ErrorCode.LOGIN_FAILED_WRONG_USER -> R.string.error_wrong_password
            AuthenticationException.ErrorCode.USER_NOT_CONFIRMED -> R.string.error_user_not_confirmed
            AuthenticationException.ErrorCode.USER_BLOCKED -> R.string.error_user_blocked
            AuthenticationException.ErrorCode.NETWORK_ERROR -> R.string.error_connection
            else -> R.string.error_unknown
        }

        requireView()
            .findViewById<TextView>(ViewIds.tvError)
            .apply { setText(messageResId) }
            .also { it.show() }
    }

    /**
     * Picks the blank-field message when the email is empty after trimming and the invalid-email
     * message otherwise. For example, "  " gives login_invalid_blank and "abc" gives
     * login_invalid_email.
     */
    override fun onLoginRequired() {
        dialog?.dismiss()
        val emailView = requireView().findViewById<EditText>(ViewIds.editEmail)
        val messageResId = emailView
            .validateNotBlank()
            ?: R.string.login_invalid_email

        showFieldError(messageResId, requireView().findViewById<EditText>(ViewIds.editEmail), requireView().findViewById<TextView>(ViewIds.tvEmailError))
    }

    override fun onSessionExpired() {
        dialog?.dismiss()
        showFieldError(R.string.login_invalid_password, requireView().findViewById<EditText>(ViewIds.editPassword), requireView().findViewById<TextView>(ViewIds.tvPasswordError))
    }

    /**
     * Hides the error view and clears its text, so a later show starts empty.
     */
    private fun clearFieldError(field: EditText, layout: TextView) {
        layout.hide()
        layout.text = null
    }

    private fun showFieldError(
        messageResId: Int,
        field: EditText,
        layout: TextView
    ) {
        // Moves focus to the offending field before showing the message beneath it.
        field.requestFocus()
        layout.apply {
            show()
            setText(messageResId)
        }
    }

    /**
     * Returns null for any text that has content after trimming, because the inner return exits
     * the function. For blank text, takeUnless yields null and the elvis supplies
     * login_invalid_blank.
     */
    private fun TextView.validateNotBlank(): Int? {
        return text
            .toString()
            .trim()
            .takeUnless { it.isBlank() }
            ?.let { return null }
            ?: R.string.login_invalid_blank
    }
}
