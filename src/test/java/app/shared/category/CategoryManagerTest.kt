/*
 * Drives one download end to end through AppController's player service, then a Wi-Fi-only pair
 * that waits for Wi-Fi. Each test prepares the test device, sets the connectivity setting, queues
 * titles with startDownload and runs DownloadDispatcherService through TestDevice so the queue is
 * worked. awaitOnMain polls until asynchronous state settles. Broadcasts are collected in a shared
 * list and checked by content, not order, and a fresh backend runs for every test.
 */
package app.shared.category

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendServer
import com.cyvobex.boltplay.TestDevice
import com.cyvobex.boltplay.downloader.DownloadDispatcherService
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.AppTestSupport.Companion.awaitOnMain
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.exception.DownloadRecord
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.DownloadItem
import com.cyvobex.ott.app_core.repository.impl.DownloadItemsRepositoryImpl
import com.cyvobex.ott.app_core.util.DeviceIdUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.Date

/**
 * A download as the app asks for it (DownloadSyncController over CategoryManager and BoltPlay), within
 * the SDK's own first-run trial window: fetched from the backend stand-in, listed, relayed to the app
 * as broadcasts, played through the local server, and removed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class])
class CategoryManagerTest {

    private lateinit var server: BackendServer
    /**
     * Filled by the receiver registered in the first test. Each entry is built as action + ":" +
     * video_id, so a finished download of djE6MV90cmFpbHMx is stored as
     * download_succeeded:djE6MV90cmFpbHMx.
     */
    private val broadcasts = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun setUp() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aDownloadIsFetchedListedPlayedAndRemoved() {
        val context = RuntimeEnvironment.getApplication()
        TestDevice.prepare(context)
        // Only these five actions are registered below, so no other broadcast reaches the list.
        val actions = listOf("add_download_succeeded", "progress_changed", "download_succeeded",
            "delete_download_succeeded", "queue_changed")
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                broadcasts.add(intent.action + ":" + intent.getStringExtra("video_id"))
            }
        }, IntentFilter().apply { actions.forEach { addAction(it) } })
        val controller = AppController.getInstance().playerService
        val video = AppController.getInstance().syncRepository.getChannel("djE6MV90cmFpbHMx", true).blockingFirst() as DetailedTitle

        // The data setting allows mobile data (Robolectric's network).
        AppController.getInstance().services.setDownloadConnectivity(101)
        assertTrue(controller.startDownload(video))
        TestDevice.run(DownloadDispatcherService::class.java)
        // Either state is accepted because one run of the service may or may not have taken the
        // item off the queue yet.
        assertTrue(controller.isDownloadQueued(video) || controller.isDownloadInProgress(video))
        // awaitOnMain gives back whether its condition came to hold, so the test fails here if the
        // item stays queued.
        assertTrue(awaitOnMain { !controller.isDownloadQueued(video) })
        assertEquals(listOf("djE6MV90cmFpbHMx"), controller.downloadedIds)
        // Once off the queue, the title is listed in downloadedIds and isDownloadInProgress still
        // answers true for it.
        assertTrue(controller.isDownloadInProgress(video))
        // This device's entry, as the sync writes it for a plan that allows downloads: the listed item
        // takes its download time.
        AppController.getInstance().accountManager.setDownloads(listOf(DownloadItem(DeviceIdUtils.getAndroidId(context), "djE6MV90cmFpbHMx", 1700000000L)))
        // Combines the controller's downloads with the entries just set on the account manager.
        // The 1700000000 given there comes back as the listed item's downloadTime.
        val listed = DownloadItemsRepositoryImpl(controller, AppController.getInstance().syncRepository).getDownloadedItems()
        // Each blockingGet subscribes to listed again, so the two assertions read separate
        // results.
        assertEquals(listOf("djE6MV90cmFpbHMx"), listed.blockingGet().map { it.appVideo.token })
        assertEquals(1700000000L, listed.blockingGet().single().downloadTime)
        // download_succeeded is waited for because it can arrive after the checks above. The two
        // earlier actions must then already be in the list.
        assertTrue(awaitOnMain { broadcasts.contains("download_succeeded:djE6MV90cmFpbHMx") })
        assertTrue(broadcasts.containsAll(listOf("add_download_succeeded:djE6MV90cmFpbHMx", "progress_changed:djE6MV90cmFpbHMx")))

        // As the player asks for it (MediaConfigProvider, CacheEntryMapper: an HLS stream has code 4).
        val record = DownloadRecord("djE6MV90cmFpbHMx", "", video.filePath, 4, video.title, video.description, 0, Date())
        // While the download exists, the record resolves to a URL on the local server. After
        // removal, the same record resolves to video.filePath, as the last assertion checks.
        val url = controller.observeDownloadState(record).blockingGet()
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        val connection = URL(url).openConnection() as HttpURLConnection
        // Range ends are inclusive, so bytes 0 to 6 are seven bytes, exactly the length of
        // #EXTM3U, the first line of an HLS playlist.
        connection.setRequestProperty("Range", "bytes=0-6")
        assertEquals(206, connection.responseCode)
        assertEquals("#EXTM3U", connection.inputStream.use { String(it.readBytes()) })

        controller.removeDownload(video)
        // The service runs again to carry out the removal before the id lists are checked.
        TestDevice.run(DownloadDispatcherService::class.java)
        assertTrue(controller.downloadingAndDownloadedVideosIds.isEmpty())
        assertTrue(awaitOnMain { broadcasts.contains("delete_download_succeeded:djE6MV90cmFpbHMx") })
        assertEquals(video.filePath, controller.observeDownloadState(record).blockingGet())
    }

    @Test
    fun aWifiOnlyDownloadWaitsForWifiAndCanBeCancelled() {
        val context = RuntimeEnvironment.getApplication()
        TestDevice.prepare(context)
        val controller = AppController.getInstance().playerService
        val videos = listOf("djE6MV90cmFpbHMx", "djQ8XU5yR3HqtzUm").map {
            AppController.getInstance().syncRepository.getChannel(it, true).blockingFirst() as DetailedTitle
        }

        // Downloads go over Wi-Fi only (also when nothing is set), and the device is on mobile data.
        AppController.getInstance().services.setDownloadConnectivity(102)
        videos.forEach { assertTrue(controller.startDownload(it)) }
        TestDevice.run(DownloadDispatcherService::class.java)
        // With no Wi-Fi, the dispatcher picks nothing up, so currentItem stays null while both
        // titles stay pending.
        assertEquals(null, DownloadDispatcherService.getDispatcher(context).currentItem)
        // Compared as sets so the order of pendingIds does not matter; after the cancel it is
        // checked as a one-item list.
        assertEquals(setOf("djE6MV90cmFpbHMx", "djQ8XU5yR3HqtzUm"), controller.pendingIds.toSet())

        // Cancelled from the downloads list while it waits.
        controller.removeDownload(videos[1])
        TestDevice.run(DownloadDispatcherService::class.java)
        assertEquals(listOf("djE6MV90cmFpbHMx"), controller.pendingIds)

        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The shadowed ConnectivityManager now reports this connected info for TYPE_WIFI, so a
        // check made after the broadcast sees Wi-Fi.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        // The change is announced as the system would, with the info attached as
        // EXTRA_NETWORK_INFO.
        context.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi))
        // Idling the main looper delivers the broadcast before the service runs again.
        shadowOf(Looper.getMainLooper()).idle()
        TestDevice.run(DownloadDispatcherService::class.java)
        // Only the title left after the cancel is downloaded, and nothing remains pending.
        assertTrue(awaitOnMain { controller.downloadedIds == listOf("djE6MV90cmFpbHMx") && controller.pendingIds.isEmpty() })
    }
}
