/*
 * Exposes a remote subscription service and local plan and user stores as RxJava streams for
 * subscribing, syncing, reading the next subscription, listing invoices and applying coupons, and
 * decides whether content can be played. Each callback-based remote call is wrapped in
 * Observable.create, and its callback pushes the result into the emitter only while the emitter is
 * not disposed. Subscribe and sync calls share PlanSubscribeCallback, which on success copies the
 * returned package into the user payload and saves it. When event logging is on, a failure is
 * retried once and then handed to a WorkManager job whose input keys match the ones
 * setUserSubscription reads. Access checks combine the user's plan id, the content's regions,
 * purchased rentals, addons and ppvs, and watched credit.
 */
package com.cyvobex.ott.app_core.controller

import timber.log.Timber

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvobex.ott.app_core.exception.PlaybackException as AlreadyUsedCouponException
import com.cyvobex.ott.app_core.exception.TokenException as InvalidCouponException
import com.cyvobex.ott.app_core.model.AppNextSubscriptionStatus
import com.cyvobex.ott.app_core.model.Purchase as BillingLog
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.util.AnalyticsHelper
import com.cyvobex.ott.app_core.worker.SubscriptionRetrialWorker
import com.cyvobex.ott.mediation_layer.model.Invoice
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import app.network.SubscriptionRepository.SubscriptionPackage as SubscriptionApiPackage
import app.network.response.Receipt as NextTransactionStatus
import account.SubscriptionRepository as RemoteSubscriptionRepository
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Every remote operation goes through mRemoteSubscriptionRepository, and mDeviceId is passed on
 * each subscribe call, including the retry made inside PlanSubscribeCallback, which reads these
 * private fields through its manager reference.
 */
open class SubscriptionManager(
    private val mContext: Context,
    private val mPreferencesRepository: Preferences,
    private val userRepository: UserDataRepository,
    private val plansRepository: PlansRepository,
    private val userPlanRepository: CurrentPlanSource,
    private val appDataController: ConfigCache,
    private val mFirebaseAnalyticsHelper: AnalyticsHelper,
    private val mDeviceId: String,
    private val mRemoteSubscriptionRepository: RemoteSubscriptionRepository
) {
    companion object


    /**
     * Syncs with the remote service and emits true when a package comes back. Logging is off, so a
     * failure becomes an error at once, without a retry. A missing stored user makes the !! throw
     * inside create, and RxJava delivers that as an error on the stream.
     */
    open fun observeSubscription(): Observable<Boolean> {
        return Observable.create { emitter ->
            val userData = userRepository.user
            val listener = getListener(userData!!, emitter, false, "", "", "", 0, null)
            mRemoteSubscriptionRepository.syncSubscriptions(listener)
        }
    }

    /**
     * Reads the same three keys plus "extra" that scheduleSubscriptionRetry writes, so a Data
     * object built there can be replayed through this method.
     */
    fun setUserSubscription(data: Data): Observable<Boolean> {
        return Observable.create { emitter ->
            val userData = userRepository.user
            val planId = data.getString("plan_id")
            val serviceId = data.getString("service_id")
            val paymentGetWay = data.getString("payment_get_way")

            // If any required key is missing, the stream errors and no remote call is made.
            if (planId == null || serviceId == null || paymentGetWay == null) {
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("PlanID, ServiceID, or Payment Gateway is missing"))
                }
                return@create
            }

            val extraJsonString = data.getString("extra")

            val gson = Gson()
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // Gson parses untyped JSON numbers into Double, so numeric values in extra arrive as
            // Double rather than Int.
            val extra: Map<String, Any> = gson.fromJson(extraJsonString, type)

            // Logging is off here too, so a failure on this path ends in an error and does not
            // schedule another background retry.
            mRemoteSubscriptionRepository.subscribe(
                mDeviceId,
                serviceId,
                planId,
                paymentGetWay,
                extra,
                getListener(
                    userData!!,
                    emitter,
                    false,
                    planId,
                    serviceId,
                    paymentGetWay,
                    0,
                    extra
                )
            )
        }
    }


    open fun getAllPlans(forceUpdate: Boolean, locationCode: String? = null): Observable<List<SubscriptionPlan>> {
        return plansRepository.getAllPlans(forceUpdate, locationCode)
    }

    /**
     * Blocks on the first emission of the cached plan list (forceUpdate false) on whatever thread
     * subscribes to the Single.
     */
    fun getCheapestRequiredPlan(appContent: Content): Single<SubscriptionPlan> {
        return Single.create { emitter ->
            val plan = getAllPlans(false).map { subscriptionPlans ->
                findCheapestPlan(
                    appContent,
                    subscriptionPlans
                )
            }.blockingFirst()

            // A null plan means no paid plan's id appears in the content's regions, and the Single
            // fails.
            if (plan != null) emitter.onSuccess(plan) else emitter.onError(Exception("Can't find content's plan on plans list"))
        }
    }

    /**
     * Drops free plans and keeps those whose id is listed in the content's regions. It ranks each
     * plan by the price of its period-30 package, falling back to its first package, then to
     * Double.MAX_VALUE. Example: plan A with packages {period 7: 2.0, period 30: 10.0} ranks at
     * 10.0, and plan B with only {period 90: 8.0} ranks at 8.0, so B is returned. A plan with no
     * packages sorts last.
     */
    private fun findCheapestPlan(
        appContent: Content,
        subscriptionPlans: List<SubscriptionPlan>
    ): SubscriptionPlan? = subscriptionPlans.asSequence()
        .filter { it.type != "free" }
        .filter { appContent.regions.contains(it.id) }
        .sortedBy { it.packages.find { it.period == 30 }?.price ?: it.packages.firstOrNull()?.price ?: Double.MAX_VALUE }
        .firstOrNull()

    /**
     * Returns 1 when the content is accessible. Otherwise it returns 3 when watched credit is
     * above zero and 2 when it is not. Example: inaccessible content with 5 credit returns 3 for a
     * default login, but returns 2 for a "Riverlink" login because that credit is zeroed.
     */
    fun getAccessType(appContent: Content): Int {
        val isAccessible = isContentAccessible(appContent)
        var availableCredit = appDataController.calculateWatchedCredit(appContent)
        // A null user or null loginType falls back to "Brightview", which is not "Riverlink", so
        // credit still counts.
        val loginType = userRepository.user?.loginType ?: "Brightview"

        // Credit is not considered for this login type
        if (loginType == "Riverlink") {
            availableCredit = 0L
        }


        if (!isAccessible) {
            // 3: can be played with credit, 2: can't be played
            return if (availableCredit > 0) {
                3
            } else {
                2
            }
        }
        // 1: playable
        return 1
    }

    /**
     * Maps the remote package to AppNextSubscriptionStatus using its serviceId, its id as the
     * package id, and its expiry date, then emits it once and completes.
     */
    open fun getUserNextSubscription(): Observable<AppNextSubscriptionStatus> {
        return Observable.create { emitter ->
            mRemoteSubscriptionRepository.fetchCurrentSubscription(object :
                RemoteSubscriptionRepository.SubscriptionCallback {
                override fun onSubscription(nextSubscription: SubscriptionApiPackage?) {
                    val data = nextSubscription!!
                    val serviceId = data.serviceId
                    val packageId = data.id
                    val expiryDate = data.expiryDate
                    if (!emitter.isDisposed) {
                        emitter.onNext(
                            AppNextSubscriptionStatus(
                                serviceId, packageId,
                                expiryDate
                            )
                        )
                        emitter.onComplete()
                    }
                }

                // The reason code is not examined here, and every failure reaches subscribers as a
                // bare Throwable.
                override fun onProgress(reason: Int) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable())
                        emitter.onComplete()
                    }
                }
            })
        }
    }

    /**
     * Blocks on the cached plans and returns the first plan typed "free". It returns null both
     * when no such plan exists and when loading fails, and isContentAccessible then falls back to
     * the user's own plan id.
     */
    private fun getFreePlanId(): String? {
        try {
            val allPlans = getAllPlans(false).blockingFirst()
            return allPlans.firstOrNull { it.type == "free" }?.id
        } catch (ignored: Exception) {
            // on fail, we return null as free plan id
            return null
        }
    }

    /**
     * Turns remote invoices into BillingLog entries. Those of type "package" are titled with
     * serviceName, while "ppv", "vod" and "addon" are titled with itemName. Invoices with a null
     * or any other type are skipped, so the list can be shorter than what the service returned.
     */
    fun getUserInvoices(maxNumber: Int): Observable<List<BillingLog>> {
        return Observable.create { emitter ->
            mRemoteSubscriptionRepository.fetchInvoices(maxNumber, object : RemoteSubscriptionRepository.InvoicesCallback {
                override fun onInvoicesLoaded(invoices: List<Invoice>) {
                    try {
                        val invoiceList = ArrayList<BillingLog>()
                        for (invoice in invoices) {
                            val type = invoice.type ?: continue
                            when (type) {
                                "package" -> {
                                    invoiceList.add(
                                        BillingLog(
                                            invoice.date,
                                            invoice.serviceName ?: "",
                                            invoice.amount,
                                            invoice.currency ?: "",
                                            invoice.expiryDate,
                                            type
                                        )
                                    )
                                }
                                "ppv", "vod", "addon" -> {
                                    invoiceList.add(
                                        BillingLog(
                                            invoice.date,
                                            invoice.itemName ?: "",
                                            invoice.amount,
                                            invoice.currency ?: "",
                                            invoice.expiryDate,
                                            type
                                        )
                                    )
                                }
                            }
                        }
                        if (!emitter.isDisposed) {
                            emitter.onNext(invoiceList)
                            emitter.onComplete()
                        }
                    } catch (e: Throwable) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                            emitter.onComplete()
                        }
                    }
                }

                override fun onProgress(reason: Int) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable())
                        emitter.onComplete()
                    }
                }
            })
        }
    }

    /**
     * A limit of -1 means unlimited and is also the value used when there is no current plan or
     * configuration. Example: a null plan gives -1 and true, a limit of 0 gives false, and any
     * other negative value also gives false.
     */
    fun hasRemainingQuota(): Boolean {
        val availableDownloads = userPlanRepository.currentPlan?.planConfiguration?.downloadsLimit ?: -1
        return availableDownloads.let { it == -1 || it > 0 }
    }

    open fun subscribeToPlan(serviceId: String, planId: String, paymentGateway: String, payload: SubscriptionPayload, extra: Map<String, Any>?): Observable<Boolean> {
        TODO()
    }
    open fun subscribeToPackage(packages: SubscriptionPackage,payload: SubscriptionPayload, paymentGateway: String?,extra: Map<String, Any>?): Observable<Boolean> {
        TODO()
    }
    open fun checkSubscriptionStatus(): Observable<Boolean> {
        TODO()
    }


    /**
     * Builds a new callback for each request, so failedAttempts starts at zero every time.
     */
    private fun getListener(data: SubscriptionPayload,emitter: ObservableEmitter<Boolean>,logEvents: Boolean, planId: String, serviceId: String, paymentGetWay: String,retry: Int,extra:Map<String,Any>?): RemoteSubscriptionRepository.SubscribeCallback =
        PlanSubscribeCallback(data,this,logEvents,emitter,planId,serviceId,paymentGetWay,extra,retry)

    // Retries a failed subscription once, then hands it over to a background worker
    class PlanSubscribeCallback(val data: SubscriptionPayload,val manager: SubscriptionManager,
                                val logEvents: Boolean,val emitter: ObservableEmitter<Boolean>,val planId: String,
                                val serviceId: String,val paymentGateway: String,val extra: Map<String, Any>?,
                                val retry: Int) :
        RemoteSubscriptionRepository.SubscribeCallback {
        // The same instance is passed back into subscribe on the retry, so this count carries over
        // from the first failure to the second.
        private var failedAttempts = 0

        // The retry and worker path runs only when logEvents is true. Without it, the first
        // failure becomes an error.
        override fun onProgress(reason: Int) {
            if (logEvents) {
                val params = Bundle()
                params.putString("email", data.email)
                params.putString("name", data.name)
                params.putString("requested_plan_id", planId)
                params.putString(
                    "failure_reason",
                    if (reason == -1002) "network" else "unknown"
                )
                // This is 1 on the first failure and 2 on the second, matching the attempt being
                // reported.
                params.putString("retry_count", (failedAttempts + 1).toString())
                manager.mFirebaseAnalyticsHelper.logEvent("set_subscription_status_failure", params)

                // Resubmits with this same callback so that the next failure takes the else
                // branch. A null extra is sent as an empty map.
                if (failedAttempts == 0) {
                    //fall back if first fails
                    failedAttempts++
                    manager.mRemoteSubscriptionRepository.subscribe(
                        manager.mDeviceId,
                        serviceId,
                        planId,
                        paymentGateway,
                        extra ?: emptyMap(),
                        this
                    )
                } else {
                    //second fails, shed it off to the worker
                    Handler(Looper.getMainLooper()).post {
                        scheduleSubscriptionRetry(planId,serviceId,paymentGateway,extra,manager)
                    }
                    //Finishes this workflow without a subscription; the worker keeps retrying
                    manager.mPreferencesRepository.setNotificationsEnabled(true)
                    if (!emitter.isDisposed) {
                        // Emits false instead of an error, so subscribers see a finished but
                        // unsubscribed result.
                        emitter.onNext(false)
                        emitter.onComplete()
                    }
                }
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable())
                    emitter.onComplete()
                }
            }
        }
        // Emits true only when a package is returned. A null package emits false and leaves the
        // saved user and preferences untouched.
        override fun onSubscribed(
                     package_: SubscriptionApiPackage?,
                     addons: List<SubscriptionApiPackage>?,
                     rentals: List<SubscriptionApiPackage>?,
                     ppvs: List<SubscriptionApiPackage>?,
                     paymentPlatform: Int,
                     userData: String?,
                     nextTransactionStatus: NextTransactionStatus
        ) {
            Timber.d("onSuccess")
            val data_ = package_
                if (data_ != null) {
                    data.setSubscriptionAction(data_.action)
                    data.planId = data_.serviceId
                    data.packageId = data_.id
                    data.ppvs = ppvs?.map { it.contentId }
                    data.addons = addons?.map { it.contentId }
                    data.rentals = rentals?.map { it.contentId }
                    data.paymentPlatform = paymentPlatform
                    data.setNextTransactionStatus(nextTransactionStatus.status)
                    data.setGatewayResponse(nextTransactionStatus.gatewayResponse)
                    // planExpiry is stored in epoch milliseconds, and the analytics event below
                    // divides by 1000 to send seconds, or 0 when there is no expiry.
                    data_.expiryDate?.let { data.planExpiry = it.time }
                    // Persists the updated payload so that later checks in isContentAccessible see
                    // the new plan id and the new ppv, addon and rental lists.
                    manager.userRepository.saveUser(data, false)
                    manager.mPreferencesRepository.setNotificationsEnabled(false)
                    if (userData != null) {
                        // userData is used as a preferences key and removed once the subscription
                        // succeeds.
                        manager.mPreferencesRepository.removeKey(userData)
                    }

                    if (logEvents) {
                        val params = Bundle()
                        params.putString("email", data.email)
                        params.putString("name", data.name)
                        params.putString("requested_plan_id", data_.serviceId)
                        params.putString("response_plan_id", data_.serviceId)
                        params.putLong("expiry_date", data_.expiryDate?.time?.div(1000) ?: 0L)
                        manager.mFirebaseAnalyticsHelper.logEvent(
                            "set_subscription_status_success",
                            params
                        )
                    }
                }
            if (!emitter.isDisposed) {
                emitter.onNext(package_ != null)
                emitter.onComplete()
            }
        }

        companion object {
            /**
             * Writes the keys that setUserSubscription reads, with extra serialized to JSON (a
             * null map becomes the string "null"). The job waits for a connected network and
             * starts after 60 seconds. Retries back off exponentially from 30 seconds, giving 30
             * s, then 60 s, then 120 s.
             */
            private fun scheduleSubscriptionRetry(id: String, serviceId: String, paymentGateway: String, extra: Map<String, Any>?, manager: SubscriptionManager) {
                val data = Data.Builder()
                data.put("plan_id", id)
                data.put("service_id", serviceId)
                data.put("payment_get_way", paymentGateway)
                data.put("extra", Gson().toJson(extra))
                val inputData = data.build()
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val retryWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(SubscriptionRetrialWorker::class.java)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .setInitialDelay(60, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                    .build()
                // The unique name with REPLACE means a newer failure cancels any pending retry, so
                // at most one is queued.
                WorkManager.getInstance(manager.mContext).enqueueUniqueWork("subscription_retry", ExistingWorkPolicy.REPLACE, retryWorkRequest)
            }
        }
    }


    /**
     * Emits true once the coupon is applied. A failure becomes an error whose type depends on the
     * reason code.
     */
    fun applyCoupon(couponCode: String): Observable<Boolean> = Observable.create { emitter ->
        mRemoteSubscriptionRepository.applyCoupon(couponCode, object : RemoteSubscriptionRepository.CouponCallback {
            override fun onCouponApplied() {
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }

            override fun onProgress(reason: Int) {
                if (!emitter.isDisposed) {
                    // 2001: invalid coupon, 2002: coupon already used
                    emitter.onError(when (reason) {
                        // The imported exception types are aliased, so callers can tell the two
                        // coupon failures apart by type.
                        2001 -> InvalidCouponException()
                        2002 -> AlreadyUsedCouponException()
                        else -> Throwable()
                    })
                }
            }
        })
    }

    /**
     * Returns false when there is no stored user. Otherwise it checks a plan id against the
     * content's regions and, failing that, checks purchased items. Example: plan "p1", regions
     * ["p2"], reference type 2, and the user's addons contain the content token, so the result is
     * true.
     */
    fun isContentAccessible(appContent: Content): Boolean {
        val currentUser = userRepository.user ?: return false
        // For "Riverlink" logins the free plan id is used instead, and this blocks on the plan
        // list. If no free plan is found, it falls back to the user's own plan id.
        val planId = if (currentUser.loginType == "Riverlink") {
            getFreePlanId() ?: currentUser.planId
        } else {
            currentUser.planId
        }
        // Content with no plan ids (regions) counts as accessible to everyone.
        var isAccessible = appContent.regions?.contains(planId)?:true
        // The reference type is only consulted when the plan check has already failed. The token
        // must appear in the matching purchased list, and unknown types give false.
        val reference = appContent.reference
        if (!isAccessible && reference != null) {
            // 1: rental, 2: addon, 3: ppv
            isAccessible = when (reference.type) {
                1 -> currentUser.rentals?.contains(appContent.token) ?: false
                2 -> currentUser.addons?.contains(appContent.token) ?: false
                3 -> currentUser.ppvs?.contains(appContent.token) ?: false
                else -> false
            }
        }
        return isAccessible
    }
}
