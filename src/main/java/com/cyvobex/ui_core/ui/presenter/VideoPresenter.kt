package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.ConfigCache
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.mapper.AppVideoConverter
import com.cyvobex.ui_core.ui.callbacks.FavoritesView

import timber.log.Timber

/**
 * Presentation business logic for a single video. It loads the videos related to it
 * with [RelatedVideosCallback].
 */
open class VideoPresenter(private val mView: FavoritesView,
                     private val mVideo: DetailedTitle,
                     appDownloadController: DownloadSyncController,
                     private val mAppDataController: ConfigCache,
                     private val mAppVideoController: ContentRepository,
                     subscriptionController: SubscriptionManager,
                     appSettingsController: ConnectionSettingsController,
                     analyticsTracker: AnalyticsTracker)
    : VideoListPresenter(mView, appDownloadController, subscriptionController, appSettingsController, analyticsTracker) {

    /**
     * Load related videos from the video's categories.
     */
    fun loadRelatedVideos() {
        fetchRelatedVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RelatedVideosCallback())
    }

    /**
     * Gets the videos in the video's categories, without the video itself and
     * limited to 10 items.
     * @return the related videos
     */
    open fun fetchRelatedVideos(): io.reactivex.Observable<List<DetailedTitle>> {
        // Copied into a new list so the request gets its own list, not the video's categoryIds.
        val tags: MutableList<String> = ArrayList(mVideo.categoryIds)
        return mAppVideoController.getChannelsOrFallback(tags)
                .map { toVideoList(it) }
                .map { removeCurrentAndLimit(it) }
    }

    private fun toVideoList(list: MutableList<Content>): MutableList<DetailedTitle> {
        return AppVideoConverter.getVideoListFromContentList(list)
    }

    private fun removeCurrentAndLimit(appVideos: MutableList<DetailedTitle>): MutableList<DetailedTitle> {
        // Walks backwards so each removal doesn't shift the indices still to be checked. Every
        // copy of the current video is removed.
        for (i in appVideos.indices.reversed()) {
            if (appVideos[i].token == mVideo.token) {
                appVideos.removeAt(i)
            }
        }
        // Caps the result at 10 items: 25 related videos give the first 10, 4 give all 4. The
        // result is a view of appVideos, not a copy.
        return appVideos.subList(0, if (appVideos.size > 10) 10 else appVideos.size)
    }

    /**
     * Shows the related videos, or refreshes the view on failure
     */
    inner class RelatedVideosCallback : ManagedObserver<List<DetailedTitle>>() {

        override fun onNext(videos: List<DetailedTitle>) {
            mView.showFavorites(videos)
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
            mView.refreshFavorites()
        }
    }
}
