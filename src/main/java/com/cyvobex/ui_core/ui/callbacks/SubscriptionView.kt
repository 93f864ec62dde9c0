/*
 * Callback contract for subscriptions: an AuthenticationException error, subscribe, unsubscribe,
 * restore, cancel and account-updated events, plan and billing display, and a plan index.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.AuthenticationException

interface SubscriptionView {
    fun showSubscriptionError(error: AuthenticationException)
    fun onSubscribe()
    fun onUnsubscribe()
    fun showPlans()
    fun onRestore()
    fun onAccountUpdated()
    fun onCancelled()
    fun showBilling()
    fun setPlan(index: Int)
}
