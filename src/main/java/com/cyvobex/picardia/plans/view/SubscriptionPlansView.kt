/*
 * Callbacks a subscription-plans screen implements: loading indicators, offline, retry, subscribed
 * and no-plans states, showing or clearing plans, selecting a plan or add-on period, listing
 * add-ons, and going back.
 */
package com.cyvobex.picardia.plans.view

import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.picardia.subscription.SubscriptionPeriod

interface SubscriptionPlansView {
    fun showSubscribed()

    fun showOffline()

    fun showRetry()

    fun showPlanSelected(subscriptionPlan: SubscriptionPlan2)

    fun clearPlans()

    fun showPlans(plans: List<SubscriptionPlan2>)

    fun showLoading()

    fun hideLoading()

    fun showPlanAddOn(selectedAddOn: SubscriptionPeriod)
    fun goBack()

    fun showNoPlans()

    fun showAddOns(addons: List<SubscriptionPeriod>)
}
