/*
 * Declares a schedule screen's operations: list dates, load one day by offset, handle item clicks,
 * tear down.
 */
package com.cyvobex.ott.player2.ui.schedule.list

import com.cyvobex.ott.app_core.model.ScheduleItem
import java.util.Date

interface ScheduleView {
    fun getDatesList(pastDays: Int = 14, futureDays: Int = 14): List<Date>
    fun loadSchedule(dayOffset: Int = 0)
    fun onItemClick(item: ScheduleItem)
    fun onDestroy()
}
