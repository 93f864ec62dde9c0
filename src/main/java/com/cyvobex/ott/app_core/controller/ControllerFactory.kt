/*
 * Abstract factory that builds the app's controllers from repositories supplied by the caller.
 * Subclasses must provide the download controller and the SubscriptionManager. The profile-label
 * and credit-card controllers have open defaults that wrap an AdUrlPicker and a
 * RemoteCreditCardsSource.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Context

import com.cyvobex.ott.app_core.data.remote.AdUrlPicker
import com.cyvobex.ott.app_core.data.remote.RemoteCreditCardsSource
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.repository.impl2.FirestoreContentRepository
import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.util.AnalyticsHelper

import account.CreditCardRepository
import account.SubscriptionRepository

import retrofit2.Retrofit

abstract class ControllerFactory {

    abstract fun createAppDownloadController(
        context: Context, preferencesRepository: Preferences, currentPlanSource: CurrentPlanSource,
        userInfoController: UserAccountManager, appVideoController: ContentRepository
    ): DownloadSyncController

    /**
     * Despite the player name, this returns a SubscriptionManager; every dependency, including
     * deviceId and the Retrofit instance, comes from the caller.
     */
    abstract fun createPlayerController(
        context: Context,
        preferencesRepository: Preferences,
        userRepository: UserDataRepository,
        plansRepository: PlansRepository,
        currentPlanSource: CurrentPlanSource,
        configCache: ConfigCache,
        analyticsHelper: AnalyticsHelper,
        deviceId: String,
        subscriptionRepository: SubscriptionRepository,
        locationRepository: LocationRepository,
        retrofit: Retrofit
    ): SubscriptionManager

    /**
     * The default returns an AdUrlPicker built from the Firestore repository, the user repository
     * and appProfileController; context and preferencesRepository are not passed to it.
     */
    open fun createProfileController(
        context: Context,
        fireStoreAppConfigRepository: FirestoreContentRepository,
        userRepository: UserDataRepository,
        preferencesRepository: Preferences,
        appProfileController: ProfileController
    ): LabelProvider {
        return AdUrlPicker(fireStoreAppConfigRepository, userRepository, appProfileController)
    }

    /**
     * The default wraps the remote card repository in a RemoteCreditCardsSource; override this to
     * supply another CreditCardController.
     */
    open fun createCreditCardController(
        remoteCreditCardsRepository: CreditCardRepository,
        preferencesRepository: Preferences
    ): CreditCardController = RemoteCreditCardsSource(remoteCreditCardsRepository)
}
