/*
 * Application class that supplies app-specific pieces to BaseApp: a controller factory, network
 * config, Firestore root id, crash reporting switch and restart behaviour. It also serves as
 * PlayerActivityListener and TvGuideInjector, wiring dependencies into the player activity and the
 * TV guide fragment when they ask. onCreate runs the base setup first, then registers navigator,
 * screen, dialog and view holder factories with AppProviders and sets a global dialog style.
 */
package com.cyvobex.picardia

import android.content.Context
import app.shared.category.CategoryManager
import app.dialog.DialogConfig
import account.SubscriptionRepository
import app.listeners.PlayerActivityListener
import app.dialog2.AppProviders
import com.cyvobex.ott.app_core.BaseApp
import com.cyvobex.ott.app_core.controller.ConfigCache
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.ControllerFactory
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.PlansRepository
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.util.AnalyticsHelper
import com.cyvobex.ott.app_core.util.AppConfig
import com.cyvobex.ott.player2.ui.PlayerActivity
import com.cyvobex.picardia.di.player.PlayerComponent
import com.cyvobex.picardia.kaltura.KalturaPlayerModule
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.player2.di.TvGuideInjector
import com.cyvobex.ott.player2.ui.schedule.list.SchedulePresenter
import com.cyvobex.ott.player2.ui.schedule.list.TvGuideFragment
import com.cyvobex.picardia.subscription2.SubscriptionApiClient
import com.cyvobex.picardia.subscription2.SubscriptionControllerImpl
import com.cyvobex.picardia.ui.activities.SplashActivity
import com.picardia.ott.R
import retrofit2.Retrofit

class PicardiaApp : BaseApp(), PlayerActivityListener, TvGuideInjector {

    /**
     * Overrides two of ControllerFactory's creators to return this app's subscription and download
     * controllers.
     */
    class PicardiaAppControllerFactory : ControllerFactory() {

        override fun createPlayerController(
            context: Context,
            preferencesRepository: Preferences,
            userRepository: UserDataRepository,
            plansRepository: PlansRepository,
            userPlanRepository: CurrentPlanSource,
            appDataController: ConfigCache,
            firebaseAnalyticsHelper: AnalyticsHelper,
            deviceId: String,
            remoteSubscriptionRepository: SubscriptionRepository,
            locationRepository: LocationRepository,
            retrofit: Retrofit
        ): SubscriptionManager {
            // Uses SubscriptionControllerImpl, which also receives a SubscriptionApiClient built
            // on the same Retrofit instance passed in.
            return SubscriptionControllerImpl(
                context,
                preferencesRepository,
                plansRepository,
                userPlanRepository,
                firebaseAnalyticsHelper,
                deviceId,
                remoteSubscriptionRepository,
                userRepository,
                appDataController,
                newSubscriptionApi = SubscriptionApiClient(retrofit)
            )
        }

        override fun createAppDownloadController(
            context: Context,
            preferencesRepository: Preferences,
            userPlanRepository: CurrentPlanSource,
            userInfoController: UserAccountManager,
            appVideoController: ContentRepository
        ): DownloadSyncController {
            // Each call builds a new CategoryManager from the given context for the download
            // controller.
            return DownloadSyncController(
                context,
                preferencesRepository,
                userPlanRepository,
                userInfoController,
                appVideoController,
                CategoryManager(context)
            )
        }

    }

    override fun restartApp() {
        // Restarts by launching SplashActivity from the application context.
        SplashActivity.start(applicationContext)
    }

    override fun isCrashReportingEnabled(): Boolean {
        // The answer comes from the CrashConfig.withCrashlytics flag.
        return CrashConfig.withCrashlytics
    }

    override fun onActivity(playerActivity: PlayerActivity) {
        // A new PlayerComponent is built per activity, with a KalturaPlayerModule bound to that
        // activity, and then injects into it.
        PlayerComponent
            .builder()
            .module(KalturaPlayerModule(playerActivity))
            .build()
            .inject(playerActivity)
    }

    /**
     * The TV guide reads the channel's schedule through the app's schedule repository.
     */
    override fun injectTvGuide(fragment: TvGuideFragment, channelId: String) {
        // The presenter receives the fragment itself, the channel id and the pushHelper obtained
        // from AppController.getInstance().
        fragment.presenter = SchedulePresenter(fragment, channelId, AppController.getInstance().pushHelper)
    }

    override val firestoreRootId: String get() {
        // Read from string resources on every access.
        return getString(R.string.firestore_app_collection)
    }

    override val networkConfig: AppConfig get() {
        // Every read returns a new PicardiaAppConfig instance.
        return PicardiaAppConfig()
    }

    override val appSettings: ControllerFactory get() {
        // Every read returns a new factory instance.
        return PicardiaAppControllerFactory()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so BaseApp setup is done before the providers are registered
        // with this app.
        AppProviders.configure(
            AppProviders.Config2(
            navigator = ActivityNavigator(),
            fragmentProvider = ScreenFactory(),
            dialogProvider = DialogFactory(),
            viewHolderProvider = ViewHolderFactory()
            ), this
        )

        // Sets one style for dialogs: buttons stacked vertically and the icon placed in the
        // header.
        DialogConfig.applyConfig(
            DialogConfig.DialogStyle(
                DialogConfig.ButtonOrientation.VERTICAL,
                DialogConfig.IconType.HEADER
            )
        )
    }

}
