/*
 * Searches content as the user types and shows the matches in a fragment from the fragment
 * provider, or a placeholder text and image when nothing is found or the search fails. Each query
 * change or submit shows the progress bar and calls ContentSearchPresenter.search. The presenter
 * answers through showChannels with results or setFavorite on failure, and both hide the progress
 * bar. onCreate builds the presenter before attaching the SearchView listener, and onDestroy
 * disposes it.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.dialog2.PermissionGuardActivity
import app.base.ui.R
import app.dialog2.AppProviders as UiCore
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.fragments.VideoGridFragment
import com.cyvobex.ui_core.ui.presenter.ContentSearchPresenter
import com.cyvobex.ui_core.ui.callbacks.ChannelListView
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

/**
 * Activity for searching content.
 * Features a SearchView for query input and displays results in a VideoGridFragment.
 */
open class SearchActivity : PermissionGuardActivity(), ChannelListView,
    VideoGridFragment.Listener, SearchView.OnQueryTextListener {
    
    /**
     * Assigned in initPresenter during onCreate, and disposed in onDestroy.
     */
    protected lateinit var mPresenter: ContentSearchPresenter

    private fun setupBackButton() {
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { onBackArrowClick(it) }
    }

    private fun onBackArrowClick(v: View) {
        onBackPressed()
    }

    /**
     * Hides the placeholder and replaces the container with a new list fragment built from a copy
     * of the results. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved, where commit would throw.
     */
    private fun showResults(results: List<Content>) {
        findViewById<AppCompatImageView>(R.id.imgPlaceholder).hide()
        findViewById<TextView>(R.id.tv_placeholder).text = ""
        val fragment = UiCore.fragmentProvider.createVideoListScreen(ArrayList(results))
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_enter,
                R.anim.fragment_exit
            )
            .replace(R.id.results_container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * The presenter decides whether a grid item can be picked.
     */
    override fun isVideoSelectable(appContent: Content): Boolean {
        return mPresenter.isAccessible(appContent)
    }

    /**
     * Wires syncRepository and downloadManager from the AppController singleton, plus the
     * AnalyticsTracker singleton, into the presenter.
     */
    open fun initPresenter() {
        val app = AppController.getInstance()
        val appVideoController = app.syncRepository
        val subscriptionController = app.downloadManager
        val analyticsTracker = AnalyticsTracker.getInstance()
        mPresenter = ContentSearchPresenter(
            this,
            appVideoController,
            subscriptionController,
            analyticsTracker
        )
    }

    /**
     * Acts only while some view has focus, because the window token comes from that view.
     */
    protected fun hideKeyboard() {
        if (currentFocus != null) {
            val service = getSystemService(INPUT_METHOD_SERVICE)
            (service as? InputMethodManager)?.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
    }

    /**
     * Fragments are touched only when the container already holds one. The placeholder text and
     * image are shown in every case.
     */
    protected fun showPlaceholder(placeholder: String) {
        var oldFragment = supportFragmentManager.findFragmentById(R.id.results_container)
        if (oldFragment != null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.results_container, Fragment())
                .setCustomAnimations(
                    R.anim.fragment_enter,
                    R.anim.fragment_exit,
                    R.anim.fragment_enter,
                    R.anim.fragment_exit
                )
                .remove(oldFragment)
                .commitAllowingStateLoss()
        }

        findViewById<TextView>(R.id.tv_placeholder).text = placeholder
        findViewById<AppCompatImageView>(R.id.imgPlaceholder).show()
    }

    /**
     * Back navigation runs first, and then any open keyboard is hidden.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard()
    }

    /**
     * Forces the soft keyboard open and focuses the SearchView so typing can start at once. The
     * listener is attached after initPresenter because its callbacks use mPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initPresenter()
        findViewById<SearchView>(R.id.searchView)
            .setOnQueryTextListener(this)
        val inputMethodManager =
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        findViewById<SearchView>(R.id.searchView)
            .requestFocus()
        setupBackButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.dispose()
    }

    /**
     * Every text change, including clearing to empty, starts a search. Returning true marks the
     * event as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        findViewById<ProgressBar>(R.id.progress).show()
        mPresenter.search(newText)
        return true
    }

    /**
     * Same search as a text change, but it also clears focus from the SearchView.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        findViewById<ProgressBar>(R.id.progress).show()
        mPresenter.search(query)
        findViewById<SearchView>(R.id.searchView).clearFocus()
        return true
    }

    /**
     * Failure callback. networkError chooses between the connection message and the generic
     * message.
     */
    override fun setFavorite(networkError: Boolean) {
        findViewById<ProgressBar>(R.id.progress).hide()
        val placeholder =
            if (networkError) getString(R.string.error_connection) else getString(R.string.error_unknown)
        showPlaceholder(placeholder)
    }

    override fun onVideoSelected(video: Content) {
        hideKeyboard()
        UiCore.navigator.goToVideoViewActivity(this, video)
    }

    /**
     * With an empty list, an empty query shows the search prompt and a non-empty query shows the
     * no-results text.
     */
    override fun showChannels(videos: List<Content>) {
        findViewById<ProgressBar>(R.id.progress).hide()
        if (videos.isEmpty()) {
            val query = findViewById<SearchView>(R.id.searchView).query
            val placeholder = if (query.isEmpty()) getString(R.string.search_results) else getString(R.string.search_no_results)
            showPlaceholder(placeholder)
        } else {
            showResults(videos)
        }
    }
}
