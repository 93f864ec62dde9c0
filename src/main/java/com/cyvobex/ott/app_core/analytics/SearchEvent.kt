package com.cyvobex.ott.app_core.analytics

/**
 * Search event with the keyword and how many results it returned.
 */
data class SearchEvent(val keyword: String, val resultCount: Int) : ContentEvent(eventName = "search",
        eventCategory = "search")
