package com.cyvobex.ott.app_core.repository.impl2

import sdk.ott.mediation.module.subscription.RemoteSubscriptionRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvobex.ott.app_core.exception.NetworkException
import com.cyvobex.ott.mediation_layer.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.mapper.AppSubscriptionConverter
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import n0.b.k
import n0.b.l

/**
 * Serves plans from the remote service or from a JSON copy kept in Preferences.
 */
class PlansRepositoryImpl(private val preferencesRepository: Preferences, private val remoteSubscriptionRepository: RemoteSubscriptionRepository) : PlansRepository {

    override fun getAllPlans(forceRefresh: Boolean, countryCode: String?): k<List<SubscriptionPlan>> {
        return k.e { emitter: l<List<SubscriptionPlan>> -> fetchPlans(forceRefresh, countryCode, emitter) }
    }

    /**
     * A null list becomes empty, and null entries, which Gson can produce from JSON nulls, are
     * dropped. Nothing is emitted when emitter.f() is true.
     */
    private fun emitPlans(emitter: l<List<SubscriptionPlan>>, appPlans: List<SubscriptionPlan>?) {
        if (!emitter.f()) {
            emitter.e(appPlans?.filterNotNull()?.toList() ?: listOf())
            emitter.b()
        }
    }

    private fun fetchPlans(forceRefresh: Boolean, countryCode: String?, emitter: l<List<SubscriptionPlan>>) {
        if (forceRefresh) {
            remoteSubscriptionRepository.getAllPlans(countryCode, object : RemoteSubscriptionRepository.PlansCallback {
                override fun onSuccess(plans: List<com.cyvobex.ott.mediation_layer.model.SubscriptionPlan>) {
                    val appPlans = AppSubscriptionConverter.convertToSubscriptionPlans(plans)
                    // The cache is written only after a successful fetch. The non-refresh path
                    // reads only this JSON.
                    preferencesRepository.plans = Gson().toJson(appPlans)
                    emitPlans(emitter, appPlans)
                }

                override fun onFailure(reason: Int) {
                    if (!emitter.f()) {
                        // -1002 becomes NetworkException so callers can tell it apart; any other
                        // reason gives a plain Throwable.
                        emitter.a(if (reason == -1002) NetworkException() else Throwable())
                        emitter.b()
                    }
                }
            })
        } else {
            // Never calls the remote service. A missing cache is an error, not an empty list.
            val plansString = preferencesRepository.plans
            if (plansString != null) {
                val plans = Gson().fromJson<ArrayList<SubscriptionPlan>>(plansString, object : TypeToken<ArrayList<SubscriptionPlan>>() {}.type)
                emitPlans(emitter, plans)
            } else if (!emitter.f()) {
                emitter.a(Throwable("Cached plansString is null"))
                emitter.b()
            }
        }
    }
}
