/*
 * Supplies subscription plans either fresh from the remote subscription service or from a JSON
 * copy kept in Preferences. Each subscription to getAllPlans runs fetchPlans anew through
 * Observable.create. A remote success rewrites the cache before emitting, so later non-forced
 * reads see the newest list. A success path emits one list and then completes.
 */
package com.cyvobex.ott.app_core.repository.impl2

import account.SubscriptionRepository as RemoteSubscriptionRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvobex.ott.app_core.exception.NetworkException
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.mapper.PlanMapper
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class PlansRepositoryImpl(private val preferencesRepository: Preferences, private val remoteSubscriptionRepository: RemoteSubscriptionRepository) : PlansRepository {

    /**
     * countryCode only reaches the remote fetch; the cached branch ignores it.
     */
    override fun getAllPlans(forceRefresh: Boolean, countryCode: String?): Observable<List<SubscriptionPlan>> {
        return Observable.create { emitter: ObservableEmitter<List<SubscriptionPlan>> -> fetchPlans(forceRefresh, countryCode, emitter) }
    }

    /**
     * A null list becomes empty, and null entries, which Gson can produce from JSON nulls, are
     * dropped. Nothing is emitted when emitter.isDisposed() is true.
     */
    private fun emitPlans(emitter: ObservableEmitter<List<SubscriptionPlan>>, appPlans: List<SubscriptionPlan>?) {
        if (!emitter.isDisposed) {
            emitter.onNext(appPlans?.filterNotNull()?.toList() ?: listOf())
            emitter.onComplete()
        }
    }

    private fun fetchPlans(forceRefresh: Boolean, countryCode: String?, emitter: ObservableEmitter<List<SubscriptionPlan>>) {
        if (forceRefresh) {
            remoteSubscriptionRepository.fetchPlans(countryCode, object : RemoteSubscriptionRepository.PlansCallback {
                override fun onPlansLoaded(plans: List<com.cyvobex.ott.mediation_layer.model.SubscriptionPlan>) {
                    val appPlans = PlanMapper.toPlans(plans)
                    // The cache is written even if the subscriber has already disposed, because
                    // only emitPlans checks isDisposed.
                    preferencesRepository.setPlans(Gson().toJson(appPlans))
                    emitPlans(emitter, appPlans)
                }

                // Every onProgress call is treated as a failure. A reason of -1002 becomes a
                // NetworkException, and any other value becomes a plain Throwable with no message.
                override fun onProgress(reason: Int) {
                    if (!emitter.isDisposed) {
                        emitter.onError(if (reason == -1002) NetworkException() else Throwable())
                    }
                }
            })
        } else {
            val plansString = preferencesRepository.getPlans()
            if (plansString != null) {
                // The TypeToken keeps the element type, so Gson builds SubscriptionPlan objects
                // rather than maps. Malformed JSON throws here, inside the create lambda, where
                // RxJava turns the exception into onError.
                val plans = Gson().fromJson<ArrayList<SubscriptionPlan>>(plansString, object : TypeToken<ArrayList<SubscriptionPlan>>() {}.type)
                emitPlans(emitter, plans)
            } else if (!emitter.isDisposed) {
                emitter.onError(Throwable("Cached plansString is null"))
            }
        }
    }
}
