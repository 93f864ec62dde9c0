package com.cyvobex.ui_core.ui.presenter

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

import z1.a.a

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
                .I(n0.b.a0.a.b())
                .y(n0.b.v.b.a.a())
                .a(RelatedVideosCallback())
    }

    /**
     * Gets the videos in the video's categories, without the video itself and
     * limited to 10 items.
     * @return the related videos
     */
    open fun fetchRelatedVideos(): n0.b.k<List<DetailedTitle>> {
        // Copied into a new list so the request gets its own list, not the video's categoriesIds.
        val tags: MutableList<String> = ArrayList(mVideo.categoriesIds)
        return mAppVideoController.getInCategories(tags)
                .x { toVideoList(it) }
                .x { removeCurrentAndLimit(it) }
    }

    private fun toVideoList(list: MutableList<Content>): MutableList<DetailedTitle> {
        return AppVideoConverter.getVideoListFromContentList(list)
    }

    private fun removeCurrentAndLimit(appVideos: MutableList<DetailedTitle>): MutableList<DetailedTitle> {
        // Walks backwards so each removal doesn't shift the indices still to be checked. Every
        // copy of the current video is removed.
        for (i in appVideos.indices.reversed()) {
            if (appVideos[i].id == mVideo.id) {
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

        override fun onSuccess(videos: List<DetailedTitle>) {
            mView.showFavorites(videos)
        }

        override fun onError(e: Throwable) {
            a.c(e)
            mView.refreshFavorites()
        }
    }
}
