/*
 * Robolectric test of the catalog repository's caching. It launches the app against the local
 * backend, fetches a channel list and a tag's list with the flag set to true, and stops the
 * server. It then reads both again with the flag set to false and expects the same titles in the
 * same order.
 */
package app.video.dao

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CMS cache: home's lists and a season's episodes, once fetched, are read back when the backend is gone. */
@RunWith(RobolectricTestRunner::class)
class VideoDaoTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun servesFetchedListsAndSeasonsWithoutTheBackend() {
        // Waits for HomeActivity to show at least one row, so the app has started against the
        // backend before its repository is used.
        AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 }
        val catalog = AppController.getInstance().syncRepository
        catalog.getChannelList("movies", true).blockingFirst()
        catalog.getChannelListByTag("s1-season1", true).blockingFirst()
        // From here on the backend no longer answers, so the two reads below must come from what
        // the fetches above kept.
        backend.stop()

        assertEquals(listOf("The Long Voyage", "City of Lights"),
            catalog.getChannelList("movies", false).blockingFirst().map { it.title })
        assertEquals(listOf("Harbor Town 1: Arrival", "Harbor Town 2: The Storm"),
            catalog.getChannelListByTag("s1-season1", false).blockingFirst().map { it.title })
    }
}
