package com.cyvobex.ott.app_core.analytics

/**
 * Login attempt event carrying its outcome and the email that was used.
 */
data class LoginEvent(
        val status: AnalyticsEvent.EventStatus,
        val email: String
) : ActionEvent(eventName = "login_button", eventCategory = "login")
