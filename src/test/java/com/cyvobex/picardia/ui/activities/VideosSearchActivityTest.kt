/*
 * Searches from home under Robolectric, with companion helpers that other tests reuse to reach
 * search results or open a title's details. Each helper starts the app, taps home's search button
 * and starts the recorded next activity by hand. Results are read from the grid fragment in the
 * results container. R here is the ui module's, while some ids come from IdRes.
 */
package com.cyvobex.picardia.ui.activities

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.R
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.ui_core.ui.fragments.VideoGridFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    companion object {
        /** From the app's start: taps home's search button and submits [query]. */
        fun search(query: String): VideosSearchActivity {
            // Waits for home rows before the search button is tapped.
            val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 }
            home.findViewById<android.view.View>(app.dialog2.IdRes.btnSearch).performClick()
            val search = AppStartTest.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as VideosSearchActivity
            // Passing true submits the query instead of only filling the field.
            search.findViewById<SearchView>(R.id.searchView).setQuery(query, true)
            return search
        }

        /**
         * Returns null while the grid fragment is absent or its view has not been created, and
         * callers poll through that.
         */
        fun results(search: VideosSearchActivity): RecyclerView? {
            val grid = search.supportFragmentManager.findFragmentById(R.id.results_container) as? VideoGridFragment
            return grid?.view?.findViewById(app.dialog2.IdRes.rvVideos)
        }

        /** Searches [title] and opens the details of the first result. */
        fun openDetails(title: String): VideoViewActivity {
            val search = search(title)
            // Results arrive asynchronously, so the wait requires at least one laid-out row before
            // the first one is clicked.
            AppTestSupport.awaitOnMain { (results(search)?.childCount ?: 0) > 0 }
            results(search)!!.getChildAt(0).performClick()
            return AppStartTest.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as VideoViewActivity
        }
    }

    @Test
    fun findsAnItemByItsTitleAndShowsTheEmptyStateForNoMatch() {
        val search = search("Ocean Deep")
        AppTestSupport.awaitOnMain { (results(search)?.childCount ?: 0) > 0 }
        // Exactly one item matches the title.
        assertEquals(1, results(search)!!.adapter!!.itemCount)
        assertEquals("Ocean Deep", results(search)!!.getChildAt(0).findViewById<TextView>(app.dialog2.IdRes.tvTitle).text.toString())

        search.findViewById<SearchView>(R.id.searchView).setQuery("no such title", true)
        // A query with no match shows the empty-state text in the placeholder view, which is
        // polled until it is not empty.
        AppTestSupport.awaitOnMain { search.findViewById<TextView>(R.id.tv_placeholder).text.isNotEmpty() }
        assertEquals(search.getString(R.string.search_no_results), search.findViewById<TextView>(R.id.tv_placeholder).text.toString())
    }
}
