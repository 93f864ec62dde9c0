package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.BasePackage

/**
 * Payment event for a package; status and response are free-form strings passed through unchanged.
 */
data class PlanPaymentEvent(
        val paymentPackage: BasePackage,
        val status: String,
        val response: String
) : ContentEvent(eventName = "subscribe_payment", eventCategory = "payment")
