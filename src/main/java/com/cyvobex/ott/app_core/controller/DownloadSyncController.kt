/*
 * Reconciles the downloads recorded on the user account with those held by the local download
 * manager, within the current plan's download limit and retention period. The sync drops expired
 * entries, deleting expired local ones. It then replaces this device's account entries with
 * entries rebuilt from local ids, sorts all of them by download time, trims them to the limit and
 * writes them back. The other members map a title or record with DownloadInfoMapper and pass the
 * result straight to DownloadManager. Plan values fall back to -1 when the plan, its configuration
 * or the field is absent.
 */
package com.cyvobex.ott.app_core.controller

import timber.log.Timber

import android.content.Context
import com.cyvobex.ott.app_core.downloads.DownloadManager
import com.cyvobex.ott.app_core.downloads.events.DownloadEventListener
import com.cyvobex.ott.app_core.exception.DownloadRecord
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.DownloadItem
import com.cyvobex.ott.app_core.model.mapper.DownloadInfoMapper
import com.cyvobex.ott.app_core.repository2.CurrentPlanSource
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.util.DeviceIdUtils
import com.cyvobex.ott.app_core.util.millisToSeconds
import com.cyvobex.ott.app_core.util.secondsToMillis
import com.instacart.library.truetime.TrueTime
import java.util.Date
import io.reactivex.Single

class DownloadSyncController(
        private val context: Context,
        private val preferencesRepository: Preferences,
        private val userPlanRepository: CurrentPlanSource,
        private val userInfoController: UserAccountManager,
        private val appVideoController: ContentRepository,
        private val videoDownloader: DownloadManager
) {

    fun syncLocalDownloadsWithRemote() {
        val downloadLimit = downloadLimit
        // A missing limit (-1) or a limit of 0 skips the sync and leaves the account list
        // unchanged.
        if (downloadLimit == -1 || downloadLimit == 0) {
            return
        }

        // Expired local ids are deleted here as a side effect, so they are never re-added below.
        val filteredVideoIds = removeExpiredIds(downloadingAndDownloadedVideosIds)
        val filteredItems = removeExpiredItems(ArrayList(userInfoController.getDownloads()))

        // This device's account entries are discarded and rebuilt from local ids, so they always
        // match the local state; ids without a parsable execution date are left out.
        val newItems = removeThisDeviceItems(filteredItems)
        newItems.addAll(createDownloadItems(filteredVideoIds))

        // The sort is ascending, so trimming keeps the oldest items: with a limit of 2 and times
        // 10, 20 and 30, the item at 30 is dropped.
        if (newItems.size > 1) newItems.sortWith(DownloadTimeComparator())

        val itemsToUpdate =
                if (newItems.size > downloadLimit)
                    trimDownloads(newItems, filteredVideoIds, downloadLimit)
                else newItems
        userInfoController.setDownloads(itemsToUpdate)
    }

    fun addEventListener(eventListener: DownloadEventListener) {
        DownloadManager.addEventListener(eventListener)
    }

    /**
     * Every completed and failed id is deleted first; the Single succeeds with true in both
     * branches.
     */
    fun syncDownloads(): Single<Boolean> = Single.create { emitter ->
        val downloadedVideosIds = downloadingAndDownloadedVideosIds
        downloadedVideosIds.forEach { videoId -> delete(videoId) }

        if (downloadedVideosIds.isNotEmpty()) {
            syncLocalDownloadsWithRemote()
            if (!emitter.isDisposed) emitter.onSuccess(true)
        } else {
            emitter.onSuccess(true)
        }
    }

    fun delete(videoId: String) {
        val content =
                try {
                    // blockingFirst blocks the calling thread; any error, including an empty
                    // source, is logged and yields null, and only a DetailedTitle is passed on.
                    appVideoController.getChannel(videoId, false).blockingFirst() as Content?
                } catch (ignored: Exception) {
                    Timber.w("Couldn't retrieve video to delete, id: $videoId")
                    null
                }

        (content as? DetailedTitle)?.let { removeDownload(it) }
    }

    fun removeDownload(appVideo: DetailedTitle) = videoDownloader.canStart(DownloadInfoMapper.fromAppVideo(appVideo))

    fun startDownload(appVideo: DetailedTitle): Boolean {
        // The connectivity preference is applied to the downloader before isStarted is queried.
        DownloadManager.setEnabled(resolvePreferenceFlag())
        return videoDownloader.isStarted(DownloadInfoMapper.fromAppVideo(appVideo))
    }

    fun isDownloadLimitReached(): Boolean {
        val downloadLimit = downloadLimit
        if (downloadLimit == -1) return false
        // This counts the account's entries from all devices, not only this one.
        return userInfoController.getDownloads().size >= downloadLimit
    }

    val deviceDownloads: List<DownloadItem>
        get() {
            val deviceId = DeviceIdUtils.getAndroidId(context)
            return userInfoController.getDownloads().filter { download -> download.deviceId == deviceId }
        }

    val retentionPeriod: Long
        get() = userPlanRepository.currentPlan?.planConfiguration?.downloadsExpirySec ?: -1L

    val downloadedIds: List<String>
        get() = videoDownloader.getCompletedIds()

    /**
     * Completed ids come before failed ids, and duplicates are kept.
     */
    val downloadingAndDownloadedVideosIds: List<String>
        get() = downloadedIds + pendingIds

    val pendingIds: List<String>
        get() = videoDownloader.getFailedIds()

    val downloadLimit: Int
        get() = userPlanRepository.currentPlan?.planConfiguration?.downloadsLimit ?: -1

    fun isDownloadInProgress(appVideo: DetailedTitle) = videoDownloader.canResume(DownloadInfoMapper.fromAppVideo(appVideo))

    fun isDownloadQueued(appVideo: DetailedTitle) = videoDownloader.canCancel(DownloadInfoMapper.fromAppVideo(appVideo))

    fun observeDownloadState(appDownloadInfo: DownloadRecord): Single<String> =
            videoDownloader.getDownloadUrl(DownloadInfoMapper.fromDownloadInfo(appDownloadInfo))

    // Keeps the first downloadLimit items; surplus items of this device are also deleted locally
    private fun trimDownloads(
            downloadItems: ArrayList<DownloadItem>,
            dIds: List<String>,
            downloadLimit: Int
    ): ArrayList<DownloadItem> {
        val deviceId = DeviceIdUtils.getAndroidId(context)

        val keep = downloadItems.take(downloadLimit)
        // subList is a view backed by downloadItems, so removing from it also removes from
        // downloadItems; keep is a separate copy taken beforehand.
        val forRemoval = downloadItems.subList(downloadLimit, downloadItems.size)

        // Only this device's surplus entries remain, because other devices' files can't be deleted
        // from here.
        forRemoval.removeAll { download -> download.deviceId != deviceId }
        forRemoval.forEach { download ->
            val contentId = download.contentId
            // Local deletion happens only for ids that are still present in the filtered local
            // list.
            if (contentId != null && dIds.contains(contentId)) delete(contentId)
        }

        // The same list instance is refilled and returned to the caller.
        downloadItems.clear()
        downloadItems.addAll(keep)

        return downloadItems
    }

    private fun resolvePreferenceFlag(): Int =
            if (preferencesRepository.getDownloadConnectivity(102) == 102) 0
            else 1

    /**
     * Uses network-synced time once TrueTime is initialized; otherwise it uses the device clock.
     */
    private fun getCurrentDate(): Date = if (TrueTime.isInitialized()) TrueTime.now() else Date()

    private fun isExpired(downloadDate: Date?, expirySeconds: Long): Boolean {
        // An unknown download date counts as expired.
        if (downloadDate == null) return true
        // Example: a download at t ms with 3600 s retention expires at t + 3,600,000 ms and counts
        // as expired once that moment is strictly before now.
        val expirationDate = Date(downloadDate.time + expirySeconds.secondsToMillis())
        return expirationDate.before(getCurrentDate())
    }

    private fun createDownloadItems(downloadIds: List<String>): List<DownloadItem> {
        val deviceId = DeviceIdUtils.getAndroidId(context)
        return downloadIds.mapNotNull { id ->
            videoDownloader.parseExecutionDate(id)?.let { DownloadItem(deviceId, id, it.time.millisToSeconds()) }
        }
    }

    private fun removeExpiredItems(items: ArrayList<DownloadItem>): ArrayList<DownloadItem> {
        val retentionPeriod = retentionPeriod
        // Any non-positive retention disables expiry filtering.
        if (retentionPeriod == -1L || retentionPeriod <= 0) return items
        // downloadTime is in seconds, so it is converted to milliseconds before the comparison.
        items.removeAll { download: DownloadItem ->
            isExpired(Date(download.downloadTime.secondsToMillis()), retentionPeriod)
        }
        return items
    }

    private fun removeExpiredIds(dIds: List<String>): List<String> {
        val retentionPeriod = retentionPeriod
        if (retentionPeriod == -1L || retentionPeriod <= 0) return dIds

        val mutableIds = dIds.toMutableList()
        // The predicate runs once per id and deletes each expired download while it filters.
        mutableIds.removeAll { dId: String ->
            val executionDate = videoDownloader.parseExecutionDate(dId)
            val isExpired = isExpired(executionDate, retentionPeriod)
            if (isExpired) delete(dId)
            isExpired
        }
        return mutableIds
    }

    private fun removeThisDeviceItems(list: ArrayList<DownloadItem>): ArrayList<DownloadItem> {
        val deviceId = DeviceIdUtils.getAndroidId(context)
        // The list passed in is changed in place and returned.
        list.removeAll { download: DownloadItem -> download.deviceId == deviceId }

        return list
    }

    /**
     * Orders items by downloadTime ascending.
     */
    class DownloadTimeComparator : Comparator<DownloadItem> {
        override fun compare(o1: DownloadItem, o2: DownloadItem): Int =
                compareValues(o1.downloadTime, o2.downloadTime)
    }
}
