/*
 * Builds the downloader's DownloadInfo from either a DetailedTitle or a DownloadRecord. One
 * integer field of each goes through mapQualityCode to give contentType.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.download.DownloadInfo
import com.cyvobex.ott.app_core.exception.DownloadRecord
import com.cyvobex.ott.app_core.model.DetailedTitle

object DownloadInfoMapper {
    /**
     * Takes token, tokenPayload, filePath, title and description directly, episodeNumber for
     * contentType and seasonNumber for duration. A null filePath becomes an empty string.
     */
    fun fromAppVideo(appVideo: DetailedTitle): DownloadInfo {
        return DownloadInfo(contentId = appVideo.token,
                kalturaEntryId = appVideo.tokenPayload,
                file = appVideo.filePath ?: "",
                contentType = mapQualityCode(appVideo.episodeNumber),
                title = appVideo.title,
                description = appVideo.description,
                duration = appVideo.seasonNumber
        )
    }

    /**
     * Copies the record field for field: attempts feeds contentType, mimeType the title, quality
     * the description and maxAttempts the duration.
     */
    fun fromDownloadInfo(appDownloadInfo: DownloadRecord): DownloadInfo {
        return DownloadInfo(contentId = appDownloadInfo.contentId,
                kalturaEntryId = appDownloadInfo.kalturaEntryId,
                file = appDownloadInfo.file,
                contentType = mapQualityCode(appDownloadInfo.attempts),
                title = appDownloadInfo.mimeType,
                description = appDownloadInfo.quality,
                duration = appDownloadInfo.maxAttempts
        )
    }

    // Translates the app's code into the downloader's code; unknown codes become 0.
    private fun mapQualityCode(code: Int): Int {
        // Swaps codes: 1 stays 1, 2 becomes 3, 3 becomes 4 and 4 becomes 2, while 0 or 5 give 0.
        return when (code) {
            1 -> {
                1
            }
            2 -> {
                3
            }
            3 -> {
                4
            }
            4 -> {
                2
            }
            else -> {
                0
            }
        }
    }

}
