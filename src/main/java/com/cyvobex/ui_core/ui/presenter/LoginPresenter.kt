/*
 * Checks the email and password locally, then signs in on a background thread and reports the
 * outcome to the view on the main thread. Each failed check notifies the view itself, so login
 * simply stops when validation fails.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.text.TextUtils
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.repository.SignInUseCase
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.ui.callbacks.AuthView

open class LoginPresenter(
    private val mLoginView: AuthView,
    private val mAppProfileController: ProfileController,
    private val mUserInfoController: UserAccountManager,
    private val signInUseCase: SignInUseCase
) : BasePresenter() {

    open fun login(email: String, password: String) {
        if (!validateCredentials(email, password)) {
            return
        }
        signInUseCase.invoke(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginObserver())
    }

    /**
     * Short-circuits: when the email fails, the password is not checked, so the view gets only one
     * callback.
     */
    protected fun validateCredentials(email: String, password: String): Boolean {
        return validateEmail(email) && validatePassword(password)
    }

    fun validateEmail(email: String): Boolean {
        // Surrounding whitespace is ignored for the check only; login still sends the untrimmed
        // email.
        val trimmedEmail = email.trim()
        if (!Validator.isEmailValid(trimmedEmail)) {
            mLoginView.onLoginRequired()
            return false
        }
        return true
    }

    fun validatePassword(password: String): Boolean {
        // Only an empty password fails; it is not trimmed, so a password of spaces passes.
        if (TextUtils.isEmpty(password)) {
            mLoginView.onSessionExpired()
            return false
        }
        return true
    }

    private inner class LoginObserver : ManagedSingleObserver<Unit>() {
        override fun onSuccess(t: Unit) {
            mLoginView.onLoginSuccess()
        }

        override fun onError(e: Throwable) {
            // Any other throwable is replaced by an UNKNOWN_ERROR exception, so the view always
            // receives this type.
            val validationException =
                e as? AuthenticationException
                    ?: AuthenticationException(AuthenticationException.ErrorCode.UNKNOWN_ERROR)
            mLoginView.showAuthError(validationException)
            timber.log.Timber.e(e)
        }
    }
}
