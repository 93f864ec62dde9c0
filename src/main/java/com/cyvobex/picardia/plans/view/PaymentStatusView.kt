/*
 * Callbacks a payment-status screen implements: progress and refresh indicators, messages, retry,
 * empty, error and success states, plan details, success text and ending the flow.
 */
package com.cyvobex.picardia.plans.view

import com.cyvobex.ott.app_core.model.BasePackage

interface PaymentStatusView {

    fun setRefreshing(order: Boolean)

    fun showProgress()

    fun hideProgress()

    fun showMessage(message: String)
    fun onRetry()
    fun showPlanDetails()
    fun getSuccessMessage(plan: BasePackage, freeTrial: String? = null): String
    fun showEmptyState()
    fun showError()
    fun showSuccess()
    fun finishFlow()

}
