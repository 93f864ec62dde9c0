/*
 * Robolectric test under the app's Application class that follows one download log end to end. It
 * marks the active network as validated, starts WorkManager and signs in. It then publishes a
 * download-succeeded event on the SDK's EventBus and waits for the stored log row. Finally it
 * waits for the uniquely named upload work to succeed, then checks what the backend received and
 * that the local table is empty.
 */
package com.cyvobex.ott.app_core.controller

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.BackendServer
import com.cyvobex.boltplay.events.Event
import com.cyvobex.boltplay.events.EventBus
import com.cyvobex.cms_core.storage.database.LogRepository
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.PicardiaApp
import com.cyvobex.ott.app_core.AppTestSupport.Companion.awaitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A finished download's content log is stored, and the queued upload sends it to the backend and deletes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PicardiaApp::class)
class ContentLogControllerTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aDownloadLogIsUploadedAndDeleted() {
        val context = RuntimeEnvironment.getApplication()
        // A validated network, which WorkManager's CONNECTED constraint asks for, and the start that
        // the manifest's WorkManager initializer gives on a device (Robolectric runs no providers).
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Set on the current active network, so connectivity checks see that network as validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Initialized before sign-in and the event, so the upload is enqueued into this instance,
        // which getInstance returns below.
        WorkManager.initialize(context, Configuration.Builder().build())

        val controller = AppController.getInstance()
        var signedIn = false
        controller.authManager.updateProfileSingle("guest@mail.example", "GUEST_PASSWORD_PLACEHOLDER")
            .subscribe({ signedIn = true }, { throw AssertionError("sign-in failed", it) })
        // Signed in before the event, so the uploaded log can name the user, which received_from
        // checks below.
        assertTrue(awaitOnMain { signedIn })

        val dao = LogRepository(context).dao
        // What the BoltPlay SDK publishes when a download ends: 12.5 MB of item m1.
        EventBus.getInstance().publish(Event(Event.EventType.downloadSucceeded, null,
            Event.ContentDownloadedItem("bTE6MV92b3lhZ2Ux", server.url() + "media/sample/index.m3u8", 13_107_200L)))
        // The row is stored after the event is handled; the wait ends once a row with this content
        // id and the download state exists.
        assertTrue(awaitOnMain { dao.getDatabase().any { it.contentId == "bTE6MV92b3lhZ2Ux" && it.actionState == "download" } })

        // get() blocks on the returned future for the current infos of the work with that unique
        // name.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("TAG_SEND_LOGS").get() }
        assertTrue(awaitOnMain { work().any { it.state == WorkInfo.State.SUCCEEDED } })
        // first throws if the backend received nothing for this content id.
        val sent = server.analytics().first { it.getAsJsonObject("content").get("id").asString == "bTE6MV92b3lhZ2Ux" }
        assertEquals("download", sent.getAsJsonObject("action").get("state").asString)
        assertEquals(12.5, sent.getAsJsonObject("action").get("download").asDouble, 0.001)
        assertEquals("u-guest", sent.get("received_from").asString)
        // The empty table shows the upload also deleted the stored row, not only sent it.
        assertTrue(dao.getDatabase().isEmpty())
    }
}
