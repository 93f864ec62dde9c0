/*
 * Drives a password change screen and reports its progress and result to a ProgressView. On
 * construction it shows the current profile's email if one is available. changePassword passes the
 * old and new passwords to AuthRepository.login and runs the call on the io scheduler. Results are
 * delivered on the main thread to PasswordChangeObserver, which maps success and each error type
 * to view calls.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.exception.FatalStartupError
import com.cyvobex.ott.app_core.exception.InvalidPasswordException
import com.cyvobex.ui_core.ui.callbacks.ProgressView

class PasswordPresenter(
    private val view: ProgressView,
    private val userLoginController: AuthRepository
) : BasePresenter() {

    /**
     * Nothing is shown when there is no current profile or its email is null.
     */
    init {
        var name: String? = null
        val user = userLoginController.currentProfile()
        if (user != null) {
            name = user.email
        }
        if (name != null) {
            view.showMessage(name)
        }
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // Called before the request starts, so the view changes state ahead of any result.
        view.onRetry()
        val singleObservable = userLoginController.login(oldPassword, newPassword)

        singleObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PasswordChangeObserver())
    }

    inner class PasswordChangeObserver : ManagedSingleObserver<Boolean>() {

        override fun onSuccess(t: Boolean) {
            view.hideLoading()
            view.showLoading()
        }

        override fun onError(e: Throwable) {
            view.hideLoading()
            // InvalidPasswordException maps to hideNetworkError, FatalStartupError to
            // showNetworkError, and any other error to onDismiss; hideLoading runs first in every
            // case.
            if (e is InvalidPasswordException) {
                view.hideNetworkError()
            } else if (e is FatalStartupError) {
                view.showNetworkError()
            } else {
                view.onDismiss()
            }
        }
    }
}
