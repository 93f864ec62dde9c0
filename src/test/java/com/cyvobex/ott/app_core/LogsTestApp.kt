package com.cyvobex.ott.app_core

import account.SubscriptionRepository
import android.content.Context
import android.os.Looper
import app.shared.category.CategoryManager
import backend.BackendServer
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
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.net.BindException

/**
 * A small BaseApp for tests while PicardiaApp is out of the build: the app's own start with the
 * base subscription controller and the BoltPlay download manager.
 */
class LogsTestApp : BaseApp() {

    override val networkConfig = object : AppConfig() {
        override fun applyTheme(context: Context) {}
        override val colorRes = 0
        override val title = "test"
        override val iconRes = 0
    }
    override val firestoreRootId = "picardia"
    override val appSettings: ControllerFactory = object : ControllerFactory() {
        override fun createAppDownloadController(
            context: Context, preferencesRepository: Preferences, currentPlanSource: CurrentPlanSource,
            userInfoController: UserAccountManager, appVideoController: ContentRepository
        ) = DownloadSyncController(context, preferencesRepository, currentPlanSource, userInfoController,
            appVideoController, CategoryManager(context))

        override fun createPlayerController(
            context: Context, preferencesRepository: Preferences, userRepository: UserDataRepository,
            plansRepository: PlansRepository, currentPlanSource: CurrentPlanSource, configCache: ConfigCache,
            analyticsHelper: AnalyticsHelper, deviceId: String, subscriptionRepository: SubscriptionRepository,
            locationRepository: LocationRepository, retrofit: Retrofit
        ) = SubscriptionManager(context, preferencesRepository, userRepository, plansRepository,
            currentPlanSource, configCache, analyticsHelper, deviceId, subscriptionRepository)
    }

    override fun isCrashReportingEnabled() = false

    override fun restartApp() {}

    companion object {
        /** Starts the backend stand-in on the port of the app's base URL, waiting while another run holds it. */
        fun startBackend(): BackendServer {
            val deadline = System.currentTimeMillis() + 60_000
            while (true) {
                try {
                    return BackendServer.start(BackendServer.DEFAULT_PORT)
                } catch (e: BindException) {
                    if (System.currentTimeMillis() > deadline) throw e
                    Thread.sleep(200)
                }
            }
        }


        /** Runs the main looper until [done] holds or ten seconds pass. */
        fun awaitOnMain(done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return done()
        }
    }
}
