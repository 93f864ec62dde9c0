package com.cyvobex.ott.app_core.analytics

/**
 * Sealed, so subclasses must live in this package and module; name and category stay private.
 */
sealed class AnalyticsEvent(private val name: String, private val category: String) {

    enum class EventStatus {
        SUCCESS, FAIL
    }

}
