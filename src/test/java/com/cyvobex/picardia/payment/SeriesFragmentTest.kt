/*
 * Opens a series' details through search and inspects the fragment placed in the details' extra
 * container. The episode list is looked up again on every poll through a lambda. The season
 * spinner is checked only after the episodes have appeared.
 */
package com.cyvobex.picardia.payment

import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.ui.activities.VideosSearchActivityTest
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A series' details show its seasons and the chosen season's episodes. */
@RunWith(RobolectricTestRunner::class)
class SeriesFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun showsTheSeasonsAndTheirEpisodes() {
        val details = VideosSearchActivityTest.openDetails("Harbor Town")
        val seasons = details.supportFragmentManager.findFragmentById(R.id.video_extra_container) as SeriesFragment
        val episodes = { seasons.requireView().findViewById<RecyclerView>(R.id.rvEpisodes) }
        // Waits for two episode rows, the count the seeded series is expected to hold in its one
        // season.
        AppTestSupport.awaitOnMain { episodes().childCount == 2 }
        val spinner = seasons.requireView().findViewById<Spinner>(R.id.spinnerSeasons)
        assertEquals(1, spinner.adapter.count)
        assertEquals("Season 1", (spinner.selectedView as TextView).text.toString())
        assertEquals(2, episodes().adapter!!.itemCount)
    }
}
