/*
 * Signs a user in by chaining a profile update with the credentials, the subscription observation
 * and a reload of user info, then reports the outcome to analytics. Each step starts from the
 * previous step's emission through flatMap, and the later two are subscribed on the io scheduler.
 * On success, the profile's plan and contact fields are recorded and the analytics user id is set
 * to the email. On failure, a FAIL event is logged and the error still reaches the caller.
 */
package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.analytics.AnalyticsEvent
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.LoginEvent
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ott.app_core.repository.SignInUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SignInUseCaseImpl(
    private val userLoginController: AuthRepository,
    private val subscriptionController: SubscriptionManager,
    private val dataInitializerController: FirestoreConfigSync,
    private val analyticsTracker: AnalyticsTracker

) : SignInUseCase {

    /**
     * The final map to Unit drops the loaded user info, so callers learn only whether sign-in
     * succeeded or failed.
     */
    override fun invoke(email: String, password: String): Single<Unit> {
        return userLoginController.updateProfileSingle(email, password)
            .flatMap { subscriptionController.observeSubscription().subscribeOn(Schedulers.io()) }
            .flatMap {
                // Old listeners are removed before loadUserInfo, so the previous user's listeners
                // do not outlive the switch.
                dataInitializerController.removeUserListener()
                // Only the first emission counts; if loadUserInfo completes empty, firstOrError
                // fails the sign-in.
                dataInitializerController.loadUserInfo().subscribeOn(Schedulers.io())
            }
            .firstOrError()
            .map { }
            .doOnSuccess { logSuccessAnalytics(email, userLoginController.currentProfile()) }
            .doOnError { logFailureAnalytics(email) }
    }

    private fun logFailureAnalytics(email: String) {
        analyticsTracker.trackEvent(LoginEvent(AnalyticsEvent.EventStatus.FAIL, email))
    }

    /**
     * When the profile is null, no user properties are set, but the SUCCESS event and the user id
     * are still recorded.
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
