/*
 * Plans card data; each field is null when it could not be resolved.
 */
package com.cyvobex.ui_core.ui.plans

import com.cyvobex.ott.app_core.model.SubscriptionPlan
import java.util.Date

data class UserPlansSettingsModel(
    val currentPlan: SubscriptionPlan?,
    val nextPlan: SubscriptionPlan?,
    val currentPlanExpiry: Date?
)
