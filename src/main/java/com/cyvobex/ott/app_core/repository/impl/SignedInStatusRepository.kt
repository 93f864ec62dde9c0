/*
 * Reports the sign-in state from the current profile alone: no profile gives NOT_SIGNED_IN, a
 * guest profile gives LOG_OUT, and any other profile gives ALREADY_SIGNED_IN.
 */
package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.model.SignInStatus as UserLoginDestination
import com.cyvobex.ott.app_core.repository.LoginDestinationRepository
import io.reactivex.Single

class SignedInStatusRepository(
    private val userLoginController: AuthRepository
) : LoginDestinationRepository {

    override fun getLoginDestination(): Single<UserLoginDestination> {
        val signInStatus = userLoginController.currentProfile().let {
            if (it == null) UserLoginDestination.NOT_SIGNED_IN
            else {
                if (it.isGuestUser) UserLoginDestination.LOG_OUT else UserLoginDestination.ALREADY_SIGNED_IN
            }
        }
        // The status is computed when the method is called, not when the Single is subscribed.
        return Single.just(signInStatus)
    }
}
