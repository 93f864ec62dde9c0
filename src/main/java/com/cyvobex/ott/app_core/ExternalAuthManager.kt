/*
 * Signs in to Facebook with the current profile's email and name and caches the user it gets back.
 * statusEvents does the sign-in and stores the user, so it must complete before isReady turns true
 * or getEvents can succeed.
 */
package com.cyvobex.ott.app_core

import android.content.Intent
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.model.AppExternalAuthUserData as ExternalAuthUser
import com.cyvobex.ott.app_core.model.AppSocialProvider.ProviderType
import com.facebook.login.LoginManager
import io.reactivex.Single

/**
 * The app's ActivityResultDelegate: signs in with Facebook for the account signed in here and hands
 * the Facebook user on for linking. Once signed in, getEvents hands on the same user again.
 */
class ExternalAuthManager(private val authRepository: AuthRepository) : ActivityResultDelegate {
    private var user: ExternalAuthUser? = null

    override fun isReady(): Boolean = user != null

    /**
     * With no completed sign-in, the !! fails the Single with a NullPointerException.
     */
    override fun getEvents(): Single<ExternalAuthUser> = Single.fromCallable { user!! }

    /**
     * fromCallable defers the work, so each subscription signs in again and replaces user. The id
     * is required through getValue, while missing other fields become empty strings.
     */
    override val statusEvents: Single<ExternalAuthUser>
        get() = Single.fromCallable {
            val account = authRepository.currentProfile()
            val facebookUser = LoginManager.getInstance().logIn(account?.email, account?.name)
            ExternalAuthUser(
                ProviderType.FACEBOOK, facebookUser.getValue("id"), facebookUser["name"].orEmpty(),
                facebookUser["email"].orEmpty(), facebookUser["birthday"].orEmpty(), facebookUser["gender"].orEmpty()
            ).also { user = it }
        }

    /**
     * Facebook's sign-in here finishes without an activity of its own, so no result comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
