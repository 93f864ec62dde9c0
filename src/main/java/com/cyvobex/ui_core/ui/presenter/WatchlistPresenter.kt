package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ui_core.ui.callbacks.GuideView

import timber.log.Timber

/**
 * Presentation business logic for the watchlist screen. It is used to display the ppvs, addons
 * and rentals of the current user.
 */
class WatchlistPresenter(private val mGenericFeedView: GuideView,
                         private val mAppVideoController: ContentRepository,
                         private val mUserLoginController: AuthRepository,
                         private val mSubscriptionController: SubscriptionManager) : BasePresenter() {

    /**
     * Checks if the active user has access to a content
     * @param appContent the content
     * @return true if the user can watch it
     */
    fun isAccessible(appContent: Content): Boolean = mSubscriptionController.isContentAccessible(appContent)

    /**
     * Loads the contents of the current user's ppvs, addons and rentals and shows them
     * grouped by type.
     */
    fun loadWatchlist() {
        // With no current profile nothing is loaded and the view is left as it is.
        val payload: SubscriptionPayload = mUserLoginController.currentProfile() ?: return
        // A missing list counts as empty, so one null list doesn't stop the other two kinds from
        // loading.
        val ppvs: List<String> = payload.ppvs ?: emptyList()
        val addons: List<String> = payload.addons ?: emptyList()
        val rentals: List<String> = payload.rentals ?: emptyList()

        // All three kinds go out in one request; an id listed in more than one kind appears here
        // more than once.
        val ids: ArrayList<String?> = ArrayList<String?>()
        ids.addAll(ppvs)
        ids.addAll(addons)
        ids.addAll(rentals)

        mAppVideoController.getChannelsByIds(ids, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map { groupByType(ppvs, addons, rentals, it) }
            .subscribe(WatchlistCallback())
    }

    /**
     * Shows the grouped contents, or reloads the view on failure
     */
    inner class WatchlistCallback : ManagedObserver<Map<String, List<Content>>>() {

        override fun onNext(watchlistFeed: Map<String, List<Content>>) {
            mGenericFeedView.showGroupedChannels(watchlistFeed)
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
            mGenericFeedView.reload()
        }
    }

    companion object {
        /**
         * Groups contents into ppvs, addons and rentals.
         * @param ppvs the ppv ids
         * @param addons the addon ids
         * @param rentals the rentals ids
         * @param appContents the loaded contents
         * @return a hash map with contents grouped by type
         */
        private fun groupByType(ppvs: List<String>,
                       addons: List<String>,
                       rentals: List<String>,
                       appContents: List<Content>)
                : HashMap<String, List<Content>> {
            val tPpvs = ArrayList<Content>()
            val tAddons = ArrayList<Content>()
            val tRentals = ArrayList<Content>()
            for (appContent in appContents) {
                // A content whose token is in several lists goes only to the first match, checked
                // in the order ppv, addon, rental. Contents matching no list are dropped.
                if (ppvs.contains(appContent.token)) {
                    tPpvs.add(appContent)
                } else if (addons.contains(appContent.token)) {
                    tAddons.add(appContent)
                } else if (rentals.contains(appContent.token)) {
                    tRentals.add(appContent)
                }
            }
            // All three keys are always present, even with empty lists, so the view never gets a
            // missing group.
            val result = HashMap<String, List<Content>>()
            result["ppv"] = tPpvs
            result["addon"] = tAddons
            result["rental"] = tRentals
            return result
        }
    }
}
