/*
 * Shows the seasons of a series in a spinner and the episodes of the chosen season in the
 * rvEpisodes list. onCreate builds a SeriesPresenter from the "series" argument, and onViewCreated
 * sets up both lists before asking for seasons. The presenter answers through showHistoryKeys with
 * season names and through showHistory with episodes. A spinner choice starts a season load and
 * shows progress until those episodes arrive, and play taps hand the whole episode list to the
 * presenter.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.Season
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.callbacks.HistoryView
import com.cyvobex.ui_core.ui.presenter.SeriesPresenter
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.refreshAdapter

open class SeasonsFragment : BaseVideosFragment(), HistoryView {
    protected lateinit var mPresenter: SeriesPresenter
    private lateinit var mSeasonsAdapter: ArrayAdapter<String>
    /**
     * Null until setupEpisodeList runs in onViewCreated; both play handlers force-unwrap its
     * videos, so they throw if called before that.
     */
    private var episodesAdapter: VideoAdapter? = null

    private fun setupSeasonSpinner() {
        mSeasonsAdapter = ArrayAdapter<String>(requireContext(), LayoutRes.item_spinner_season)
        mSeasonsAdapter.setDropDownViewResource(LayoutRes.item_spinner_season)
        requireView().findViewById<AppCompatSpinner>(IdRes.spinnerSeasons)
            .apply { adapter = mSeasonsAdapter }
        requireView().findViewById<AppCompatSpinner>(IdRes.spinnerSeasons)
            .onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            // Starts the season load, shows the progress bar and hides the episode list until
            // showHistory makes it visible again, then passes the presenter's Season for that
            // position to the onSeasonSelected hook.
            override fun onItemSelected(parent: AdapterView<*>, view: android.view.View, position: Int, id: Long) {
                selectSeason(position)
                showProgress()
                requireView().findViewById<RecyclerView>(IdRes.rvEpisodes).visibility = android.view.View.INVISIBLE

                onSeasonSelected(mPresenter.getSeason(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>) { }
        }
    }

    /**
     * Empty hook for subclasses, called on every spinner selection after the season load has
     * started.
     */
    open fun onSeasonSelected(season : Season){

    }

    private fun hideSeasonsLayout() {
        requireView().findViewById<android.view.View>(IdRes.layoutParent).hide()
    }

    private fun setupEpisodeList() {
        requireView().findViewById<RecyclerView>(IdRes.rvEpisodes)
            .run {
                layoutManager = LinearLayoutManager(this@SeasonsFragment.context)
                episodesAdapter = VideoAdapter(arrayListOf(), this@SeasonsFragment)
                adapter = episodesAdapter
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose()
    }

    override fun onPlayClicked(video: DetailedTitle) {
        // If ensureLoggedIn returns true, nothing is played.
        if(ensureLoggedIn()) return

        // Plays the chosen episode within the full list the episode adapter currently holds.
        mPresenter.playFromContents(episodesAdapter?.videos!!, video)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lists are set up before loadSeasons because the presenter's answers write into
        // episodesAdapter and mSeasonsAdapter, and the lateinit mSeasonsAdapter throws if read
        // before setupSeasonSpinner.
        setupEpisodeList()
        setupSeasonSpinner()

        mPresenter.loadSeasons()
    }

    override fun showHistoryKeys(seasons: List<String>) {
        // With no season names the seasons layout is hidden; with exactly one, selectSeason(0)
        // loads its videos before the spinner gets that single entry.
        if(seasons.isEmpty()){
            hideSeasonsLayout()
        }
        if(seasons.size == 1){
            selectSeason(0)
        }
        mSeasonsAdapter.addAll(seasons)
    }

    override fun showHistory(videos: List<DetailedTitle>) {
        // Ends the loading state that the spinner listener started: hides the progress bar, shows
        // the list and hands the new videos to the episode adapter.
        hideProgress2()
        requireView().findViewById<RecyclerView>(IdRes.rvEpisodes).visibility = android.view.View.VISIBLE
        episodesAdapter?.videos = videos
    }

    override fun clearHistory() {
        hideProgress2()
        hideSeasonsLayout()
    }

    private fun showEpisodeList() {
        requireView().findViewById<RecyclerView>(IdRes.rvEpisodes).refreshAdapter()
    }

    open fun hideProgress2() {
        requireView().findViewById<ProgressBar>(IdRes.progress).visibility = android.view.View.GONE
    }

    open fun showProgress() {
        requireView().findViewById<ProgressBar>(IdRes.progress).visibility = android.view.View.VISIBLE
    }

    override fun onVideosChanged() {
        if(requireView().findViewById<RecyclerView>(IdRes.rvEpisodes).adapter != null){
            // Refreshes only when the episode list has an adapter, and runs on the UI thread
            // whatever thread calls this.
            activity?.runOnUiThread {
                showEpisodeList()
            }
        }
    }

    open fun loadSeries() {
        // Runs from onCreate, so a fragment started without a "series" argument fails at creation
        // with a RuntimeException.
        val series = arguments?.getParcelable<SeasonGroup>("series")
            ?: throw RuntimeException("Can't Start a fragment without a series object")

        val appController = AppController.getInstance()
        mPresenter = SeriesPresenter(series, this
            , appController.syncRepository
            , appController.playerService
            , appController.userSettingsStorage
            , appController.downloadManager
            , appController.services
            ,AnalyticsTracker.getInstance())
        setPresenter(mPresenter)
    }

    open fun selectSeason(selected: Int) {
        mPresenter.loadSeasonVideos(selected)
    }

    override fun onLockIconClicked(video: DetailedTitle) {
        if (ensureLoggedIn()) return

        mPresenter.playFromContents(episodesAdapter?.videos!!, video)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSeries()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_seasons, container, false)
    }

    companion object
}
