package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.Content

/**
 * Play event for one content item, filed under the video player category.
 */
data class PlayContentEvent(
        val content: Content
) : ContentEvent(eventName = "video_details_video_play", eventCategory = "video player")
