/*
 * Opens a video's details by search and reads the list in the fragment placed in the extra
 * container. The adapter is looked up through a lambda and polled until it is set. Its titles are
 * then compared as an exact list.
 */
package com.cyvobex.picardia.payment

import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.ui.activities.VideosSearchActivityTest
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** More like this: a video's details list the other videos of its categories, not the video itself. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun listsTheOtherVideosOfItsCategories() {
        val details = VideosSearchActivityTest.openDetails("Ocean Deep")
        val more = details.supportFragmentManager.findFragmentById(R.id.video_extra_container) as VideoPlaybackFragment
        val list = { more.requireView().findViewById<RecyclerView>(R.id.video_list).adapter as? VideoAdapter }
        AppTestSupport.awaitOnMain { list() != null }
        // The exact list leaves out the opened video and holds one other title from its
        // categories.
        assertEquals(listOf("Mountain Trails"), list()!!.videos.map { it.title })
    }
}
