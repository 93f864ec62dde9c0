/*
 * Loads a user's subscription state from SubscriptionManager and AuthRepository and pushes it to a
 * BillingDetailsView. loadSubscriptionStatus checks the status; its StatusObserver then calls
 * refreshSubscription, whose NextStatusObserver fetches all plans, and PlanSwitchObserver resolves
 * the current and next plan. observeSubscriptionChanges zips the next status with one page of
 * invoices and runs the same plan resolution in applySubscriptionChange, which also splits the
 * invoices by type into separate histories. Every request runs on the io scheduler and is observed
 * on the main thread.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.AppNextSubscriptionStatus as SubscriptionStatus
import com.cyvobex.ui_core.ui.callbacks.BillingDetailsView
import timber.log.Timber

open class SubscriptionPresenter(
    private val mView: BillingDetailsView,
    private val mUserLoginController: AuthRepository,
    private val mSubscriptionController: SubscriptionManager
) : BasePresenter() {

    /**
     * Number of invoices requested per call in observeSubscriptionChanges; it is read only through
     * getPageSize, so a subclass can override that method to change it.
     */
    private val pageSize = 12

    fun loadSubscriptionStatus() {
        mView.showLoading()
        mSubscriptionController.checkSubscriptionStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(StatusObserver())
    }

    open fun getPageSize(): Int = pageSize

    fun refreshSubscription() {
        mSubscriptionController.getUserNextSubscription()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(NextStatusObserver())
    }

    fun observeSubscriptionChanges() {
        // zip pairs the first emission of each source; if either source errors,
        // ResultLogObserver.onError receives the error, and if either source completes without
        // emitting, no pair and no view update happen.
        io.reactivex.Observable.zip(
            mSubscriptionController.getUserNextSubscription(),
            mSubscriptionController.getUserInvoices(getPageSize()),
            io.reactivex.functions.BiFunction<SubscriptionStatus, List<Purchase>, Boolean> { nextStatus, billingLogs ->
                applySubscriptionChange(nextSubscriptionStatus = nextStatus, billingLogs)
            }

        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(ResultLogObserver())
    }

    /**
     * Runs inside the zip function, so it starts the plans request as a side effect and returns at
     * once; the view is updated later from the plans observer. currentProfile() is asserted
     * non-null, so a missing profile throws inside zip and reaches ResultLogObserver.onError.
     */
    private fun applySubscriptionChange(nextSubscriptionStatus: SubscriptionStatus, billingLogs: List<Purchase>): Boolean {
        val currentProfile = mUserLoginController.currentProfile()!!
        val currentSubId = currentProfile.planId
        mSubscriptionController.getAllPlans(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ManagedObserver<List<SubscriptionPlan>>() {

                override fun onError(e: Throwable) {
                    Timber.e(e);
                    mView.showError()
                }

                override fun onNext(subscriptionPlans: List<SubscriptionPlan>) {
                    // serviceId selects the next plan and packageId selects its package; both come
                    // from the next-subscription status.
                    val plansId: String = nextSubscriptionStatus.serviceId
                    var currentPlan: SubscriptionPlan? = null
                    var nextPlan: SubscriptionPlan? = null
                    var seedPlan: SubscriptionPlan? = null
                    var nextPackage: SubscriptionPackage? = null
                    // One pass finds the current plan, the plan named by serviceId and the
                    // fallback; if several plans match, the last one in list order wins each time.
                    // For example, with plan A whose first package costs 4.99 and plan B whose
                    // first package costs 0, B becomes the fallback.
                    for (plan in subscriptionPlans) {
                        if (plan.id == currentSubId) {
                            currentPlan = plan
                        }
                        if (plan.id == plansId) {
                            nextPlan = plan
                        }
                        val  packages = plan.packages

                        // a plan whose first package is free serves as fallback
                        if (packages != null && packages.isNotEmpty() && packages[0].price <= 0.0) {
                            seedPlan = plan
                        }
                    }
                    // When serviceId matches no plan, the fallback stands in; if no plan has a
                    // free first package, nextPlan stays null and the view receives null.
                    if (nextPlan == null) {
                        nextPlan = seedPlan
                    }
                    if (nextPlan != null) {
                        // The first package whose id equals packageId ends the search.
                        for (plan in nextPlan.packages.orEmpty()) {
                            if (plan.id == nextSubscriptionStatus.packageId) {
                                nextPackage = plan
                                break
                            }
                        }
                    }
                    if (nextPackage != null && nextPlan != null) {
                        // Replaces the packages list on the emitted plan object, so the view sees
                        // only the chosen package; with no match, the plan keeps all its packages.
                        nextPlan.packages = listOf<SubscriptionPackage>(nextPackage)
                    }
                    val expiryDate = mUserLoginController.getExpiryDate()
                    mView.showPlanDetails(currentPlan, nextPlan, expiryDate)
                    // Invoices are split by exact type strings. The package list is always shown,
                    // even when empty, while vod and ppv histories are shown only when non-empty;
                    // records of any other type appear in no list.
                    mView.showBillingLogs(billingLogs.filter { it.type == "package" }.toMutableList())
                    val vods = billingLogs.filter { it.type == "vod" }
                    if (vods.isNotEmpty()) {
                        mView.showPurchaseHistory(vods.toMutableList())
                    }
                    val ppvs = billingLogs.filter { it.type == "ppv" }
                    if (ppvs.isNotEmpty()) {
                        mView.showPpvHistory(ppvs.toMutableList())
                    }
                }
            })
        // This constant only feeds ResultLogObserver, which logs it.
        return true
    }

    inner class StatusObserver : ManagedObserver<Boolean>() {

        override fun onError(e: Throwable) {
            mView.hideLoading()
            mView.showError()
        }

        /**
         * The boolean is ignored, so any successful check leads to refreshSubscription and
         * refreshSettings.
         */
        override fun onNext(isSubscribed: Boolean) {
            mView.hideLoading()
            refreshSubscription()
            mView.refreshSettings()
        }
    }

    inner class NextStatusObserver : ManagedObserver<SubscriptionStatus>() {

        override fun onError(e: Throwable) {
            Timber.e(e)
            mView.showError()
        }

        override fun onNext(nextSubscriptionStatus: SubscriptionStatus) {
            // Same non-null assertion as in applySubscriptionChange; a missing profile throws here
            // in onNext.
            val currentProfile = mUserLoginController.currentProfile()!!
            val currentSubId = currentProfile.planId
            mSubscriptionController.getAllPlans(
                java.lang.Boolean.FALSE
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PlanSwitchObserver(nextSubscriptionStatus, currentSubId))
        }

        /**
         * Holds the next status and current plan id captured when the status arrived, and resolves
         * plans exactly as applySubscriptionChange does, but shows only plan details and no
         * invoices.
         */
        inner class PlanSwitchObserver(
            private val nextStatus: SubscriptionStatus,
            private val currentSubId: String?
        ) : ManagedObserver<List<SubscriptionPlan>>() {

            override fun onError(e: Throwable) {
                Timber.e(e)
                mView.showError()
            }

            override fun onNext(subscriptionPlans: List<SubscriptionPlan>) {
                val plansId: String = nextStatus.serviceId
                var currentPlan: SubscriptionPlan? = null
                var nextPlan: SubscriptionPlan? = null
                var seedPlan: SubscriptionPlan? = null
                var nextPackage: SubscriptionPackage? = null
                for (plan in subscriptionPlans) {
                    if (plan.id == currentSubId) {
                        currentPlan = plan
                    }
                    if (plan.id == plansId) {
                        nextPlan = plan
                    }

                    val packages: List<SubscriptionPackage>?
                    packages = plan.packages

                    // a plan whose first package is free serves as fallback
                    if (packages != null && packages.isNotEmpty() && packages[0].price <= 0.0) {
                        seedPlan = plan
                    }
                }
                // Falls back to the last plan whose first package is free; otherwise nextPlan
                // remains null.
                if (nextPlan == null) {
                    nextPlan = seedPlan
                }
                if (nextPlan != null) {
                    for (plan in nextPlan.packages.orEmpty()) {
                        if (plan.id == nextStatus.packageId) {
                            nextPackage = plan
                            break
                        }
                    }
                }
                if (nextPackage != null && nextPlan != null) {
                    // Narrows the chosen plan to the single matching package, in place on the
                    // emitted object.
                    nextPlan.packages = listOf<SubscriptionPackage>(nextPackage)
                }
                val expiryDate = mUserLoginController.getExpiryDate()
                mView.showPlanDetails(currentPlan, nextPlan, expiryDate)
            }
        }
    }

    inner class ResultLogObserver : ManagedObserver<Boolean>() {

        override fun onError(e: Throwable) {
            Timber.e(e)
            mView.showError()
        }

        /**
         * Only logs, because the view is updated by the plans observer that
         * applySubscriptionChange started.
         */
        override fun onNext(t: Boolean) {
            Timber.d("[result] onNext")
        }
    }

}
