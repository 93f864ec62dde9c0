/*
 * Groups analytics events that record user actions, passing name and category upward.
 */
package com.cyvobex.ott.app_core.analytics

sealed class ActionEvent(private val eventName: String, private val eventCategory: String) :
    AnalyticsEvent(eventName, eventCategory)
