package com.cyvobex.picardia.signin

import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.auth.ThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.repository.SignInUseCase
import com.cyvobex.ott.app_core.repository.impl.ThirdPartySignInUseCaseImpl
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Delegates to ThirdPartySignInUseCaseImpl, but first makes sure the plan list has been loaded.
 */
class PlansFirstSignInUseCase(
    private val userLoginController: AuthRepository,
    private val subscriptionController: SubscriptionManager,
    private val dataInitializerController: FirestoreConfigSync,
    private val thirdPartyAuthenticationRepository: ThirdPartyTokenSource,
    private val thirdPartyAuthenticationManager: ThirdPartyAuthenticator,
    private val analyticsTracker: AnalyticsTracker
) : SignInUseCase {

    private val defaultSignInUseCase: SignInUseCase = ThirdPartySignInUseCaseImpl(
        userLoginController,
        subscriptionController,
        dataInitializerController,
        thirdPartyAuthenticationRepository,
        thirdPartyAuthenticationManager,
        analyticsTracker
    )

    // Loads the plan list synchronously; any failure counts as unavailable
    private fun plansAvailable(): Boolean {
        // Blocks the calling thread until getAllPlans(false) settles. singleOrError fails when it
        // emits no item or more than one, and that also counts as unavailable.
        return try {
            subscriptionController.getAllPlans(false).singleOrError().blockingGet()
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * plansAvailable runs when invoke is called, not on subscribe, so the caller's thread waits
     * for it.
     */
    override fun invoke(email: String, password: String): Single<Unit> {
        // When the plans could not be loaded, they are fetched before signing in
        return if(!plansAvailable()) subscriptionController.getAllPlans(true).singleOrError()
            .flatMap { defaultSignInUseCase.invoke(email, password).subscribeOn(Schedulers.io()) }
        else {
            defaultSignInUseCase.invoke(email, password)
        }
    }
}
