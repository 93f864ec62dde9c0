package com.cyvobex.ott.player2.ui.schedule.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.player.LayoutIds
import app.view.ext.inflateLayout
import com.cyvobex.ott.app_core.model.ScheduleItem

/**
 * ListAdapter que gerencia a exibição e interação da schedule.
 * Consome diretamente o [ScheduleItem].
 */
internal class ScheduleAdapter(
    private val listener: ScheduleItemListener
) : ListAdapter<ScheduleItem, ScheduleViewHolder>(ScheduleDiffCallback()) {

    /**
     * The click lambda resolves the item by position when the click happens, so it follows list
     * updates.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScheduleViewHolder = ScheduleViewHolder(
        parent.inflateLayout(LayoutIds.item_schedule)
    ) { position ->
        getItem(position)?.let { listener.onItemClick(it) }
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class ScheduleDiffCallback : DiffUtil.ItemCallback<ScheduleItem>() {

        /**
         * Items are the same entry when their ids match, even if other fields changed.
         */
        override fun areItemsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only title, description and start time count as content. A change limited to other
         * fields does not trigger a rebind.
         */
        override fun areContentsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
            return oldItem.title == newItem.title &&
                    oldItem.description == newItem.description &&
                    oldItem.startTime == newItem.startTime
        }
    }

    /**
     * Interface de retorno que expõe eventos gerenciados pelo adapter.
     * Nestes casos, o [onItemClick] é acionado quando o item é clicado.
     */
    interface ScheduleItemListener {
        fun onItemClick(item: ScheduleItem)
    }
}
