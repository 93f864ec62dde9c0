package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.model.AppDownloadItem
import com.cyvobex.ott.app_core.model.mapper.AppDownloadItemConverter
import com.cyvobex.ott.app_core.model.mapper.AppVideoConverter
import com.cyvobex.ott.app_core.repository.DownloadItemsRepository
import io.reactivex.Single

class DownloadItemsRepositoryImpl(
    private val appDownloadController: DownloadSyncController,
    private val appVideoController: ContentRepository
) : DownloadItemsRepository {

    /**
     * Builds one list from the stored video ids plus device downloads not already among them.
     */
    override fun getDownloadedItems(): Single<List<AppDownloadItem>> {
        val downloadedIds= appDownloadController.getAllVideoIds()

        val deviceDownloads = appDownloadController.getDeviceDownloads().toMutableList()
        // Drops device entries whose contentId is already stored, so no item appears twice.
        deviceDownloads.removeAll { downloadedIds.contains(it.contentId) }

        // Only the first emission of the content query is used.
        return appVideoController.getWithIds(downloadedIds, false)
            .map { AppVideoConverter.getVideoListFromContentList(it) }
            .map { AppDownloadItemConverter.convertFromAppVideosAndDownloadItems(it, deviceDownloads) }
            .firstOrError()
    }


}
