/*
 * Loads the favorites watchlist for the view, newest first. refreshWatchlist subscribes on io,
 * where loadWatchlist's callable reads the favorites, fetches their channels with a blocking call
 * and sorts them by added time. WatchlistObserver then gets the list or the failure on the main
 * thread.
 */
package com.cyvobex.ui_core.ui.presenter

import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.Content as AppContent
import com.cyvobex.ott.app_core.model.FavoriteItem
import com.cyvobex.ui_core.ui.callbacks.CategoryView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class WatchlistPresenter2(
  private val mWatchlistView: CategoryView,
  private val mUserInfoController: UserAccountManager,
  private val mAppVideoController: ContentRepository,
  downloadSyncController: DownloadSyncController?,
  private val mSubscriptionController: SubscriptionManager
) : BasePresenter() {

  private fun fetchWatchlistVideos(presenter: WatchlistPresenter2): List<AppContent> {
    val favorites = presenter.mUserInfoController.getFavorites()
    val favoritesStrings = favorites.map { it.videoId }

    // The callable waits on its own io thread until the channels arrive; false is passed where the
    // other loaders pass an expiry flag.
    val appVideos = presenter.mAppVideoController.getChannelsByIds(favoritesStrings, false)
      .blockingSingle()
    // Sorts the list in place, most recently added first.
    appVideos.sortWith(Comparator { lhs, rhs -> compareByAddedTime(favorites, lhs, rhs) })
    return appVideos
  }

  private fun compareByAddedTime(
    favorites: List<FavoriteItem>,
    lhs: AppContent,
    rhs: AppContent
  ): Int {
    // Each comparison scans the favorites; content with no matching favorite counts as time 0 and
    // sorts last, so added times 300, 100 and none order as 300, 100, none.
    val lhsTime = favorites.find { lhs.token == it.videoId }?.addedTime ?: 0L
    val rhsTime = favorites.find { rhs.token == it.videoId }?.addedTime ?: 0L
    // Returns -1 when lhs is newer, which places it first.
    return if (lhsTime > rhsTime) -1 else if (lhsTime == rhsTime) 0 else 1
  }

  fun isSubscribedContent(appContent: AppContent): Boolean =
    mSubscriptionController.isContentAccessible(appContent)

  fun refreshWatchlist() {
    loadWatchlist()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(WatchlistObserver())
  }

  open fun loadWatchlist(): Observable<List<AppContent>> {
    return Observable.fromCallable { fetchWatchlistVideos(this) }
  }

  inner class WatchlistObserver : ManagedObserver<List<AppContent>>() {
    override fun onError(error: Throwable) {
      Timber.e(error)
      // On failure the view gets only onSubscriptionsLoaded and no list.
      mWatchlistView.onSubscriptionsLoaded()
    }

    override fun onNext(videos: List<AppContent>) {
      mWatchlistView.showSubscriptions(videos)
    }

  }
}
