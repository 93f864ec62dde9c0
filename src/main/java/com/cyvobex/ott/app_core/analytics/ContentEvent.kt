/*
 * Second event family beside ActionEvent; subclasses fix its name and category.
 */
package com.cyvobex.ott.app_core.analytics

sealed class ContentEvent(private val eventName: String, private val eventCategory: String) :
    AnalyticsEvent(eventName, eventCategory)
