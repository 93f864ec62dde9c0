package com.cyvobex.ott.app_core.analytics

import com.cyvobex.ott.app_core.model.Content

/**
 * Page-load event for a content item's details, in the video details category.
 */
data class ViewContentEvent(
        val content: Content
) : ContentEvent(eventName = "video_details_page_load", eventCategory = "video details")
