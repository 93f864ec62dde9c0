package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.Content

/**
 * Share event for one content item, in the video details category.
 */
data class ShareContentEvent(val content: Content) : ContentEvent(eventName = "video_details_video_share", eventCategory =
"video details")
