/*
 * Finds the current subscription plan: it loads the cached plan list and picks the first plan
 * whose id equals the saved user's planId. It returns null when loading fails, when no user is
 * saved, or when nothing matches.
 */
package com.cyvobex.ott.app_core.repository.impl2

import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import timber.log.Timber

class CurrentPlanProviderImpl(private val plansRepository: PlansRepository, private val userRepository: UserDataRepository) : CurrentPlanSource {
    override val currentPlan: SubscriptionPlan?
        get() {
            var plans : List<SubscriptionPlan>? = null
            try {
                // blockingFirst waits on the calling thread for the first emission.
                plans = plansRepository.getAllPlans(false).blockingFirst()
            } catch (t: Throwable) {
                Timber.w("failed to get app plans from cache")
                Timber.e(t)
            }
            val currentId = userRepository.user?.planId
            return plans?.firstOrNull { plan ->
                plan.id == currentId
            }
        }
}
