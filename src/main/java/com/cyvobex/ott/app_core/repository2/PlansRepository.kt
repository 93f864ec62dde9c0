package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.mediation_layer.model.SubscriptionPlan
import n0.b.k

interface PlansRepository {
    /**
     * forceRefresh picks a remote fetch over the cached copy; countryCode is optional.
     */
    fun getAllPlans(forceRefresh: Boolean, countryCode: String? = null): k<List<SubscriptionPlan>>
}
