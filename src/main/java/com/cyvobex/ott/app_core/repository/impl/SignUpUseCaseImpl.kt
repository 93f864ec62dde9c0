/*
 * Registers a user and, unless the result is NOT_CONFIRMED, reloads user info before passing the
 * confirmation status on. An error from sign-up or from loading user info fails the returned
 * Single.
 */
package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus as UserConfirmation
import com.cyvobex.ott.app_core.repository.SignUpUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SignUpUseCaseImpl(
    private val userLoginController: AuthRepository,
    private val dataInitializerController: FirestoreConfigSync
) : SignUpUseCase {

    /**
     * singleOrError fails if signUpSingle completes empty or emits more than once.
     */
    override fun signUp(inputUserData: Map<String, Any?>): Single<UserConfirmation> {
        return userLoginController.signUpSingle(inputUserData)
            .singleOrError()
            .flatMap { confirmation ->
                if (confirmation == UserConfirmation.NOT_CONFIRMED) {
                    Single.just(confirmation)
                } else {
                    // Runs on the thread that delivers the confirmation, before loadUserInfo is
                    // subscribed on io.
                    dataInitializerController.removeUserListener()
                    dataInitializerController.loadUserInfo()
                        .singleOrError()
                        .subscribeOn(Schedulers.io())
                        .map { confirmation }
                }
            }
    }
}
