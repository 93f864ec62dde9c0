/*
 * Shows a list of OttTrack rows in a RecyclerView, each with a label and a selection indicator,
 * and reports taps to a TrackClickListener. Being a ListAdapter, it takes whole lists through
 * submitList and lets the diff callback decide which rows rebind. Each view holder makes itself
 * the click listener for its row when created and looks up its current item by adapter position
 * only when tapped.
 */
package com.cyvobex.ott.player2.ui.track

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.player.LayoutIds
import app.player.ViewIds
import app.player.state.OttTrack
import app.view.ext.inflateLayout
import app.view.ext.setInvisible
import app.view.ext.setVisible

internal class TrackAdapter(
    private val listCallback: TrackClickListener,
) : ListAdapter<OttTrack, TrackAdapter.TrackViewHolder>(
    TrackDiffCallback()
) {

    interface TrackClickListener {
        fun onTrackClick(track: OttTrack)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder =
        TrackViewHolder(parent.inflateLayout(LayoutIds.track))

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class TrackViewHolder(
        val containerView: View
    ) : RecyclerView.ViewHolder(containerView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Reads the track from the adapter's current list, so position must be valid for the list
         * last submitted.
         */
        fun bind(position: Int) {
            val track = getItem(position)
            containerView.findViewById<TextView>(ViewIds.text).text = track.label
            // Both branches are needed because holders are recycled: a row that showed a selected
            // track must have its indicator hidden again when rebound to an unselected one.
            if (track.selected) {
                containerView.findViewById<View>(ViewIds.indicator).setVisible()
            } else {
                containerView.findViewById<View>(ViewIds.indicator).setInvisible()
            }

        }

        override fun onClick(view: View?) = when {
            // adapterPosition is NO_POSITION while a row is being removed or not yet laid out; a
            // tap then does nothing instead of reading a bad index.
            adapterPosition != RecyclerView.NO_POSITION -> listCallback.onTrackClick(getItem(adapterPosition))
            else -> Unit
        }
    }

    /**
     * Rows match by index. A matched row counts as unchanged while its label and selection are
     * equal, so a change of either rebinds it.
     */
    private class TrackDiffCallback : DiffUtil.ItemCallback<OttTrack>() {
        override fun areItemsTheSame(oldItem: OttTrack, newItem: OttTrack): Boolean {
            return oldItem.index == newItem.index
        }

        override fun areContentsTheSame(oldItem: OttTrack, newItem: OttTrack): Boolean {
            return oldItem.label == newItem.label && oldItem.selected == newItem.selected
        }
    }
}
