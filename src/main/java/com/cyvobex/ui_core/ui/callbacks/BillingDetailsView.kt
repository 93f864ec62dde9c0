/*
 * Callbacks that fill the billing page. The plan arguments are nullable, so there may be no
 * current plan, no next plan or no known billing date. showLoading and hideLoading bracket each
 * load.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import java.util.Date

/**
 * The billing page: current and next plan with the next billing date, the billing log, rentals and
 * PPV purchases, loading and errors; refreshSettings tells the settings page to reload.
 */
interface BillingDetailsView {
    fun showPlanDetails(currentPlan: SubscriptionPlan?, nextPlan: SubscriptionPlan?, nextBillingDate: Date?)
    fun showBillingLogs(billingLogList: MutableList<Purchase>)
    fun showPurchaseHistory(billingLogList: MutableList<Purchase>)
    fun showPpvHistory(ppvHistory: MutableList<Purchase>)
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun refreshSettings()
}
