/*
 * Subscription manager that sends plan, package and status-check actions through
 * SubscriptionApiClient and copies the returned state into the stored user. Each public method
 * wraps one setSubscriptionAction call in Observable.create. On success it calls
 * handleSubscriptionStatus on the main thread, then emits true and completes; on failure it
 * forwards the error. handleSubscriptionStatus updates and saves the cached user, turns
 * notifications off and removes the preference key the response names.
 */
package com.cyvobex.picardia.subscription2

import android.content.Context
import app.network.SubscriptionRepository.Companion as SubscriptionInfo
import app.auth.response.SubscriptionStateResponse
import account.SubscriptionRepository
import com.cyvobex.ott.app_core.controller.ConfigCache
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.util.AnalyticsHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SubscriptionControllerImpl(
    context: Context,
    preferencesRepository: Preferences,
    plansRepository: PlansRepository,
    userPlanRepository: CurrentPlanSource,
    firebaseAnalyticsHelper: AnalyticsHelper,
    deviceId: String,
    remoteSubscriptionRepository: SubscriptionRepository,
    userRepository: UserDataRepository,
    appDataController: ConfigCache,
    private val newSubscriptionApi: SubscriptionApiClient
) : SubscriptionManager(
    context, preferencesRepository, userRepository, plansRepository,
    userPlanRepository, appDataController,
    firebaseAnalyticsHelper, deviceId, remoteSubscriptionRepository
) {
    /**
     * Private copies are needed because these constructor parameters are not properties; the same
     * instances also go to the superclass.
     */
    private val preferencesRepository2: Preferences = preferencesRepository
    private val deviceId2: String = deviceId
    private val userRepository2: UserDataRepository = userRepository

    /**
     * Sends action 1, with id as the service id and hashId as the body id. A null extra is sent as
     * an empty map.
     */
    override fun subscribeToPlan(
        id: String,
        hashId: String,
        paymentGetWay: String,
        userData: SubscriptionPayload,
        extra: Map<String, Any>?
    ): Observable<Boolean> {
        // Disposing the returned Observable only stops emissions. The request still runs, and
        // handleSubscriptionStatus still updates the user.
        return Observable.create { emitter ->
            newSubscriptionApi.setSubscriptionAction(
                deviceId = deviceId2,
                serviceId = id,
                id = hashId,
                action = 1,
                paymentGateWay = paymentGetWay,
                extra = extra?.toMap().orEmpty()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("subscribeToAuxiliary Success")
                        // This runs before true is emitted, so subscribers see the saved user
                        // state.
                        handleSubscriptionStatus(it)
                        // Skips emitting once the downstream is disposed, since the inner request
                        // keeps running after disposal.
                        if (!emitter.isDisposed) {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    },
                    {
                        Timber.d("subscribeToAuxiliary failed")
                        Timber.w(it)
                        if (!emitter.isDisposed) {
                            // The emitter ignores the onComplete that follows onError, so
                            // subscribers get only the error.
                            emitter.onError(it)
                            emitter.onComplete()
                        }
                    }
                )
        }
    }

    /**
     * Same flow as subscribeToPlan, with both ids taken from the package. A null payment gateway
     * is sent as an empty string.
     */
    override fun subscribeToPackage(
        subscriptionPackage: SubscriptionPackage,
        userData: SubscriptionPayload,
        paymentGetWay: String?,
        extra: Map<String, Any>?
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            newSubscriptionApi.setSubscriptionAction(
                deviceId2,
                subscriptionPackage.serviceId,
                subscriptionPackage.id,
                1,
                paymentGetWay.orEmpty(),
                extra?.toMap().orEmpty()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("subscribeToPackage Success")
                        handleSubscriptionStatus(it)
                        if (!emitter.isDisposed) {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    },
                    {
                        Timber.d("subscribeToPackage failed")
                        Timber.w(it)
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                            emitter.onComplete()
                        }
                    }
                )

        }
    }

    /**
     * Sends action 3 with gateway "stripe" and the stored user's plan and package ids, then
     * applies the returned state the same way as the subscribe methods.
     */
    override fun checkSubscriptionStatus(): Observable<Boolean> {
        // If there is no stored user, user!! throws inside the create block, and Observable.create
        // delivers that as onError.
        return Observable.create { emitter ->
            val userData = userRepository2.user!!
            val serviceId = userData.planId
            val id = userData.packageId

            // There is no subscribeOn here, unlike the other two methods, so the call starts on
            // the thread that subscribes to the returned Observable.
            newSubscriptionApi.setSubscriptionAction(
                deviceId2,
                serviceId,
                id,
                3,
                "stripe",
                emptyMap()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("cancelSubscription Success")
                        handleSubscriptionStatus(it)
                        if (!emitter.isDisposed) {

                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    },
                    {
                        Timber.d("cancelSubscription failed")
                        Timber.w(it)
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                            emitter.onComplete()
                        }
                    }
                )
        }
    }

    // Copies the subscription state of the response into the stored user data
    private fun handleSubscriptionStatus(
        response: SubscriptionStateResponse
    ) {
        // With no cached user, nothing is written, yet the caller still emits true.
        val userData = userRepository2.user ?: return

        // first() needs at least one package in the response; an empty list throws here before
        // anything is saved or emitted.
        val packageInfo = response.subPackage.first()
        val ppvs = response.ppvs
        val rental = response.addons
        val vodRental = response.vods
        // A missing status or gateway response is stored as an empty string rather than null.
        val nextTransactionStatus = response.nextTransactionStatus ?: ""
        val gatewayResponse = response.gatewayResponse ?: ""
        val userKey = response.userKey

        userData.setSubscriptionAction(packageInfo.action)
        userData.planId = packageInfo.serviceId
        userData.packageId = packageInfo.id
        // Null lists in the response stay null on the user instead of becoming empty lists.
        userData.ppvs = ppvs?.map { it.contentId}
        userData.addons = rental?.map { it.contentId }
        userData.rentals = vodRental?.map { it.contentId }
        userData.paymentPlatform = SubscriptionInfo.getPlatformIndex(packageInfo.paymentPlatform)
        userData.setNextTransactionStatus(nextTransactionStatus)
        userData.setGatewayResponse(gatewayResponse)
        // The previous planExpiry is kept when the response has no expiry date.
        packageInfo.expiryDate?.let { userData.planExpiry = it.time }

        userRepository2.saveUser(userData, false)
        preferencesRepository2.setNotificationsEnabled(false)
        // The response may name a preference key to drop; nothing is removed when userKey is null.
        userKey?.let {
            preferencesRepository2.removeKey(it)
        }
    }
}
