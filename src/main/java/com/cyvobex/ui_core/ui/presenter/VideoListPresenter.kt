/*
 * Shared presenter logic for lists of titles decides, for each play request, whether to download,
 * play or look up the cheapest plan that unlocks the item. It bases that choice on
 * SubscriptionManager answers and reports the outcome to BaseView. Construction syncs local
 * downloads with the remote side, and resumeDownloads repeats that on demand. loadDetails runs the
 * plan lookup off the main thread, and ContentLoadObserver passes the item's count, with the plan
 * on success, to setItemState. The logged flag, set when playContent handles access type 1,
 * suppresses the later viewed log.
 */
package com.cyvobex.ui_core.ui.presenter

import android.content.Context
import app.dialog2.ResourceIds
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.DownloadContentEvent
import com.cyvobex.ott.app_core.analytics.PlayContentEvent
import com.cyvobex.ott.app_core.controller.ContentLogController as AnalyticsController
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ui_core.ui.callbacks.BaseView
import io.reactivex.android.schedulers.AndroidSchedulers

open class VideoListPresenter(mBaseVideosView: BaseView, mAppDownloadController: DownloadSyncController,
                              mSubscriptionController: SubscriptionManager, mAppSettingsController: ConnectionSettingsController,
                              analyticsTracker: AnalyticsTracker) : BasePresenter() {
    /**
     * Set only by playContent for access type 1 and never reset, so from then on logViewed stays
     * silent for the rest of this presenter's life.
     */
    private var logged: Boolean = false
    protected val videosView: BaseView
    private val appDownloadController: DownloadSyncController
    protected val mSubscriptionController: SubscriptionManager
    private val settingsController: ConnectionSettingsController
    protected val analyticsTracker: AnalyticsTracker

    /**
     * Gives true only when download connectivity equals 102, wifi is off and the device is
     * connected. For example, 102 on mobile data gives true, while 102 on wifi gives false.
     */
    private fun canShowPreview(): Boolean {
        // all three settings are queried before combining them
        val defaultQualityMatches = settingsController.getDownloadConnectivity() == 102
        val notOnWifi = !settingsController.isWifiConnected
        val connected = settingsController.connected
        return defaultQualityMatches && notOnWifi && connected
    }

    init {
        this.videosView = mBaseVideosView
        this.mSubscriptionController = mSubscriptionController
        this.settingsController = mAppSettingsController
        this.appDownloadController = mAppDownloadController
        this.analyticsTracker = analyticsTracker
        // Downloads are synced as soon as the presenter exists, before any view call.
        mAppDownloadController.syncLocalDownloadsWithRemote()
    }

    open fun playVideo(appVideo: DetailedTitle) {
        // The checks run in order: no access loads plan details, no remaining quota clears the
        // items, and a reached download limit hides progress. Only when all three pass is the
        // download started.
        if (!mSubscriptionController.isContentAccessible(appVideo)) {
            loadDetails(appVideo)
        } else if (mSubscriptionController.hasRemainingQuota()) {
            if (appDownloadController.isDownloadLimitReached()) {
                videosView.hideProgress()
            } else {
                // canShowPreview only adds a showEmpty call, and the download goes ahead either
                // way.
                if (canShowPreview()) {
                    videosView.showEmpty()
                }
                // The event is tracked before startDownload, so it is recorded even when
                // startDownload returns false and the error code is shown.
                analyticsTracker.trackEvent(DownloadContentEvent(appVideo))
                if (!appDownloadController.startDownload(appVideo)) {
                    videosView.showErrorCode(ResourceIds.downloadError)
                }
            }
        } else {
            videosView.clearItems()
        }
    }

    /**
     * Cancel and delete both call removeDownload, so they behave the same.
     */
    open fun cancelDownload(appVideo: DetailedTitle) {
        appDownloadController.removeDownload(appVideo)
    }

    open fun deleteDownload(appVideo: DetailedTitle) {
        appDownloadController.removeDownload(appVideo)
    }

    open fun isContentAccessible(appContent: Content): Boolean {
        return mSubscriptionController.isContentAccessible(appContent)
    }

    open fun playContent(playableContent: Title) {
        val accessType: Int = mSubscriptionController.getAccessType(playableContent)
        // Access types 1 and 3 select the item and are tracked, type 2 loads the plan instead
        // without tracking, and any other value does nothing.
        if (accessType == 1 || accessType == 3) {
            analyticsTracker.trackEvent(PlayContentEvent(playableContent))
        }
        when (accessType) {
            3 -> videosView.onItemSelected2(playableContent)
            2 -> loadDetails(playableContent)
            1 -> {
                videosView.onItemSelected2(playableContent)
                logged = true
            }
        }
    }

    /**
     * Returns isDownloadInProgress, and the next method returns isDownloadQueued, so callers get
     * exactly what the controller reports.
     */
    open fun isVideoDownloaded(appVideo: DetailedTitle): Boolean {
        return appDownloadController.isDownloadInProgress(appVideo)
    }

    open fun isVideoInProgress(appVideo: DetailedTitle): Boolean {
        return appDownloadController.isDownloadQueued(appVideo)
    }

    fun loadDetails(appContent: Content) {
        mSubscriptionController.getCheapestRequiredPlan(appContent)
                .subscribeOn(
                        io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContentLoadObserver(appContent))
    }

    fun logViewed(context: Context, appContent: Content) {
        if (!logged) {
            // Logs through the AppController singleton's analytics rather than analyticsTracker,
            // and the context parameter is not used.
            val logController: AnalyticsController = AppController.getInstance().analytics
            logController.logEvent(LogActionType.ACTION_VIEWED, appContent)
        }
    }

    fun resumeDownloads() {
        appDownloadController.syncLocalDownloadsWithRemote()
    }

    private inner class ContentLoadObserver : ManagedSingleObserver<SubscriptionPlan> {
        private val appContent: Content

        /**
         * Keeps the content so that its count can be passed to the view on either outcome.
         */
        constructor(content: Content) {
            appContent = content
        }

        override fun onError(throwable: Throwable) {
            // On failure the view still gets the count, only without a plan.
            videosView.setItemState(appContent.count)
        }

        override fun onSuccess(o: SubscriptionPlan) {
            videosView.setItemState(appContent.count, o)
        }
    }
}
