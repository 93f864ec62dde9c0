/*
 * Loads the user's downloaded titles in the background and hands them to the view newest first.
 * Failures are logged and the view is asked to refresh.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.AppDownloadItem
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.repository.DownloadItemsRepository
import com.cyvobex.ui_core.ui.callbacks.SeriesView

open class DownloadsPresenter(
    private val mDownloadsView: SeriesView,
    private val getUserDownloadsUseCase: DownloadItemsRepository,
    appDownloadController: DownloadSyncController,
    subscriptionController: SubscriptionManager,
    appSettingsController: ConnectionSettingsController,
    analyticsTracker: AnalyticsTracker
) : VideoListPresenter(
    mDownloadsView,
    appDownloadController,
    subscriptionController,
    appSettingsController,
    analyticsTracker
) {

    /**
     * Sorting comes before observeOn, so it runs on the thread the source emits on; only the
     * observer runs on the main thread.
     */
    fun loadDownloads() {
        getUserDownloadsUseCase.getDownloadedItems()
            .map {
                sortByDownloadTime(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(DownloadsObserver())
    }

    /**
     * Example: download times 100, 300 and 200 come out as 300, 200, 100; ties keep their original
     * order.
     */
    private fun sortByDownloadTime(appDownloadItems: List<AppDownloadItem>): List<DetailedTitle> {
        return appDownloadItems
            .sortedByDescending { it.downloadTime }
            .map { it.appVideo }
    }

    private inner class DownloadsObserver : ManagedSingleObserver<List<DetailedTitle>>() {
        override fun onSuccess(videos: List<DetailedTitle>) {
            mDownloadsView.showSeries(videos)
        }

        /**
         * No titles are shown on failure; the view only gets refresh.
         */
        override fun onError(e: Throwable) {
            timber.log.Timber.e(e)
            mDownloadsView.refresh()
        }
    }
}
