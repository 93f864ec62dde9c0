package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2

/**
 * Subscribe event for the chosen plan, under a fixed name and category.
 */
data class PlanSubscribeEvent(
        val plan: SubscriptionPlan2
) : ContentEvent(eventName = "subscribe_action", eventCategory = "subscribe")
