/*
 * Implements DownloadManager by building a BoltPlay item from each DownloadInfo and calling the
 * SDK on it. Construction starts the SDK and registers a callback with CategoryRepository for all
 * event types, fanning each event out to the inherited event listeners. Queue and completion state
 * stays in the SDK and is queried by context on each call.
 */
package app.shared.category

import android.content.Context
import app.category.CategoryRepository
import com.cyvobex.boltplay.BoltPlay
import com.cyvobex.boltplay.BoltPlaySdk
import com.cyvobex.boltplay.downloader.model.DownloadItem
import com.cyvobex.boltplay.events.Event
import com.cyvobex.ott.app_core.download.DownloadInfo
import com.cyvobex.ott.app_core.downloads.DownloadManager
import io.reactivex.Single
import java.util.Date

/**
 * The app's DownloadManager over the BoltPlay SDK; PicardiaApp hands one to DownloadSyncController.
 * The members keep DownloadManager's names; DownloadSyncController's callers say what each one does.
 */
class CategoryManager(private val context: Context) : DownloadManager() {

    /**
     * Runs once per instance; the callback copies eventListeners with toList() first, so a
     * listener that adds or removes listeners inside onEvent does not disturb the loop.
     */
    init {
        BoltPlaySdk.ensureStarted(context.applicationContext)
        // The SDK's events reach every DownloadEventListener that was added to DownloadManager.
        CategoryRepository.getInstance().fetchCategories(Event.EventType.allEventTypes) { event ->
            eventListeners.toList().forEach { it.onEvent(event) }
        }
    }

    /**
     * Builds a new item on every call, nothing cached, so connectivity follows enabled at that
     * moment: with enabled false the item is limited to WIFI, with true it is ANY.
     */
    private fun content(downloadInfo: DownloadInfo): BoltPlay = BoltPlay.newBuilder(context)
        .setContentId(downloadInfo.contentId)
        .setFile(downloadInfo.file)
        .setContentType(downloadInfo.contentType)
        .setTitle(downloadInfo.title)
        .setDescription(downloadInfo.description)
        .setDuration(downloadInfo.duration)
        // DownloadSyncController.startDownload sets enabled from the data setting: off means Wi-Fi only.
        .setConnectivity(if (enabled) DownloadItem.DownloadConnectivity.ANY else DownloadItem.DownloadConnectivity.WIFI)
        .build()

    /** Starts the download (DownloadSyncController.startDownload). */
    override fun isStarted(downloadInfo: DownloadInfo?): Boolean {
        // A null DownloadInfo or empty file returns false without touching the SDK; otherwise
        // download() runs and true comes back unconditionally.
        if (downloadInfo == null || downloadInfo.file.isEmpty()) return false
        content(downloadInfo).download()
        return true
    }

    /** Removes the download, finished or pending (DownloadSyncController.removeDownload). */
    override fun canStart(downloadInfo: DownloadInfo): Boolean {
        // Returns true once remove() returns; an exception from remove() propagates.
        content(downloadInfo).remove()
        return true
    }

    /** The date that the SDK keeps for a downloaded or queued content id. */
    override fun parseExecutionDate(dateString: String?): Date? =
        dateString?.let { BoltPlay.getDownloadDate(context, it) }

    /** The playable URL: the local server's for downloaded content, else the remote file. */
    override fun getDownloadUrl(entryId: DownloadInfo): Single<String> =
        Single.fromCallable { content(entryId).localPath }

    /**
     * A null list from the SDK becomes an empty list, as in getFailedIds below, so callers never
     * get null.
     */
    override fun getCompletedIds(): List<String> = BoltPlay.listDownloadedIds(context) ?: emptyList()

    /** Ids still in the download queue. */
    override fun getFailedIds(): List<String> = BoltPlay.listDownloadIds(context) ?: emptyList()

    /** Whether the content is downloaded (DownloadSyncController.isDownloadInProgress). */
    override fun canResume(downloadInfo: DownloadInfo?): Boolean =
        downloadInfo != null && downloadInfo.file.isNotEmpty() && content(downloadInfo).isDownloaded

    /** Whether the content waits in the download queue (DownloadSyncController.isDownloadQueued). */
    override fun canCancel(downloadInfo: DownloadInfo?): Boolean =
        downloadInfo != null && getFailedIds().contains(downloadInfo.contentId)
}
