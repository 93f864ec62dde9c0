/*
 * Signs a user up and, unless the result is NOT_CONFIRMED, also signs in to a third-party service
 * with a token from ThirdPartyTokenSource. It then reloads user info before emitting the original
 * confirmation. Any error logs the user out and, where a matching case exists, is converted to an
 * AuthenticationException.
 */
package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.auth.ThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.exception.NetworkException
import com.cyvobex.ott.app_core.framework.exception.ThirdPartyAuthenticationException
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus as UserConfirmation
import com.cyvobex.ott.app_core.repository.SignUpUseCase
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ThirdPartySignup
constructor(
        private val userLoginController: AuthRepository,
        private val dataInitializerController: FirestoreConfigSync,
        private val thirdPartyAuthenticationRepository: ThirdPartyTokenSource,
        private val thirdPartyAuthenticationManager: ThirdPartyAuthenticator
) :
        SignUpUseCase {
    override fun signUp(inputUserData: Map<String, Any?>): Single<UserConfirmation> {
        // singleOrError fails if signUpSingle emits nothing or more than one item, and that error
        // also triggers logout.
        return userLoginController.signUpSingle(inputUserData)
                .singleOrError()
                .flatMap { confirmation ->
                    if (confirmation == UserConfirmation.NOT_CONFIRMED) {
                        // An unconfirmed user skips both third-party sign-in and user loading.
                        Single.just(confirmation)
                    } else {
                        // subscribeOn moves the subscription to authToken onto an io thread; the
                        // Firebase authenticator blocks there while it awaits its Task.
                        thirdPartyAuth().subscribeOn(Schedulers.io()).flatMap {
                            // Listeners are removed before loadUserInfo runs, so the old ones are
                            // detached first.
                            dataInitializerController.removeUserListener()
                            dataInitializerController.loadUserInfo().singleOrError().subscribeOn(Schedulers.io())
                        }.map { confirmation }
                    }
                }.doOnError { userLoginController.logout() }
                .onErrorResumeNext {
                    // doOnError runs before this mapping, so logout happens for every error,
                    // including those converted here; unmatched errors pass through unchanged.
                    return@onErrorResumeNext when (it) {
                        is ThirdPartyAuthenticationException -> {
                            Single.error(AuthenticationException(AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED))
                        }
                        is NetworkException -> {
                            Single.error(AuthenticationException(AuthenticationException.ErrorCode.NETWORK_ERROR))
                        }
                        else -> {
                            Single.error(it)
                        }
                    }
                }
    }

    // An error from authToken ends the chain, so authenticate is never called.
    private fun thirdPartyAuth(): Single<Unit> {
        // The token string is handed unchanged to authenticate.
        return thirdPartyAuthenticationRepository.authToken.flatMap {
            thirdPartyAuthenticationManager.authenticate(it)
        }
    }
}
