/*
 * Drives an email and password sign-in screen. onAttach requires the host Activity to implement
 * two listener interfaces, onCreateView builds a LoginPresenter from AppController singletons, and
 * onViewCreated and onResume wire the buttons and text fields. Field edits go to the presenter for
 * validation, and the primary button shows a shared loading dialog and passes the entered
 * credentials to the presenter. The presenter answers through the AuthView callbacks, each of
 * which dismisses the loading dialog first. The presenter is disposed in onDestroyView.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dialog2.AppProviders
import app.dialog2.ui.R
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.repository.impl.SignInUseCaseImpl
import com.cyvobex.ott.app_core.util.AppUtils
import com.cyvobex.ui_core.ui.callback.PlayerListener
import com.cyvobex.ui_core.ui.actions.ControlListener
import com.cyvobex.ui_core.ui.presenter.LoginPresenter
import com.cyvobex.ui_core.ui.callbacks.AuthView
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.showError

open class EmailLoginFragment : Fragment(), AuthView {

    protected lateinit var mPresenter: LoginPresenter
    protected lateinit var loginNavigationListener: ControlListener
    /*
     * Parent Activity must be implementing two listeners
     * Login Navigation listener, for navigation
     * Login Activity listener, for activity controlling
     */
    protected lateinit var loginActivityListener: PlayerListener
    /**
     * Created on the first submit and reused after that. It stays null if the fragment had no
     * context at that moment, and every `?.` use copes with that.
     */
    protected var dialog: AlertDialog? = null

    companion object

    /**
     * The link is opened in a tab tinted with the theme's colorPrimary attribute. Nothing happens
     * while the fragment is detached and context is null.
     */
    private fun openForgotPasswordLink() {
        context?.let { ctx ->
            val url = getString(R.string.forgot_password_link)
            AppNavigator.openUrlInTab(ctx, url, R.attr.colorPrimary)
        }
    }

    private fun showExternalErrorDialog(code: Int?, detail: String?) {
        val errorMessage = getString(R.string.authentication_general_error)
        // The format string receives the general error text, the numeric code and the detail as
        // they are, including null values.
        val message = getString(R.string.dialog_signup_external_error_message, errorMessage, code, detail)
        val button = getString(R.string.dialog_signup_external_error_positive_button)
        val dialog = AppProviders.dialogProvider.createMessageDialog(requireContext(), message, button)
        dialog.showDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose()
    }

    override fun showAuthError(authenticationException: AuthenticationException) {
        // Codes not listed here fall to the general message. EXTERNAL_AUTH_ERROR_CODE is among
        // them, but it is routed to its own dialog below, so its id is never shown.
        val errorMssgId = when (authenticationException.errorCode) {
            AuthenticationException.ErrorCode.LOGIN_FAILED_WRONG_USER -> R.string.error_wrong_user
            AuthenticationException.ErrorCode.USER_NOT_CONFIRMED -> R.string.error_user_not_confirmed
            AuthenticationException.ErrorCode.USER_BLOCKED -> R.string.error_user_blocked
            AuthenticationException.ErrorCode.NETWORK_ERROR -> R.string.error_network
            AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED -> R.string.error_third_party_authentication
            else -> R.string.error_login_general
        }

        // Dismissed before either the external-error dialog or the toast appears, so the spinner
        // never stays over the error.
        dialog?.dismiss()

        if (authenticationException.errorCode == AuthenticationException.ErrorCode.EXTERNAL_AUTH_ERROR_CODE) {
            showExternalErrorDialog(authenticationException.code, authenticationException.detail)
        } else {
            Toast.makeText(context, errorMssgId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoginSuccess() {
        dialog?.dismiss()
        loginNavigationListener.onLoginCompleted()
    }

    /**
     * Open so subclasses can build the presenter from other dependencies. It must run before
     * anything touches mPresenter, which onCreateView guarantees.
     */
    open fun createPresenter() {
        val appController = AppController.getInstance()
        val userLoginController = appController.authManager
        val subscriptionController = appController.downloadManager
        val dataInitController = appController.firestoreManager
        val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        val useCase = SignInUseCaseImpl(
            userLoginController,
            subscriptionController,
            dataInitController,
            analyticsTracker
        )
        val profileController = appController.eventSender
        val userInfoController = appController.accountManager
        mPresenter = LoginPresenter(this, profileController, userInfoController, useCase)
    }

    open fun onEmailChanged(newValue: String) {
        mPresenter.validateEmail(newValue)
    }

    open fun onPasswordChanged(newValue: String) {
        mPresenter.validatePassword(newValue)
    }

    open fun submitLogin() {
        AppUtils.hideKeyboard(activity)
        // The dialog is built only once. With no context it stays null, and the login still runs,
        // just without a loading indicator.
        if (dialog == null) {
            context?.let { dialog = AppNavigator.showLoadingDialog(it, null) }
        }
        dialog?.show()
        // The email is trimmed but the password is not, so spaces around the password are sent as
        // typed.
        mPresenter.login(

            requireView().findViewById<EditText>(R.id.editEmail).text.toString().trim(),
            requireView().findViewById<EditText>(R.id.editPassword).text.toString()
        )
    }

    override fun onLoginRequired() {
        dialog?.dismiss()
        requireView().findViewById<TextView>(R.id.editEmail).showError(R.string.error_email)
    }

    override fun onSessionExpired() {
        dialog?.dismiss()
        requireView().findViewById<TextView>(R.id.editPassword).showError(R.string.error_password)
    }

    /**
     * Watchers are attached only here, once the view exists, so edits reach the presenter's
     * validators only from the first resume onward.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextView>(R.id.editEmail).addAfterTextChangedListener(::onEmailChanged)
        requireView().findViewById<TextView>(R.id.editPassword).addAfterTextChangedListener(::onPasswordChanged)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonPrimary).setOnClickListener {
            submitLogin()
        }
        requireView().findViewById<TextView>(R.id.textForgotPassword).setOnClickListener { openForgotPasswordLink() }
    }

    /**
     * The ControlListener check comes first, so a host that lacks both interfaces fails on the
     * navigation message. Either failure throws at attach time, before any view is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ControlListener) {
            loginNavigationListener = context
        } else {
            throw RuntimeException("Parent Activity must implement LoginNavigationListener Interface")
        }

        if (context is PlayerListener) {
            loginActivityListener = context
        } else {
            throw RuntimeException("Parent Activity Must Implement LoginActivityListener")
        }
    }

    /**
     * createPresenter runs here, before onViewCreated and onResume rely on mPresenter. Then the
     * activity listener gets onEmailLoginShown followed by onPlay.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_email_login, container, false)
        createPresenter()
        loginActivityListener.onEmailLoginShown()
        loginActivityListener.onPlay()
        return view
    }
}
