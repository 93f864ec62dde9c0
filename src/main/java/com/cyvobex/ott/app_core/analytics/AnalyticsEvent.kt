/*
 * Root of all analytics events; each carries a fixed name and category.
 */
package com.cyvobex.ott.app_core.analytics

sealed class AnalyticsEvent(val name: String, val category: String) {

    enum class EventStatus {
        SUCCESS, FAIL
    }

}
