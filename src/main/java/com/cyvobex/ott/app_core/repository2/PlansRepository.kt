/*
 * Contract for plans as an Observable; countryCode defaults to null, so callers may leave it out.
 */
package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.SubscriptionPlan
import io.reactivex.Observable

interface PlansRepository {
    fun getAllPlans(forceRefresh: Boolean, countryCode: String? = null): Observable<List<SubscriptionPlan>>
}
