/*
 * Singleton that broadcasts analytics calls to a list of handlers, in list order. init must run
 * before getInstance, which throws otherwise; calling init again replaces the instance.
 */
package com.cyvobex.ott.app_core.analytics

class AnalyticsTracker private constructor(private val handlers: List<AnalyticsHandler>) {
    companion object {
        /**
         * Volatile so an instance set by init on one thread is seen by readers on other threads.
         */
        @Volatile
        private var instance: AnalyticsTracker? = null

        fun getInstance(): AnalyticsTracker {
            instance ?: throw RuntimeException("Analytics Tracker must be initialized in application class before using it")
            return instance!!
        }

        fun init(analyticsHandlers: List<AnalyticsHandler>) {
            instance = AnalyticsTracker(analyticsHandlers)
        }
    }

    /**
     * Set once from the list; with no handlers every public method returns without doing any work.
     */
    private var enabled = handlers.isNotEmpty()

    fun start() {
        if (enabled)
            handlers.forEach { h -> h.onStart() }
    }

    fun trackEvent(analyticsEvent: AnalyticsEvent) {
        if (!enabled)
            return

        handlers.forEach { h -> h.onEvent(analyticsEvent) }
    }

    fun setUserId(userId: String) {
        if (enabled)
            handlers.forEach { h -> h.onUserId(userId) }
    }

    fun setUserProperty(name: String, value: String) {
        if (enabled)
            handlers.forEach { h -> h.onUserProperty(name, value) }
    }
}
