/*
 * Callbacks for a channel page. showDetails takes already formatted strings, and the image,
 * subtitle, secondary and tertiary lines are null when absent.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.ScheduleItem

/**
 * A channel's page: its details, then the rest of its schedule; showError when loading failed.
 */
interface ChannelView {
    fun showDetails(
        imageUrl: String?,
        title: String,
        description: String,
        subtitle: String?,
        secondaryText: String?,
        tertiaryText: String?,
        duration: String,
        startTime: String
    )

    fun showSchedule(scheduleItems: List<ScheduleItem>)
    fun showError()
}
