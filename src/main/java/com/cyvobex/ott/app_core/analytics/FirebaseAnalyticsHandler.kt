/*
 * Forwards the app's analytics calls to Firebase Analytics. onStart and onUserId clear or set the
 * user id, and onUserProperty passes properties through. onEvent flattens each event into a Bundle
 * of string and integer parameters, then logs it through AnalyticsHelper under the event's name.
 */
package com.cyvobex.ott.app_core.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvobex.ott.app_core.util.AnalyticsHelper

/**
 * Sends the tracker's events and user data to Firebase Analytics: each event under its name, with
 * its category and what it was about.
 */
class FirebaseAnalyticsHandler(private val context: Context) : AnalyticsHandler {

    /**
     * A new session starts with no user until onUserId is called again.
     */
    override fun onStart() {
        // Passing null clears the user id, so events sent before the next onUserId carry none.
        FirebaseAnalytics.getInstance(context).setUserId(null)
    }

    override fun onUserProperty(name: String, value: String) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
    }

    override fun onEvent(event: AnalyticsEvent) {
        val params = Bundle()
        // Every event carries its category; the when below only adds type-specific keys.
        params.putString("category", event.category)
        // Events of any other type fall to the empty else and are logged with the category alone.
        when (event) {
            is LoginEvent -> {
                params.putString("status", event.status.name)
                params.putString("email", event.email)
            }
            is ViewContentEvent -> putContent(params, event.content.token, event.content.title)
            is PlayContentEvent -> putContent(params, event.content.token, event.content.title)
            is DownloadContentEvent -> putContent(params, event.content.token, event.content.title)
            is ShareContentEvent -> putContent(params, event.content.token, event.content.title)
            is SearchEvent -> {
                params.putString("keyword", event.keyword)
                // Kept as an integer rather than a string, so the count stays numeric in the
                // event.
                params.putInt("result_count", event.resultCount)
            }
            is PlanSubscribeEvent -> params.putString("plan_id", event.plan.id)
            is PlanPaymentEvent -> {
                params.putString("package_id", event.paymentPackage.id)
                params.putString("status", event.status)
                params.putString("response", event.response)
            }
            else -> {}
        }
        AnalyticsHelper.getInstance(context).logEvent(event.name, params)
    }

    override fun onUserId(id: String) {
        FirebaseAnalytics.getInstance(context).setUserId(id)
    }

    /**
     * The four content event types share these keys; null ids or titles are stored as null values.
     */
    private fun putContent(params: Bundle, id: String?, title: String?) {
        params.putString("content_id", id)
        params.putString("content_title", title)
    }
}
