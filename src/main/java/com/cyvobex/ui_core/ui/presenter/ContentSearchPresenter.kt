package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.SearchEvent
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.boltplay.user.api.OfflineException
import com.cyvobex.ui_core.ui.callbacks.ChannelListView

/**
 * Presentation business logic for search screen.
 */
open class ContentSearchPresenter(private val mContentSearchView: ChannelListView,
                                  private val mAppVideoController: ContentRepository,
                                  private val mSubscriptionController: SubscriptionManager,
                                  private val analyticsTracker: AnalyticsTracker) : BasePresenter() {

    /**
     * Checks if the active user has access to a content
     * @param appContent the content
     * @return true if the user can watch it
     */
    fun isAccessible(appContent: Content) : Boolean = mSubscriptionController.isContentAccessible(appContent)

    /**
     * Tracks and shows the search result; on failure tells the view whether the device is offline
     */
    inner class SearchCallback(private val keyword: String) : ManagedObserver<List<Content>>() {

        override fun onNext(videos: List<Content>) {
            // The event carries the keyword and the result count, so an empty result is tracked
            // with 0.
            analyticsTracker.trackEvent(SearchEvent(keyword, videos.size))
            mContentSearchView.showChannels(videos)
        }

        override fun onError(e: Throwable) {
            // The view gets true only for an OfflineException; any other error gives false.
            mContentSearchView.setFavorite(e is OfflineException)
        }
    }

    /**
     * Searches the contents matching the keyword and shows them.
     *
     * @param keyword the keyword
     */
    open fun search(keyword: String) {
        clear()
        mAppVideoController.getChannelsAsync(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SearchCallback(keyword))
    }
}
