/*
 * Declares no members; it only makes SubscriptionView available under this type name.
 */
package com.cyvobex.picardia.plans.view

import com.cyvobex.ui_core.ui.callbacks.SubscriptionView

interface CheckoutView : SubscriptionView
