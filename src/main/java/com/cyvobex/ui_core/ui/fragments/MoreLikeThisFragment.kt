/*
 * Lists titles related to one DetailedTitle passed in the "video" argument. onCreate builds a
 * VideoPresenter with this fragment as its view, and onViewCreated asks it for related videos. The
 * presenter answers through showFavorites, which builds the list, and onVideosChanged, which
 * refreshes it. Taps on play or lock open the video view activity, and the presenter is disposed
 * with the view.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.callbacks.FavoritesView
import com.cyvobex.ui_core.ui.presenter.VideoPresenter
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.refreshAdapter

open class MoreLikeThisFragment: BaseVideosFragment(), FavoritesView, VideoTypeAdapter.VideoSelectionListener {
    protected lateinit var mPresenter: VideoPresenter
    /**
     * Reports position 0 for every video, whatever its place in the list.
     */
    override fun indexOf(video: Content): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose()
    }

    override fun onPlayClicked(video: DetailedTitle) {
        context?.let {
            AppProviders.navigator.goToVideoViewActivity(it, video)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because the presenter's answers go to showFavorites and
        // onVideosChanged, which look up views through requireView.
        mPresenter.loadRelatedVideos()
    }

    override fun onVideoSelected(content: Content, videoConfig: ListTemplate) {
        // Only content whose count is 1 is played, and it is cast to DetailedTitle, so any other
        // Content type throws here; other counts are ignored.
        if(content.count == 1){
            mPresenter.playVideo(content as DetailedTitle)
        }
    }

    override fun refreshFavorites() {
        favTutorialLayout().hide()
    }

    override fun onVideosChanged() {
        // Refreshes only once showFavorites has installed an adapter, and runs on the UI thread
        // whatever thread calls this.
        if(requireView().findViewById<RecyclerView>(IdRes.video_list).adapter != null){
            activity?.runOnUiThread {
                showRecyclerView()
            }
        }
    }

    open fun initPresenter(video: DetailedTitle?) {
        val appController = AppController.getInstance()
        // The non-null assertion makes this throw when the "video" argument is missing.
        mPresenter = VideoPresenter(this, video!!, appController.playerService,
            appController.configCache, appController.syncRepository,
            appController.downloadManager, appController.services,
            AnalyticsTracker.getInstance())
        setPresenter(mPresenter)
    }

    override fun showFavorites(videos: List<DetailedTitle>) {
        // An empty list hides the layoutMoreLikeThis view; a non-empty list leaves it as it is.
        if(videos.isEmpty()){
            favTutorialLayout().hide()
        }

        // Each call sets a new layout manager and a new VideoAdapter over a mutable copy of the
        // list, then hides the progress view.
        requireView().findViewById<RecyclerView>(IdRes.video_list).layoutManager = LinearLayoutManager(context)
        val adapter = VideoAdapter(videos.toMutableList(), this)
        requireView().findViewById<RecyclerView>(IdRes.video_list).adapter = adapter

        val progress = requireView().findViewById<View>(IdRes.progress)
        progress.hide()
    }

    private fun showRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(IdRes.video_list)
        recyclerView.refreshAdapter()
    }

    private fun favTutorialLayout() = requireView().findViewById<View>(IdRes.layoutMoreLikeThis)

    override fun onLockIconClicked(video: DetailedTitle) {
        context?.let {
            AppProviders.navigator.goToVideoViewActivity(it, video)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter(arguments?.getParcelable<DetailedTitle>("video"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_more_like_this, container, false)
    }

    companion object
}
