/*
 * Contract that exposes the current plan, or null when none is known.
 */
package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.SubscriptionPlan

interface CurrentPlanSource {
    val currentPlan: SubscriptionPlan?
}
