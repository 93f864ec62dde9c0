/*
 * Sets up the app's shared objects at startup, then keeps the running process in step with remote
 * config, downloads, password changes and returns to the foreground. A Firestore listener on the
 * appconfig document raises configUpdated and broadcasts firestore_content_updated to resumed
 * BaseActivity screens. The lifecycle observer later consumes that flag by clearing user settings
 * and calling the subclass's restartApp. Player download events are re-broadcast locally under UI
 * action names, and Timber warnings and errors go to Crashlytics.
 */
package com.cyvobex.ott.app_core

import timber.log.Timber

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.cyvobex.ott.app_core.analytics.AnalyticsHandler
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.FirebaseAnalyticsHandler
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.controller.AppServiceLocator
import com.cyvobex.ott.app_core.controller.ControllerFactory
import com.cyvobex.ott.app_core.di.AppComponent
import com.cyvobex.ott.app_core.di.AppModule
import com.cyvobex.ott.app_core.downloads.events.DownloadEventListener
import com.cyvobex.ott.app_core.downloads.events.DownloadEvent as Event
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.util.AppConfig
import com.cyvobex.ott.app_core.util.TopicManager
import com.cyvobex.ott.app_core.util.bytesToMegabytes
import com.cyvobex.ott.app_core.util.observeCurrentActivity
import java.util.ArrayList
import java.util.Date
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.instacart.library.truetime.TrueTime
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseApp : Application() {
    /**
     * Simple names of activities that block a restart on return to the foreground; empty by
     * default, so any screen can be restarted.
     */
    protected open val excludedActivities: List<String>
        get() = emptyList()
    protected abstract val networkConfig: AppConfig
    protected abstract val firestoreRootId: String
    abstract val appSettings: ControllerFactory
    protected abstract fun isCrashReportingEnabled(): Boolean

    /**
     * Set only by the config listener for a non-initial snapshot, and cleared only in
     * onMoveToForeground.
     */
    private var configUpdated = false
    /**
     * Stays null until the first activity is reported; a null name is never in excludedActivities,
     * so it does not block a restart.
     */
    var currentActivityName: String? = null

    /**
     * The token refresh timestamp is always reset. The app restarts only if the process is at
     * least RESUMED, so a change made while in the background just resets the timestamp.
     */
    private val passwordChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                Timber.d("user password changed, resetting valide token refresh time")
                AppController.getInstance().userSettingsStorage.resetTimestamp()
                if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    Timber.d("app is in foreground, restarting app")
                    restartApp()
                }
            }
        }

    /**
     * The default body only initializes AnalyticsTracker with one Firebase handler; an override
     * that skips super skips that call.
     */
    open fun initDownloadQueue() {
        AnalyticsTracker.init(arrayListOf<AnalyticsHandler>(FirebaseAnalyticsHandler(this)))
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first because registerDownloadListener, initDefaultSettings and both receivers read
        // AppController through getInstance.
        initDependencies()
        plantCrashlyticsTree()
        listenForConfigUpdates()
        initCrashlytics()
        registerDownloadListener()
        initTrueTime()
        initDownloadQueue()
        // Observes the whole process, so ON_START and ON_STOP fire when the app as a whole enters
        // or leaves the foreground, not for each screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        TopicManager.subscribeAll()
        initDefaultSettings()
        registerActivityTracking()

        val filter = IntentFilter("ACTION_USER_PASSWORD_CHANGED")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(passwordChangeReceiver, filter)
    }

    private fun initDefaultSettings() {
        val controller = AppController.getInstance()
        val settings = controller.services
        // Stores config.colorRes as the locale only when getLocale(-1) returns -1; any other
        // stored value is kept.
        if (settings.getLocale(-1) == -1) settings.setLocale(
            controller.config.colorRes
        )
    }

    private fun registerDownloadListener() {
        AppController.getInstance().playerService.addEventListener(downloadListener)
    }


    private fun logDownload(
        contentId: String,
        fileSizeMb: Float
    ) {
        val logController = AppController.getInstance().analytics
        // Only the content id and size carry data; the two ints and the bitrate are passed as 0.
        logController.logEvent(
            LogActionType.ACTION_DOWNLOAD, null,
            contentId, 0, 0, fileSizeMb, bitrate = 0f
        )
    }


    abstract fun restartApp()

    private fun initDependencies() {
        // buildAppComponent is open, so a subclass can supply another locator before
        // AppController.init receives it.
        val controller: AppServiceLocator = buildAppComponent()
        AppController.init(this, networkConfig, appSettings, controller)
    }

    private fun initCrashlytics() {
        val crashReportingEnabled = isCrashReportingEnabled()
        // Collection follows the subclass flag, while the Crashlytics tree planted earlier
        // forwards logs whatever the flag.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashReportingEnabled)
    }

    private fun listenForConfigUpdates() {
        val firestore = FirebaseFirestore.getInstance()
        // Firestore rejects settings once the instance has been used, so they are applied before
        // the listener is attached; persistence turns on the local cache.
        val settings = FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build()
        firestore.setFirestoreSettings(settings)
        firestore
            .collection(firestoreRootId)
            .document("appconfig")
            .addSnapshotListener(
                object : EventListener<DocumentSnapshot?> {
                    // Only tells the first event apart from later ones; its contents are never
                    // read.
                    private var previousSnapshot: DocumentSnapshot? = null

                    // If the first event has a null snapshot, previousSnapshot stays null and the
                    // next event still counts as the initial one.
                    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
                        Timber.d("Appconfig new update")
                        // The first snapshot is the initial state; later ones are updates
                        if (previousSnapshot == null) {
                            previousSnapshot = snapshot
                        } else {
                            previousSnapshot = snapshot
                            // Set before the broadcast so that a later return to the foreground
                            // clears settings and restarts, even when no screen is resumed to get
                            // the broadcast.
                            configUpdated = true
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(Intent("firestore_content_updated"))
                        }
                    }
                }
            )
    }

    private fun plantCrashlyticsTree() {
        Timber.plant(CrashlyticsTree())
    }

    private fun initTrueTime() {
        try {
            // Skipped when TrueTime is already initialized. The sync blocks on the network, so it
            // runs on the io scheduler and reports back on the main thread.
            if (!TrueTime.isInitialized()) {
                Completable
                    .create { emitter: CompletableEmitter ->
                        syncTrueTime(
                            this,
                            emitter
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onTrueTimeSuccess() }, { throwable: Throwable ->
                        onTrueTimeFailure(
                            throwable
                        )
                    })
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    open fun buildAppComponent(): AppServiceLocator {
        return AppComponent.builder().appModule(AppModule(this)).build().controller
    }

    /**
     * Lifecycle observer for the application when it goes to foreground and background
     */
    inner class AppLifecycleListener : LifecycleObserver {
        /**
         * Zero means the process has not gone to the background since this observer was created;
         * it is never reset afterwards.
         */
        private var backgroundTimestamp: Long = 0

        /**
         * Called when application transits to background
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground(owner: androidx.lifecycle.LifecycleOwner) {
            Timber.d("Moved to background")
            backgroundTimestamp = Date().time
        }

        /**
         * Called when application transits to foreground
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground(owner: androidx.lifecycle.LifecycleOwner) {
            Timber.d("Moved to foreground")
            // Returns early unless config changed or the app was in the background for more than
            // 15 minutes (15 * 60 * 1000 = 900000 ms). Example: stopped at T and started at T + 10
            // min, the timestamp is still >= now - 900000, so nothing happens; at T + 20 min the
            // code goes on. A first start, with the timestamp at 0, also returns unless config
            // changed.
            if (!configUpdated && (backgroundTimestamp == 0L ||
                        backgroundTimestamp >= Date().time - 15 * 60 * 1000)
            ) return
            if (configUpdated) {
                // Settings are wiped only after a config change, and the flag is cleared so that
                // the next return uses the time rule again.
                AppController.getInstance().userSettingsStorage.clearAll()
                configUpdated = false
            }
            // Both paths end here, so an excluded current activity blocks the restart even after
            // settings were cleared.
            if (!excludedActivities.contains(currentActivityName)) restartApp()
        }
    }


    private fun registerActivityTracking() {
        observeCurrentActivity().observe(ProcessLifecycleOwner.get()) { this.trackActivity(it) }
    }

    private fun trackActivity(activity: Activity) {
        currentActivityName = activity.javaClass.simpleName
    }

    companion object {
        /**
         * Blocks the io thread until TrueTime initializes or throws. It uses a SharedPreferences
         * cache, the time.google.com NTP host and a 2000 ms connection timeout, and any throwable
         * goes to onError.
         */
        private fun syncTrueTime(app: BaseApp, emitter: CompletableEmitter) {
            try {
                TrueTime
                    .build()
                    .withSharedPreferencesCache(app)
                    .withLoggingEnabled(true)
                    .withNtpHost("time.google.com")
                    .withConnectionTimeout(2000)
                    .initialize()
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }

        private fun onTrueTimeSuccess() {
            Timber.i("Init True time done")
        }

        private fun onTrueTimeFailure(throwable: Throwable) {
            Timber.e(throwable, "Init True time failed")
        }
    }

    private val downloadListener =
        DownloadEventListener { event: Event -> onDownloadEvent(event) }

    private fun onDownloadEvent(event: Event) {
        Timber
            .tag("DOWNLOAD_EVENT")
            .d(event.toString())

        val i = Intent()

        // Several types share one action: download_started reuses add_download_succeeded, and
        // every failure type plus queue_changed becomes queue_changed. A type not listed leaves
        // the intent with no action, and it is still sent.
        when (event.eventType) {
            "add_download_succeeded" -> {
                i.setAction("add_download_succeeded")
            }

            "deletion_succeeded" -> {
                i.setAction("delete_download_succeeded")
            }

            "download_progress" -> {
                i.setAction("progress_changed")
            }

            "deletion_failed" -> {
                i.setAction("queue_changed")
            }

            "download_succeeded" -> {
                i.setAction("download_succeeded")
            }

            "download_started" -> {
                i.setAction("add_download_succeeded")
            }

            "add_download_failed" -> {
                i.setAction("queue_changed")
            }

            "download_failed" -> {
                i.setAction("queue_changed")
            }

            "download_failed_and_will_retry" -> {
                i.setAction("queue_changed")
            }

            "queue_changed" -> {
                i.setAction("queue_changed")
            }

            else -> {}
        }
        // Only a download_succeeded event whose item is a ContentDownloadedItem is logged, with
        // its byte count converted to megabytes.
        if (event.eventType == "download_succeeded" && event.item is Event.ContentDownloadedItem
        ) {
            val item: Event.ContentDownloadedItem =
                event.item as Event.ContentDownloadedItem
            Timber.d("download size bytes= " + item.downloadedBytes)
            val downloadSizeMb = item.downloadedBytes.bytesToMegabytes()
            Timber.d("Download size mb= $downloadSizeMb")
            logDownload(item.id, downloadSizeMb)
        }
        // Each type check is separate, so an item matching both types gets both extras.
        if (event.item is Event.ContentItem) {
            val item: Event.ContentItem = event.item as Event.ContentItem
            i.putExtra("video_id", item.id)
        }
        if (event.item is Event.ContentItemProgress) {
            val item: Event.ContentItemProgress =
                event.item as Event.ContentItemProgress
            i.putExtra("progress", item.progress)
        }

        LocalBroadcastManager
            .getInstance(applicationContext)
            .sendBroadcast(i)
    }

    /**
     * Forwards only WARN and ERROR entries: the message is always logged, and a throwable, if
     * present, is recorded as an exception.
     */
    private class CrashlyticsTree : Timber.Tree() {
        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?
        ) {
            if (priority == Log.ERROR || priority == Log.WARN) {
                val crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                crashlytics.log(message)
                if (t != null) crashlytics.recordException(t)
            }
        }
    }
}
