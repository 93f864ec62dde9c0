/*
 * Shows the user's watchlist as a grid of content tiles fed by WatchlistPresenter2, or a guest
 * placeholder in its place. The presenter is built in onCreate from AppController services and the
 * adapter is created empty in onViewCreated. The presenter later pushes content through
 * showSubscriptions, which also toggles the empty placeholder. onStart picks a branch on every
 * start: when isPremium() is true the recycler is swapped for the guest placeholder, and otherwise
 * onNotLoggedIn asks the presenter to refresh. Subclasses can change the presenter, the adapter
 * span count and the refresh step by overriding initPresenter, spanCount and onNotLoggedIn.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog2.AppProviders
import app.dialog2.R
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.custom.GuestPlaceholderLayout
import com.cyvobex.ui_core.ui.presenter.WatchlistPresenter2
import com.cyvobex.ui_core.ui.callbacks.CategoryView
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class WatchlistFragment : Fragment(), CategoryView, VideoTypeAdapter.VideoSelectionListener {

    private var adapter: VideoTypeAdapter? = null
    /**
     * These getters search the view tree on every access and, through requireView(), throw
     * IllegalStateException before onCreateView returns or after onDestroyView.
     */
    private val recyclerWatchlist get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerWatchlist)
    private val layoutPlaceholder get() = requireView().findViewById<View>(R.id.layoutPlaceholder)
    private val frameGuestUserPlaceholder get() = requireView().findViewById<android.widget.FrameLayout>(R.id.frameGuestUserPlaceholder)
    /**
     * Assigned by initPresenter during onCreate, so an override that skips the assignment makes
     * every later presenter call throw.
     */
    protected lateinit var mPresenter: WatchlistPresenter2

    companion object {
        private const val SPAN_COUNT = 3
        fun newInstance(): WatchlistFragment {
            val fragment = WatchlistFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_watchlist, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose();
    }

    override fun onStart() {
        super.onStart()
        if (AppController.getInstance().authManager.isPremium()) {
            showGuestPlaceholder()
        } else {
            onNotLoggedIn()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the overridable spanCount, while the grid's column count comes from the
        // p_width integer resource, so the two values are set independently.
        adapter = VideoTypeAdapter(spanCount, emptyList(),
           this, ListTemplate())
        val columnCount = resources.getInteger(R.integer.p_width)
        recyclerWatchlist.layoutManager = GridLayoutManager(this.context, columnCount)
        recyclerWatchlist.adapter = adapter
    }

    override fun isLocked(video: Content): Boolean {
        return mPresenter.isSubscribedContent(video)
    }

    override fun indexOf(video: Content): Int {
        return 0;
    }

    /**
     * Replaces the adapter's whole list. For example, an empty list leaves the grid blank and
     * shows layoutPlaceholder, while three items hide it.
     */
    override fun showSubscriptions(favoriteVideos: List<Content>) {
        adapter?.videos = favoriteVideos
        if (favoriteVideos.isEmpty()) {
            layoutPlaceholder.show()
        } else {
            layoutPlaceholder.hide()
        }
    }

    override fun onSubscriptionsLoaded() {
        layoutPlaceholder.show()
    }

    override fun onVideoSelected(video: Content, videoConfig: ListTemplate) {
        context?.let {
            AppProviders.navigator.goToVideoViewActivity(it, video)
        }
    }

    /**
     * Defaults to SPAN_COUNT (3), and only the adapter receives it.
     */
    protected open val spanCount: Int
        get() = SPAN_COUNT

    /**
     * Runs from onCreate, before any view exists, so an override must not touch the view getters.
     */
    open fun initPresenter() {
        val appController = AppController.getInstance()
        mPresenter = WatchlistPresenter2(this, appController.accountManager,
                appController.syncRepository, appController.playerService,
                appController.downloadManager)
    }

    open fun onNotLoggedIn() {
        mPresenter.refreshWatchlist()
    }

    /**
     * Builds a fresh placeholder on each call. The looked-up ids must exist inside
     * GuestPlaceholderLayout, otherwise findViewById returns null and the following setter throws.
     */
    private fun createGuestPlaceholder(): View {
        val view = GuestPlaceholderLayout(requireContext())
        view.findViewById<AppCompatImageView>(R.id.image_placeholder).setImageResource(R.drawable.waterplace_watchlist)
        view.findViewById<TextView>(R.id.text_placeholder_primary).setText(R.string.guest_watchlist_primary_text)
        view.findViewById<TextView>(R.id.text_placeholder_secondary).setText(R.string.guest_watchlist_secondary_text)
        view.findViewById<Button>(R.id.button_placeholder_action).setText(R.string.guest_watchlist_action_text)
        view.findViewById<Button>(R.id.button_placeholder_action).setOnClickListener(this::onLoginButtonClicked)
        return view
    }

    private fun onLoginButtonClicked(view: View) {
        AppProviders.navigator.goToSubscription(requireContext())
    }

    /**
     * Calling removeAllViews before addView keeps repeated onStart calls from stacking several
     * placeholders in the frame.
     */
    private fun showGuestPlaceholder() {
        val guestPlaceHolder = createGuestPlaceholder()
        recyclerWatchlist.hide()
        frameGuestUserPlaceholder.show()
        frameGuestUserPlaceholder.removeAllViews()
        frameGuestUserPlaceholder.addView(guestPlaceHolder)
    }
}
