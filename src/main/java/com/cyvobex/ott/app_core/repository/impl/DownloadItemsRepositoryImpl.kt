package com.cyvobex.ott.app_core.repository.impl

import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.model.AppDownloadItem
import com.cyvobex.ott.app_core.model.mapper.ContentParser
import com.cyvobex.ott.app_core.model.mapper.VideoDownloadMapper
import com.cyvobex.ott.app_core.repository.DownloadItemsRepository
import io.reactivex.Single

class DownloadItemsRepositoryImpl(
    private val appDownloadController: DownloadSyncController,
    private val appVideoController: ContentRepository
) : DownloadItemsRepository {

    /**
     * Builds one list from the stored video ids, each with the download time of this device's entry.
     */
    override fun getDownloadedItems(): Single<List<AppDownloadItem>> {
        val downloadedIds= appDownloadController.downloadingAndDownloadedVideosIds

        val deviceDownloads = appDownloadController.deviceDownloads.toMutableList()
        // Keeps the device entries whose contentId is stored; the mapper takes their download times.
        deviceDownloads.retainAll { downloadedIds.contains(it.contentId) }

        // Only the first emission of the content query is used.
        return appVideoController.getChannelsByIds(downloadedIds, false)
            .map { ContentParser.filterVodContent(it) }
            .map { VideoDownloadMapper.toVideoItems(it, deviceDownloads) }
            .firstOrError()
    }


}
