/*
 * Renders one schedule entry: a background colored by whether the item isWithinWindow, the start
 * clock time, the title, a duration label and the description. A row click is turned into the
 * adapter position and handed to the callback supplied by the adapter, which fetches the item
 * itself. The holder never keeps the bound item, so clicks always resolve against the adapter's
 * current list.
 */
package com.cyvobex.ott.player2.ui.schedule.list

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.ColorIds
import app.player.StringIds
import app.player.ViewIds
import app.ui.util.formatClock
import app.ui.util.msToHours
import app.ui.util.msToMinuteOfHour
import com.cyvobex.ott.app_core.model.ScheduleItem
import com.cyvobex.ott.app_core.util.isWithinWindow
import androidx.core.content.ContextCompat

/**
 * View Holder utilizado pelo adapter para gerenciar a interação com a view de programação de TV.
 */
internal class ScheduleViewHolder(
    val containerView: View,
    private val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(containerView),
    View.OnClickListener {

    /**
     * The whole row is the click target, and no child view has its own listener.
     */
    init {
        containerView.setOnClickListener(this)
    }

    /**
     * Método responsável por gerenciar os cliques no [ScheduleViewHolder].
     * Dispara o evento de click para ser tratado externamente.
     */
    override fun onClick(view: View?) {
        // The position is NO_POSITION while the holder is being removed or before it is laid out,
        // and such clicks are dropped.
        val position = adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onItemClicked(position)
        }
    }

    /**
     * Método responsável por setar as informações da programação.
     * O layout da programação é destacado ou não de acordo com [isWithinWindow].
     */
    fun bind(appScheduleItem: ScheduleItem) = with(containerView) {

        // The same color resource is applied to both the outer and the inner layout. Each one gets
        // its own drawable from getDrawable, so the two always show the same current or default
        // state.
        val highlight = appScheduleItem.isWithinWindow()
        val backgroundRes = if (highlight) ColorIds.schedule_item_current else ColorIds.schedule_item_default

        findViewById<RelativeLayout>(ViewIds.schedule_item_background)
            .background = ContextCompat.getDrawable(context, backgroundRes)

        findViewById<LinearLayout>(ViewIds.schedule_item_container)
            .background = ContextCompat.getDrawable(context, backgroundRes)

        findViewById<TextView>(ViewIds.schedule_item_start)
            .text = appScheduleItem.startTime.formatClock()

        findViewById<TextView>(ViewIds.schedule_item_title)
            .text = appScheduleItem.title

        // The duration splits into hours and minutes, which pick the label. With hours 1 and
        // minutes 30, the combined string gets both values. With hours 2 and minutes 0, the
        // hours-only string gets 2. With hours 0, the minutes-only string is used even when
        // minutes is 0.
        val duration = appScheduleItem.duration

        val minutes = duration.msToMinuteOfHour()
        val hours = duration.msToHours()

        val time = when {
            hours > 0 -> {
                if (minutes > 0) {
                    context.getString(StringIds.schedule_item_duration, hours, minutes)
                } else {
                    context.getString(StringIds.schedule_item_duration_hours, hours)
                }
            }
            else -> {
                context.getString(StringIds.schedule_item_duration_minutes, minutes)
            }
        }

        findViewById<TextView>(ViewIds.schedule_item_duration_label)
            .text = time

        // The description is set on every bind, so a recycled row never keeps an earlier item's
        // text.
        findViewById<TextView>(ViewIds.schedule_item_description)
            .text = appScheduleItem.description
    }
}
