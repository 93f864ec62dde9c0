/*
 * Robolectric test of the SDK's licence flow as the app sees it. It records the app's local
 * download broadcasts and reads one title through the repository. It checks the authorisation
 * state before and after running the tasks service's queue by hand, then starts a download and
 * runs the dispatcher. setUp starts the backend and then the probe proxy, and tearDown closes them
 * in reverse order.
 */
package com.cyvobex.boltplay.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendServer
import com.cyvobex.boltplay.TestDevice
import com.cyvobex.boltplay.downloader.DownloadDispatcherService
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.AppTestSupport.Companion.awaitOnMain
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.DetailedTitle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.Closeable
import java.util.Collections

/**
 * The SDK's licence check against the backend stand-in, which refuses every owner id and key: the
 * first run opens the SDK's own trial window; the first server task that runs asks for a token, is
 * refused, and from then on the app's downloads are refused and the app hears of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class])
class TokenManagerTest {

    private lateinit var server: BackendServer
    private lateinit var internet: Closeable
    /**
     * Each entry is action:video_id, such as queue_changed:djI6MV9vY2VhbjAx; synchronized because
     * the receiver writes it and the assertions read it.
     */
    private val broadcasts = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun setUp() {
        server = AppTestSupport.startBackend()
        internet = TestDevice.internet()
    }

    @After
    fun tearDown() {
        internet.close()
        server.stop()
    }

    @Test
    fun theTrialEndsWhenTheLicenceServerRefuses() {
        val context = RuntimeEnvironment.getApplication()
        TestDevice.prepare(context)
        // Registered before any download starts, so neither queue_changed nor
        // add_download_succeeded can be missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                broadcasts.add(intent.action + ":" + intent.getStringExtra("video_id"))
            }
        }, IntentFilter().apply { addAction("add_download_succeeded"); addAction("queue_changed") })
        val controller = AppController.getInstance().playerService
        // Fetched while the backend answers; the cast fails the test if that id yields some other
        // kind of title.
        val video = AppController.getInstance().syncRepository.getChannel("djI6MV9vY2VhbjAx", true).blockingFirst() as DetailedTitle

        // Before any server task runs, the SDK's own trial window counts as authorised.
        assertTrue(TokenManager.isAuthorized(context))
        // The app's start queued the tasks service's first run: it registers the device, which asks
        // for a token first.
        assertTrue(TestDevice.run(TasksManagerService::class.java) > 0)
        // After the refusal, authorisation is gone and no token is kept.
        assertFalse(TokenManager.isAuthorized(context))
        assertEquals(null, TokenManager.getToken(context))

        assertTrue(controller.startDownload(video))
        // The dispatcher's queued work runs here; the refusal then shows as a queue change with no
        // success broadcast and an empty download list.
        TestDevice.run(DownloadDispatcherService::class.java)
        // awaitOnMain lets the broadcasts posted to the main looper be delivered before the list
        // is checked.
        assertTrue(awaitOnMain { broadcasts.contains("queue_changed:djI6MV9vY2VhbjAx") })
        assertFalse(broadcasts.contains("add_download_succeeded:djI6MV9vY2VhbjAx"))
        assertTrue(controller.downloadingAndDownloadedVideosIds.isEmpty())
    }
}
