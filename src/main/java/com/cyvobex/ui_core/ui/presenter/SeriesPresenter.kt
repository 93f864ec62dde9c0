package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.ExpiryTracker
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.PlayContentEvent
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.Season
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.model.mapper.AppVideoConverter
import com.cyvobex.ui_core.ui.callbacks.HistoryView

/**
 * Presentation business logic for series screen. A series is made of multiple seasons
 * and the screen contains a list of seasons and a list of episodes, which require different calls
 * for data.
 */
open class SeriesPresenter(private val mAppSeries: SeasonGroup,
                      private val mSeriesView: HistoryView,
                      private val mAppVideoController: ContentRepository,
                      appDownloadController: DownloadSyncController,
                      private val mDataRefreshController: ExpiryTracker,
                      subscriptionController: SubscriptionManager,
                      appSettingsController: ConnectionSettingsController,
                      analyticsTracker: AnalyticsTracker)
    : VideoListPresenter(mSeriesView, appDownloadController, subscriptionController, appSettingsController, analyticsTracker) {

    /**
     * Sorts seasons by order field
     * @return the seasons
     */
    private fun sortedSeasons(): List<Season>? {
        // Sorts the series' own seasons list in place. Once this has run, getSeason positions
        // follow the sorted order. A null seasons list returns null.
        mAppSeries.seasons?.sortWith(Comparator({ lhs: Season, rhs: Season -> this.compareSeasons(lhs, rhs) }))
        return mAppSeries.seasons
    }

    /**
     * Compares seasons by order
     * @param lhs the first
     * @param rhs the second
     * @return -1, 0 or 1
     */
    private fun compareSeasons(lhs: Season, rhs: Season): Int {
        val x: Int = lhs.order
        val y: Int = rhs.order
        // Compares rather than subtracting, so extreme order values can't overflow. Seasons with
        // equal order keep their relative position because sortWith is stable.
        return if (x < y) -1 else if (x == y) 0 else 1
    }

    fun getSeason(position: Int): Season {
        // Throws when seasons is null or position is out of range.
        return mAppSeries.seasons!![position]
    }

    /**
     * Starts loading list of seasons.
     */
    fun loadSeasons() {
        io.reactivex.Observable.fromCallable<List<Season>>(
                { sortedSeasons() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SeasonsCallback())
    }

    /**
     * Loads the episodes of a season, refreshing them when the stored data has expired.
     * @param position the season position from seasons list
     */
    fun loadSeasonVideos(position: Int) {
        mAppSeries.seasons?.let {
            // position must lie within the seasons list. A null entry or a null list clears the
            // episodes instead of loading.
            if (it[position] != null) {
                val seasonId: String = it[position].id
                // Expired season data is requested with refresh set to true.
                fetchSeasonVideos(seasonId, mDataRefreshController.isKeyExpired(seasonId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(SeasonVideosCallback())
                return
            }
        }
        mSeriesView.clearHistory()
    }

    /**
     * Fetches the episodes of a season and marks the season refreshed when any came back
     * @param seasonId the season id
     * @param refresh true when data needs to be refreshed
     * @return an observable with the episodes
     */
    open fun fetchSeasonVideos(seasonId: String, refresh: Boolean): io.reactivex.Observable<List<DetailedTitle>> {
        return mAppVideoController.getChannelListByTag(seasonId, refresh)
                .map { this.toVideoList(it) }
                .doOnNext { appVideos: List<DetailedTitle>? -> this.refreshSeason(seasonId, appVideos) }
    }

    private fun toVideoList(list: MutableList<Content>): List<DetailedTitle> {
        return AppVideoConverter.getVideoListFromContentList(list)
    }

    /**
     * Only a non-empty result calls markSynced. A null or empty answer leaves the season's
     * refresh state as it was.
     */
    private fun refreshSeason(seasonId: String, appVideos: List<DetailedTitle>?) {
        if (appVideos != null && !appVideos.isEmpty()) {
            mDataRefreshController.markSynced(seasonId)
        }
    }

    /**
     * Handles the chosen episode according to the user's access to it.
     * @param playableContents the items in the list
     * @param startVideo the video which should be played
     */
    open fun <T:Title> playFromContents(playableContents : List<T>, startVideo: Title){

        analyticsTracker.trackEvent(PlayContentEvent(startVideo))
        val accessType = mSubscriptionController.getAccessType(startVideo)
        // An access type other than 1, 2 or 3 does nothing beyond the tracked event.
        if (accessType == 1) {
            var index = 0
            // With duplicate tokens the last match wins. With no match, the items are shown from
            // index 0.
            for (i in playableContents.indices) {
                if (playableContents[i].token == startVideo.token) {
                    index = i
                }
            }
            videosView.showItems(playableContents, index, mAppSeries.token)

        } else if (accessType == 2) {
            loadDetails(startVideo)
        } else if (accessType == 3) {
            videosView.onItemSelected2(startVideo)
        }
    }

    /**
     * Shows the loaded episodes
     */
    inner class SeasonVideosCallback : ManagedObserver<List<DetailedTitle>>() {

        override fun onNext(appVideos: List<DetailedTitle>) {
            mSeriesView.showHistory(appVideos)
        }

        override fun onError(e: Throwable) {
            mSeriesView.clearHistory()
        }
    }

    /**
     * Shows the names of the loaded seasons
     */
    inner class SeasonsCallback : ManagedObserver<List<Season>>() {

        override fun onNext(appSeasons: List<Season>) {
            val keys: MutableList<String> = ArrayList()
            for (season in appSeasons) {
                // Names keep the seasons' order, so list positions match the positions passed to
                // getSeason and loadSeasonVideos.
                keys.add(season.name)
            }
            mSeriesView.showHistoryKeys(keys)
        }

        override fun onError(e: Throwable) {
            mSeriesView.clearHistory()
        }
    }
}
