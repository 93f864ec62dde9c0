/*
 * Lists schedule entries in a RecyclerView, one row per ScheduleItem in the fixed list passed at
 * construction. Row holders come from AppProviders.viewHolderProvider, and each holder's bind
 * fills the title, start time, duration and description text views.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.ScheduleItem
import com.cyvobex.ott.app_core.util.TimeUtils
import com.cyvobex.ui_core.util.inflateView

class ScheduleAdapter(private val scheduleItems: List<ScheduleItem>) :
    RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bind(scheduleItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        // The provider returns a ScheduleViewHolder, so it can hand back a subclass that overrides
        // bind.
        return AppProviders.viewHolderProvider.createThumbnailHolder(
            parent.inflateView(LayoutRes.item_schedule)
        )
    }

    override fun getItemCount(): Int {
        return scheduleItems.size
    }

    open class ScheduleViewHolder(
        open val containerView: View
    ) : RecyclerView.ViewHolder(containerView) {
        open fun bind(scheduleItem: ScheduleItem) {
            containerView.findViewById<TextView>(IdRes.scheduleTitleTextView).text = scheduleItem.title
            // Start time and duration are divided by 1000 before TimeUtils formats them; for
            // example, a duration of 5400000 reaches formatHoursMinutes as 5400.
            containerView.findViewById<TextView>(IdRes.timestampTextView).text =
                TimeUtils.formatClockTime(scheduleItem.startTime / 1000)
            containerView.findViewById<TextView>(IdRes.durationTextView).text =
                TimeUtils.formatHoursMinutes(scheduleItem.duration / 1000)
            containerView.findViewById<TextView>(IdRes.descTextView).text = scheduleItem.description
        }
    }
}
