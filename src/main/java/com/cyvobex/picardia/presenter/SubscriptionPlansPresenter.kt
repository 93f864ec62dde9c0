/*
 * Loads subscription plans and lets the view show the plans for one period at a time. Each plan is
 * split into one entry per package whose period in days maps to a known SubscriptionPeriod.
 * loadPlans fetches on the io scheduler and, on the main thread, rebuilds plansByPeriod through
 * groupPlansByPeriod, which then shows the last period key. showPlansFor reads that shared map, so
 * it only has data after a load has grouped plans. selectPlan hands paid plans to the view and
 * subscribes to free ones directly with an empty payment request.
 */
package com.cyvobex.picardia.presenter

import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.PlanSubscribeEvent
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.PaymentRequest
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.picardia.plans.view.SubscriptionPlansView
import com.cyvobex.picardia.subscription.SubscriptionPeriod
import com.cyvobex.ui_core.ui.presenter.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Displays a list of subscription plans to be selected and paid with a 3rd party payment provider
 *
 * @property view The view associated with this presenter.
 */
class SubscriptionPlansPresenter(
	private val view: SubscriptionPlansView,
	private val subscriptionController: SubscriptionManager,
	private val userLoginController: AuthRepository,
	private val appLogsController: ContentLogController,
	private val analyticsTracker: AnalyticsTracker,
) : BasePresenter() {

	/**
	 * Shared by grouping and showPlansFor; each list holds single-package copies of plans, and the
	 * map is cleared on every regroup.
	 */
	private val plansByPeriod = hashMapOf<SubscriptionPeriod, MutableList<SubscriptionPlan>>()

    /**
     * Creates the list the first time a period is seen, then appends to it.
     */
    private fun addPlanToPeriod(period: SubscriptionPeriod, plan: SubscriptionPlan) {
        val plans = plansByPeriod[period] ?: mutableListOf()
        plans.add(plan)
        plansByPeriod[period] = plans
    }

    /**
     * Maps a package length in days to a period: 0 and 30 both count as monthly, and any other
     * value, e.g. 180, gives null, so that package is dropped.
     */
    private fun periodForDays(days: Int) = when (days) {
        0, 30 -> SubscriptionPeriod.MONTHLY
        90 -> SubscriptionPeriod.SEMESTER
        365 -> SubscriptionPeriod.YEARLY
        else -> null
    }

    private fun groupPlansByPeriod(plans: List<SubscriptionPlan>) {
        plansByPeriod.clear()
        // A plan with 30-day and 365-day packages becomes two copies, one per period, each holding
        // only its own package.
        plans.forEach { plan ->
            plan.packages.forEach {
                periodForDays(it.period)?.let {period ->
                    addPlanToPeriod(period, plan.copy(packages = listOf(it)))
                }
            }
        }

        // HashMap keys follow no insertion or enum order, so which period ends up last, and is
        // shown first, depends on the map.
        val periods = plansByPeriod.keys.toList()
        if (periods.isNotEmpty()) {
            view.showAddOns(periods)
            showPlansFor(periods.last())
        } else {
            view.hideLoading()
            view.showSubscribed()
        }
    }

    fun getUserEmail(): String? {
        return userLoginController.currentProfile()?.email
    }

    fun getUserName(): String? {
        return userLoginController.currentProfile()?.name
    }

	/**
	 * Loads all the subscription plans and groups them by period.
	 * Runs on the io scheduler.
	 */
	fun loadPlans() {
		view.showLoading()
		view.hideLoading()
        view.showOffline()
        subscriptionController.getAllPlans(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : ManagedObserver<List<SubscriptionPlan>>() {

                override fun onNext(subscriptionPlans: List<SubscriptionPlan>) {
                    view.goBack()
                    view.clearPlans()
                    groupPlansByPeriod(subscriptionPlans)
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    view.goBack()
                    view.showSubscribed()
                    view.showNoPlans()
                }

            })
    }

    fun showPlansFor(period: SubscriptionPeriod) {
        val plans = plansByPeriod[period] ?: mutableListOf()
        // Sorts by the price of the last package, which after grouping is each copy's only
        // package; a period with no entry shows an empty list.
        val sortedPlans = plans.sortedBy { it.packages.last().price }
        view.showPlans(sortedPlans)
        view.showPlanAddOn(period)
    }

	fun selectPlan(plan: SubscriptionPlan) {
        // An empty package list is reported before any analytics event is tracked.
        if (plan.packages.isEmpty()) {
            Timber.e("Subscription packages are empty!")
            view.showNoPlans()
            return
        }
        analyticsTracker.trackEvent(PlanSubscribeEvent(plan))

        view.showOffline()
        view.hideLoading()
        val packageId = plan.packages[0]
        // Only the first package decides the path: a price above 0 sends the plan to the view,
        // while 0 or less subscribes at once without card details.
        if (packageId.price > 0) {
            view.showPlanSelected(plan)
        } else {
            // A logged-in profile is required here; the !! throws if there is none.
            val profile = userLoginController.currentProfile()!!
            subscriptionController
                .subscribeToPackage(packageId, profile, "stripe", PaymentRequest().toMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : ManagedObserver<Boolean>() {

                    override fun onNext(status: Boolean) {
                        view.goBack()
                        appLogsController.setFirebaseUserProperties()
                        view.showRetry()
                    }

                    override fun onError(exception: Throwable) {
                        view.goBack()
                        view.clearPlans()
                        view.showNoPlans()
                    }

                })
        }
	}

}
