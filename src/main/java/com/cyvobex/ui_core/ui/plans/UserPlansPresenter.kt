/*
 * Builds the current and next subscription plan for the plans card from the remote next
 * subscription and the plan list. The remote path zips the next subscription with the plan list.
 * If either fails, a local path builds the model from the plan list alone, with no next plan. The
 * result is loaded on the io scheduler and delivered on the main thread. There it is stored as the
 * pending value, rendered, and the view is unbound.
 */
package com.cyvobex.ui_core.ui.plans

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.AppNextSubscriptionStatus as SubscriptionStatus
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardView
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

open class UserPlansPresenter(
    val view: CardView<UserPlansSettingsModel>,
    val subscriptionController: SubscriptionManager,
    val userLoginController: AuthRepository
) :
    BaseCard<UserPlansSettingsModel>(view) {

    /**
     * Walks the list backwards so that removeAt(i) shifts only entries already visited; that keeps
     * plans[i] and newPlans[i] the same element at each step. Example: plans A, B (price 0.0), C,
     * with freePlanId C and no nextPlanId match, gives current C and next B. If nextPlanId equals
     * the current plan's id, that plan becomes both current and next.
     */
    private fun extractUserPlans(
        plans: List<SubscriptionPlan>,
        nextPlanId: String?
    ): UserPlansSettingsModel {
        var nextPlan: SubscriptionPlan? = null
        var currentPlan: SubscriptionPlan? = null
        val freePlanId: String? = userLoginController.currentProfile()?.planId

        // the current plan is taken out of the list so it is not picked as the free fallback
        val newPlans = plans.toMutableList()
        for (i in newPlans.size - 1 downTo 0) {
            val plan = newPlans[i]
            if (plan.id == nextPlanId)
                nextPlan = plan
            if (plans[i].id == freePlanId) {
                currentPlan = newPlans.removeAt(i)
            }
        }

        if (nextPlan == null) {
            nextPlan = newPlans.find { it.price == 0.0 }
        }

        return UserPlansSettingsModel(currentPlan, nextPlan, userLoginController.expiryDate)
    }

    /**
     * Local-only model: the current plan is matched by the profile's planId, and the next plan is
     * always null.
     */
    private fun buildCurrentPlanModel(
        allPlans: List<SubscriptionPlan>
    ): UserPlansSettingsModel {
        val freePlanId: String? = userLoginController.currentProfile()?.planId
        val expiryDate: Date? = userLoginController.expiryDate
        // find the current plan among the loaded plans
        val currentPlan: SubscriptionPlan? = allPlans.find { it.id==freePlanId }
        return UserPlansSettingsModel(currentPlan, null, expiryDate)
    }

    private fun extractUserPlansFromRemote(
        remoteNextPlan: SubscriptionStatus,
        allPlans: List<SubscriptionPlan>
    ): UserPlansSettingsModel {
        return extractUserPlans(allPlans, remoteNextPlan.serviceId)
    }

    /**
     * The error is ignored; the plan list is requested again with true instead of false.
     */
    private fun getAllPlansFallback(e: Throwable): SingleSource<List<SubscriptionPlan>> {
        return subscriptionController.getAllPlans(true).singleOrError()
    }

    /**
     * Local path: the plan list is loaded with false, then retried with true on error, and mapped
     * to a current-plan-only model.
     */
    private fun getLocalUserPlanSingle(): Single<UserPlansSettingsModel> {
        return subscriptionController.getAllPlans(false).singleOrError()
            .onErrorResumeNext(this::getAllPlansFallback)
            .map(this::buildCurrentPlanModel)
    }

    private fun getLocalUserPlanFallback(e: Throwable): SingleSource<UserPlansSettingsModel> {
        return getLocalUserPlanSingle()
    }

    private fun getLocalUserPlanSingle2(e: Throwable): SingleSource<UserPlansSettingsModel> {
        return getLocalUserPlanSingle()
    }


    /**
     * An error from either source drops the remote next plan and switches to the local path.
     */
    open fun getNextPlanSingle(): Single<UserPlansSettingsModel> {
        return Single.zip(
            subscriptionController.getUserNextSubscription().singleOrError(),
            subscriptionController.getAllPlans(false).singleOrError(),
            this::extractUserPlansFromRemote
        ).onErrorResumeNext(this::getLocalUserPlanSingle2)
    }

    /**
     * Since getNextPlanSingle is open, this second resume covers an override that fails; it runs
     * the local path once more.
     */
    override fun onValueMissing() {
        getNextPlanSingle()
            .onErrorResumeNext(this::getLocalUserPlanFallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserPlansCallback())
    }

    /**
     * On both success and error the view is unbound; only success stores and renders the model.
     */
    inner class UserPlansCallback() : ManagedSingleObserver<UserPlansSettingsModel>() {
        override fun onSuccess(values: UserPlansSettingsModel) {
            setPendingValue(values)
            view.render(values)
            view.onUnbind()
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
            view.onUnbind()
        }

    }

}
