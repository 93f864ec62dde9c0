package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.Content

/**
 * Download event for one content item, under a fixed name and category.
 */
data class DownloadContentEvent(
        val content: Content
) : ContentEvent(eventName = "video_details_video_download", eventCategory = "video details")
