/*
 * Pairs each title with the download time of the item whose contentId equals the title's token,
 * giving one AppDownloadItem per title in input order.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.model.AppDownloadItem
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.DownloadItem
import java.util.Date

class VideoDownloadMapper {

    companion object VideoMapper {

        fun toVideoItems(appVideos: List<DetailedTitle>, downloadItem: List<DownloadItem>): List<AppDownloadItem> {
            val result = ArrayList<AppDownloadItem>(appVideos.size)

            appVideos.forEach { appVideo: DetailedTitle ->
                var downloadTime: Long? = null
                // The first matching download wins; videos never downloaded get the current time.
                downloadItem.forEach LITTLE@{ item: DownloadItem ->
                    if (downloadTime == null && item.contentId == appVideo.token) {
                        downloadTime = item.downloadTime
                        // This only ends the current lambda call, like continue. The null check
                        // above is what keeps later matches from overwriting the first.
                        return@LITTLE
                    }
                }
                // The fallback is Date().time, the milliseconds since the epoch at mapping time.
                result.add(AppDownloadItem(appVideo, downloadTime ?: Date().time))
            }
            return result
        }
    }
}
