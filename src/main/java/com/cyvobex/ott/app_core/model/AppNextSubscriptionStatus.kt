/*
 * Pairs service and package identifiers with an expiry date that may be null.
 */
package com.cyvobex.ott.app_core.model

import java.util.Date

data class AppNextSubscriptionStatus(
    val serviceId: String,
    val packageId: String,
    private val expiryDate: Date?,
)
