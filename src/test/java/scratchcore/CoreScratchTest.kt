package scratchcore

import android.content.Context
import backend.BackendServer
import com.cyvobex.ott.app_core.controller.*
import com.cyvobex.ott.app_core.di.AppComponent
import com.cyvobex.ott.app_core.di.AppModule
import com.cyvobex.ott.app_core.download.DownloadInfo
import com.cyvobex.ott.app_core.downloads.DownloadManager
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ott.app_core.model.UserInfo
import com.cyvobex.ott.app_core.model.FavoriteItem
import com.cyvobex.ott.app_core.repository2.*
import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.util.AnalyticsHelper
import com.cyvobex.ott.app_core.util.AppConfig
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.Single
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreScratchTest {
    @Test
    fun start() {
        val server = BackendServer.start(8089)
        try {
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "dev-1")
        val locator = AppComponent.builder().appModule(AppModule(app)).build().controller
        val factory = object : ControllerFactory() {
            override fun createAppDownloadController(context: Context, preferencesRepository: Preferences, currentPlanSource: CurrentPlanSource, userInfoController: UserAccountManager, appVideoController: ContentRepository) =
                DownloadSyncController(context, preferencesRepository, currentPlanSource, userInfoController, appVideoController, object : DownloadManager() {
                    override fun isStarted(downloadInfo: DownloadInfo?) = false
                    override fun canStart(downloadInfo: DownloadInfo) = false
                    override fun parseExecutionDate(dateString: String?): Date? = null
                    override fun getDownloadUrl(entryId: DownloadInfo) = Single.just("")
                    override fun getCompletedIds() = emptyList<String>()
                    override fun getFailedIds() = emptyList<String>()
                    override fun canResume(downloadInfo: DownloadInfo?) = false
                    override fun canCancel(downloadInfo: DownloadInfo?) = false
                })
            override fun createPlayerController(context: Context, preferencesRepository: Preferences, userRepository: UserDataRepository, plansRepository: PlansRepository, currentPlanSource: CurrentPlanSource, configCache: ConfigCache, analyticsHelper: AnalyticsHelper, deviceId: String, subscriptionRepository: account.SubscriptionRepository, locationRepository: LocationRepository, retrofit: Retrofit) =
                SubscriptionManager(context, preferencesRepository, userRepository, plansRepository, currentPlanSource, configCache, analyticsHelper, deviceId, subscriptionRepository)
        }
        AppController.init(app, object : AppConfig() {
            override fun applyTheme(context: Context) {}
            override val colorRes = 0
            override val title = "t"
            override val iconRes = 0
        }, factory, locator)
        val c = AppController.getInstance()
        println("loadAppConfig: " + c.firestoreManager.loadAppConfig(1).blockingFirst())
        val fcr = FirebaseFirestore.getInstance()
        println("nav: " + c.configCache.allItems.blockingFirst().map { it.toString() })
        println("section: " + c.configCache.getItemSingle("movies").blockingFirst())
        println("template: " + c.configCache.getScheduleSingle("home").blockingFirst().items.map { it.toString() })
        println("profiles ensure: " + c.eventSender.ensureProfileSelected())
        // guest sign in
        val payload = c.authManager.updateProfileSingle("guest@mail.example", "GUEST_PASSWORD_PLACEHOLDER").blockingFirst()
        println("signed in: " + payload.email + " plan=" + payload.planId)
        println("plans: " + c.downloadManager.getAllPlans(true).blockingFirst().map { it.id })
        println("sub: " + c.downloadManager.observeSubscription().blockingFirst())
        println("userinfo: " + c.firestoreManager.loadUserInfo().blockingFirst())
        println("accounts: " + c.accountManager.getAccounts().map { it.name + "/" + it.color })
        println("profile ensure after: " + c.eventSender.ensureProfileSelected() + " " + c.eventSender.getProfileId())
        val feed = c.syncRepository.getChannelList("movies", true).blockingFirst()
        println("feed movies: " + feed.map { it.token + ":" + it.title })
        println("access: " + c.downloadManager.getAccessType(feed[0]))
        c.accountManager.selectAccount(c.accountManager.getAccounts()[0].id!!)
        c.accountManager.addFavorite(feed[0].token)
        println("doc: " + FirebaseFirestore.getInstance().collection("users").document("guest").get().result.data)
        println("favorites: " + c.accountManager.getFavoriteIds())
        c.analytics.logEvent(com.cyvobex.ott.app_core.model.LogActionType.ACTION_PLAY, feed[0])
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        println("logs: " + server.analytics())
        try { c.analytics.sendLogs().blockingAwait() } catch (e: Throwable) { e.printStackTrace() }
        println("logs2: " + server.analytics())
        println("dblogs: " + com.cyvobex.ott.app_core.controller.AppController.getInstance().analytics.javaClass)
        } finally { server.stop() }
    }
}
