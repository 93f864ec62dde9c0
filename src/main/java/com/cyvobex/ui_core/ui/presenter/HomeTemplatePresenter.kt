/*
 * Loads a home template by id, filters its lists for the selected profile, and then fetches each
 * list's videos in order, keeping the results in two maps keyed by list title. loadHome drives the
 * chain. It fetches the template, hands the distinct lists to the view, then concatMaps each list
 * through loadTemplateList, which picks a loader by the cached query list's order and stores both
 * maps before emitting a title/videos pair to TemplateObserver. The continue-watching loader also
 * fills watchingById, which getProgressPercent reads later. Clicks on titles are routed by access
 * type, and some of them go through a cheapest-plan lookup reported by ContentObserver.
 */
package com.cyvobex.ui_core.ui.presenter

import com.cyvobex.ott.app_core.controller.ConfigCache
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.ExpiryTracker
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.Content as AppContent
import com.cyvobex.ott.app_core.model.ContinueWatching
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.model.content.Episode
import com.cyvobex.ott.app_core.model.content.Section
import com.cyvobex.ui_core.ui.callbacks.PlaybackView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class HomeTemplatePresenter(
        private val mView: PlaybackView,
        private val mTemplateId: String,
        private val mAppDataController: ConfigCache,
        private val mAppVideoController: ContentRepository,
        private val mUserInfoController: UserAccountManager,
        private val mDataRefreshController: ExpiryTracker,
        private val mAppProfileController: ProfileController,
        private val mSubscriptionController: SubscriptionManager
) : BasePresenter() {

    /**
     * Holds the query list for each list title; it is written only after that list's videos
     * arrive, so a list whose load failed has no entry.
     */
    private val queryLists = HashMap<String, Section>()
    /**
     * Holds the videos for each list title as last emitted by its loader; isAllListsEmpty checks
     * all values, so a template with no loaded lists counts as all empty.
     */
    private val listIdToVideos = HashMap<String, List<AppContent>>()

    /**
     * Keyed by videoId and rebuilt on every loadContinueWatchingVideos call; it is lateinit, so
     * readers must check isInitialized first, as getProgressPercent does.
     */
    private lateinit var watchingById: MutableMap<String, ContinueWatching>

    private fun toPair(title: String, videos: List<AppContent>): Pair<String, List<AppContent>> =
            Pair(title, videos)

    /**
     * Lets one failing list resolve to an empty list under its title; the inner stream then
     * completes normally, so concatMap goes on to the next list.
     */
    private fun emptyPairOnError(title: String, error: Throwable): Pair<String, List<AppContent>> =
            Pair(title, listOf())

    private fun loadTemplateList(templateList: Episode): Observable<Pair<String, List<AppContent>>> {
        val listId = templateList.title
        // Blocks the thread that emits each list until the query list arrives; a failure here is
        // thrown before onErrorReturn is attached, so it ends the whole stream through
        // TemplateObserver.onError.
        val queryList = mAppDataController.getItemSingle(listId).blockingSingle()
        // Orders 0 and 5 load the list by its id, 1 loads continue watching and 2 loads favorites;
        // any other value emits a single empty list.
        val observable: Observable<List<AppContent>> = when (queryList.order) {
            0 -> loadCustomList(templateList)
            1 -> loadContinueWatchingVideos(
                    templateList
            )
            2 -> loadFavoriteVideos(templateList)
            5 -> loadCustomList(templateList)
            else -> Observable.just(listOf())
        }
        // doOnNext stores both maps before the pair is built, so by the time
        // TemplateObserver.onNext runs, getListVideos and getQueryList already hold that title.
        return observable
                .subscribeOn(Schedulers.io())
                .doOnNext { videos ->
                    queryLists[listId] = queryList
                    listIdToVideos[listId] = videos
                }
                .map { videos -> toPair(listId, videos) }
                .onErrorReturn { error -> emptyPairOnError(listId, error) }
    }

    /**
     * Receives one pair per list, in template order, on the main thread; onBack is called once
     * every list has finished.
     */
    inner class TemplateObserver : ManagedObserver<Pair<String, List<AppContent>>>() {
        override fun onError(error: Throwable) {
            Timber.e(error)
            mView.showEmptyState()
        }

        override fun onComplete() {
            super.onComplete()
            mView.onBack()
        }

        override fun onNext(content: Pair<String, List<AppContent>>) {
            mView.showStatus(content.first)
        }
    }

    /**
     * Looks up the cheapest required plan off the main thread and reports the result to the view
     * on the main thread.
     */
    private fun loadContentDetails(appContent: AppContent) {
        mSubscriptionController.getCheapestRequiredPlan(appContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContentObserver(appContent))
    }

    inner class ContentObserver(private val appContent: AppContent) :
            ManagedSingleObserver<SubscriptionPlan>() {
        override fun onError(error: Throwable) {
            // Without a plan the view still gets the item's count, through the single-argument
            // setItemState.
            mView.setItemState(appContent.count)
        }

        override fun onSuccess(plan: SubscriptionPlan) {
            mView.setItemState(appContent.count, plan)
        }
    }

    /**
     * Only Title items are checked for access: type 2 fetches the plan first, types 1 and 3 go
     * straight to onItemTap, and any other type does nothing. Non-Title content opens as a
     * channel.
     */
    open fun onContentClicked(appContent: AppContent) {
        if (appContent is Title)
            when (mSubscriptionController.getAccessType(appContent)) {
                2 -> loadContentDetails(appContent)
                1, 3 -> mView.onItemTap(appContent)
        }
        else
            mView.showChannel(appContent)
    }

    open fun loadContinueWatchingVideos(templateList: Episode): Observable<List<AppContent>> {
        val listId = templateList.title
        val continueWatchingList = mUserInfoController.getAllContinueWatchingList()

        // Prepare the continue watching map
        watchingById = LinkedHashMap()
        // A later record with the same videoId overwrites the earlier one but keeps its first
        // position in the LinkedHashMap; a null videoId throws.
        continueWatchingList.forEach { watching -> watchingById[watching.videoId!!] = watching }

        // Forces a refresh when the list's title is marked expired.
        return mAppVideoController.getChannelsByIds(
                mUserInfoController.getAllContinueWatchingIds(),
                mDataRefreshController.isExpired(listId)
        )
    }

    /**
     * Fetches the favorite ids as channels, forcing a refresh when this list's title is expired.
     */
    open fun loadFavoriteVideos(templateList: Episode): Observable<List<AppContent>> =
            mAppVideoController.getChannelsByIds(
                    mUserInfoController.getFavoriteIds(),
                    mDataRefreshController.isExpired(templateList.title)
            )

    // region Template lists

    protected fun getListVideosMap() = listIdToVideos

    fun getListVideos(listId: String) = listIdToVideos[listId]

    protected fun getQueryLists() = queryLists

    fun getQueryList(listId: String) = queryLists[listId]

    // endregion

    // Progress of the video in the continue watching list, in percent
    fun getProgressPercent(video: Title): Int {
        // Returns 0 until loadContinueWatchingVideos has built the map.
        if (!this::watchingById.isInitialized) return 0

        val percentage = watchingById[video.token]?.percentage
        // Treats the stored percentage as a fraction: 0.456 becomes 45.6 and truncates to 45. A
        // missing record or a null percentage also gives 0.
        return if (percentage == null) 0 else (percentage * 100).toInt()
    }

    open fun loadCustomList(templateList: Episode): Observable<List<AppContent>> {
        val listId = templateList.title
        // Reads the expiry once, so the same flag drives both the fetch and the mark below.
        val forceRefresh = mDataRefreshController.isExpired(listId)
        return mAppVideoController.getChannelList(listId, forceRefresh)
                .doOnNext { list ->
                    if (!list.isNullOrEmpty() && forceRefresh)
                        // Marks the list updated only after a forced refresh returned at least one
                        // item, so an empty or null result leaves it expired for the next load.
                        mDataRefreshController.markUpdated(listId)
                }
    }

    fun isAllListsEmpty() = listIdToVideos.values.all { videos -> videos.isEmpty() }

    fun isSubscribedContent(appContent: AppContent): Boolean =
            mSubscriptionController.isContentAccessible(appContent)

    /**
     * The lists are filtered and shown before any of them loads; concatMap then loads them one at
     * a time, so a slow list delays the ones after it.
     */
    open fun loadHome() {
        mAppDataController.getScheduleSingle(mTemplateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap { template ->
                    val templateLists = template.items
                    val selectedProfile = mAppProfileController.getProfileId()
                    // With no selected profile, no list is removed.
                    selectedProfile?.let {
                        // Keep lists without a profile whitelist or whitelisting the selected profile
                        templateLists.retainAll { templateList ->
                            templateList.restrictions?.whitelist?.contains(it) ?: true
                        }
                    }

                    // Pass the filtered template lists to the view
                    val distinctLists = templateLists.distinctBy { item -> item.hashCode() }
                    // Duplicates are dropped by hashCode and the first list with each hash code is
                    // kept; this call runs on the main thread because of the observeOn above.
                    mView.showRecommendations(distinctLists)
                    Observable.fromIterable(distinctLists)
                            .subscribeOn(Schedulers.io())
                }
                .concatMap { templateList -> loadTemplateList(templateList) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TemplateObserver())
    }

}
