/*
 * Callbacks that AnalyticsTracker fans out, one call per registered handler.
 */
package com.cyvobex.ott.app_core.analytics

interface AnalyticsHandler {

    fun onStart()

    fun onUserProperty(name: String, value: String)

    fun onEvent(event: AnalyticsEvent)

    fun onUserId(id: String)

}
