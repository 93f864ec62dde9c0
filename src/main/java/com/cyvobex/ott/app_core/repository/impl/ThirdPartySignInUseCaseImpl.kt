/*
 * Signs a user in like the email flow, but adds a third-party authentication step between the
 * profile update and the subscription observation. That step takes a token from the token source
 * and passes it to the authenticator. Every failure logs a FAIL event and logs the user out. After
 * that, a ThirdPartyAuthenticationException is replaced by an AuthenticationException with
 * THIRD_PARTY_AUTHENTICATION_FAILED, and other errors pass through unchanged.
 */
package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.analytics.AnalyticsEvent
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.LoginEvent
import com.cyvobex.ott.app_core.auth.ThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import com.cyvobex.ott.app_core.framework.exception.ThirdPartyAuthenticationException
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ott.app_core.repository.SignInUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ThirdPartySignInUseCaseImpl(
    private val userLoginController: AuthRepository,
    private val subscriptionController: SubscriptionManager,
    private val dataInitializerController: FirestoreConfigSync,
    private val thirdPartyAuthenticationRepository: ThirdPartyTokenSource,
    private val thirdPartyAuthenticationManager: ThirdPartyAuthenticator,
    private val analyticsTracker: AnalyticsTracker

) : SignInUseCase {

    override fun invoke(email: String, password: String): Single<Unit> {
        // The steps run one after another: the profile update, then token and authentication on
        // io, then the subscription, then the user info reload; firstOrError takes the first user
        // info emission.
        return userLoginController.updateProfileSingle(email, password)
            .flatMap { thirdPartyAuth().toObservable().subscribeOn(Schedulers.io()) }
            .flatMap { subscriptionController.observeSubscription().subscribeOn(Schedulers.io()) }
            .flatMap {
                dataInitializerController.removeUserListener()
                dataInitializerController.loadUserInfo().subscribeOn(Schedulers.io())
            }
            .firstOrError()
            .map { }
            .doOnSuccess { logSuccessAnalytics(email, userLoginController.currentProfile()) }
            .doOnError {
                // A failure at any step signs the user out, so the partial session from updateProfileSingle is
                // not kept.
                logFailureAnalytics(email)
                userLoginController.logout()
            }
            .onErrorResumeNext {
                // Runs after doOnError, so the logout and the FAIL event happen before the error
                // is translated.
                if(it is ThirdPartyAuthenticationException){
                    Single.error<Unit>(AuthenticationException(AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED))
                }else{
                    Single.error(it)
                }
            }
    }

    private fun thirdPartyAuth() = thirdPartyAuthenticationRepository.authToken
        .flatMap {
            thirdPartyAuthenticationManager.authenticate(it)
        }

    private fun logFailureAnalytics(email: String) {
        analyticsTracker.trackEvent(LoginEvent(AnalyticsEvent.EventStatus.FAIL, email))
    }

    /**
     * A null profile skips the user properties; the SUCCESS event and the email user id are still
     * recorded.
     */
    private fun logSuccessAnalytics(email: String, userData: SubscriptionPayload?) {
        userData?.apply {
            analyticsTracker.setUserProperty("plan_id", planId)
            analyticsTracker.setUserProperty("plan_expiry", planExpiry.toString())
            analyticsTracker.setUserProperty("name", name ?: "")
            analyticsTracker.setUserProperty("email", this.email ?: "")
        }
        analyticsTracker.trackEvent(LoginEvent(AnalyticsEvent.EventStatus.SUCCESS, email))
        analyticsTracker.setUserId(email)
    }
}
