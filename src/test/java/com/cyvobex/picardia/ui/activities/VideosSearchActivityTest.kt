package com.cyvobex.picardia.ui.activities

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.R
import backend.BackendServer
import com.cyvobex.ott.app_core.LogsTestApp
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.ui_core.ui.fragments.VideoGridFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Search from home: a title finds its item, a query with no match shows the empty state. */
@RunWith(RobolectricTestRunner::class)
class VideosSearchActivityTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = LogsTestApp.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun findsAnItemByItsTitleAndShowsTheEmptyStateForNoMatch() {
        val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 }
        home.findViewById<android.view.View>(app.dialog2.IdRes.btnSearch).performClick()
        val search = AppStartTest.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as VideosSearchActivity
        val searchView = search.findViewById<SearchView>(R.id.searchView)

        searchView.setQuery("Ocean Deep", true)
        val grid = { search.supportFragmentManager.findFragmentById(R.id.results_container) as? VideoGridFragment }
        LogsTestApp.awaitOnMain { grid()?.view != null }
        val items = grid()!!.requireView().findViewById<RecyclerView>(app.dialog2.IdRes.rvVideos).adapter!!
        assertEquals(1, items.itemCount)

        searchView.setQuery("no such title", true)
        LogsTestApp.awaitOnMain { search.findViewById<TextView>(R.id.tv_placeholder).text.isNotEmpty() }
        assertEquals(search.getString(R.string.search_no_results), search.findViewById<TextView>(R.id.tv_placeholder).text.toString())
    }
}
