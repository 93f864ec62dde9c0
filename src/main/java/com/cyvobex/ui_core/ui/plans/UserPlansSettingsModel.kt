package com.cyvobex.ui_core.ui.plans

import com.cyvobex.ott.app_core.model.SubscriptionPlan2
import java.util.Date

/**
 * Every field may be null: plan not found, or expiry unknown.
 */
data class UserPlansSettingsModel(
    val currentPlan: SubscriptionPlan2?,
    val nextPlan: SubscriptionPlan2?,
    val currentPlanExpiry: Date?
)
