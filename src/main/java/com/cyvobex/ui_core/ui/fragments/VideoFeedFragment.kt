/*
 * Shows the user's videos grouped into titled sections by type. onCreate reads the type keys from
 * arguments, falling back to addon, ppv and rental, and builds a WatchlistPresenter. Each onStart
 * asks the presenter to load, then shows the progress bar over a hidden list. The presenter
 * answers through GuideView: showGroupedChannels builds sections in listTypes order, installs a
 * new adapter, hides the spinner and toggles the empty-state layout, and reload shows the empty
 * layout. Tapping a video opens the video view activity through the app navigator.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.ui.R
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.adapter.WatchlistAdapter
import com.cyvobex.ui_core.ui.presenter.WatchlistPresenter
import com.cyvobex.ui_core.ui.callbacks.GuideView

open class VideoFeedFragment : Fragment(), VideoTypeAdapter.VideoSelectionListener, GuideView {

    private lateinit var mPresenter: WatchlistPresenter
    private var adapter: WatchlistAdapter? = null

    protected lateinit var listTypes: ArrayList<String>

    companion object {

        // Used when there are no arguments or no list is stored under "ARGS_LIST_TYPES".
        private val defaultTypes = arrayListOf("addon", "ppv", "rental")

        fun newInstance(listTypes: ArrayList<String>): VideoFeedFragment {
            val fragment = VideoFeedFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("ARGS_LIST_TYPES", listTypes)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isLocked(video: Content): Boolean {
        return mPresenter.isAccessible(video)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose()
    }

    override fun showGroupedChannels(feed: Map<String, List<Content>>) {
        // A new adapter is built on each delivery rather than the existing one being updated, so
        // the whole list is rebound.
        adapter = WatchlistAdapter(buildSections(feed), this)
        requireView().findViewById<RecyclerView>(R.id.recyclerFeed).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerFeed).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.INVISIBLE
        // The decision rests on every list in the feed, not only on the sections that were built.
        if(isFeedEmpty(feed)) {
            requireView().findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.GONE
        }
    }

    override fun onCreateView(inf: LayoutInflater, parent: ViewGroup?, bndl: Bundle?): View? {
        return inf.inflate(R.layout.fragment_video_feed, parent, false)
    }

    override fun onStart() {
        super.onStart()
        mPresenter.loadWatchlist()
        requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerFeed).visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, bndl: Bundle?) {
        super.onViewCreated(view, bndl)
        requireView().findViewById<RecyclerView>(R.id.recyclerFeed).layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onStart, which relies on mPresenter, and before buildSections, which
        // reads listTypes.
        listTypes = arguments?.getStringArrayList("ARGS_LIST_TYPES") ?: defaultTypes
        timber.log.Timber.d("listTypes= $listTypes")
        val appController = AppController.getInstance()
        val videoController = appController.syncRepository
        val userLoginController = appController.authManager
        val subscriptionController = appController.downloadManager
        mPresenter = WatchlistPresenter(this, videoController, userLoginController, subscriptionController)
    }

    override fun indexOf(video: Content): Int {
        return 0
    }

    /**
     * Iterates listTypes rather than the feed, so section order follows listTypes and feed keys
     * outside it are dropped. A key present with an empty list still gets a section. For example,
     * listTypes [addon, ppv, rental] and a feed holding rental and addon give addon, then rental.
     */
    protected open fun buildSections(feed: Map<String, List<Content>>): List<WatchlistAdapter.VideoRow> {
        val sections = ArrayList<WatchlistAdapter.VideoRow>()
        listTypes.forEach {
            if (feed.containsKey(it)) {
                val list = feed[it]!!
                val type = getTypeTitle(it)
                sections.add(WatchlistAdapter.VideoRow(3, list, type))
            }
        }
        return sections
    }

    override fun onVideoSelected(video: Content, videoConfig: ListTemplate) {
        context?.let { AppProviders.navigator.goToVideoViewActivity(it, video) }
    }

    /**
     * Keys other than the three known types get an empty title.
     */
    protected fun getTypeTitle(type: String): String {
        return when (type) {
            "addon" -> getString(R.string.my_subscriptions_addon)
            "ppv" -> getString(R.string.my_subscriptions_ppv)
            "rental" -> getString(R.string.my_subscriptions_rental)
            else -> ""
        }
    }
    /**
     * Gives true for an empty map or when every list is empty, and false as soon as any list has
     * an item.
     */
    protected fun isFeedEmpty(feed: Map<String, List<Content>>) : Boolean {
        var isEmpty = true
        feed.values.forEach{
            if(!it.isEmpty()) {
                isEmpty = false
                // forEach is inline, so this return exits isFeedEmpty itself and not just the
                // lambda.
                return isEmpty
            }
        }
        return isEmpty
    }

    /**
     * Shows the empty layout and hides the spinner, but leaves the list's visibility as it was.
     */
    override fun reload() {
        requireView().findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressLoading).visibility = View.INVISIBLE
    }

}
