/*
 * Shows a fixed list of flagged channel items as cards, each with a Glide-loaded wide thumbnail
 * and a title. When the flag is set the image gets a white backdrop, and the schedule button is
 * shown only when showTvGuide is true. Each holder registers itself as the click listener for both
 * the card and its button. At click time it looks the item up by adapter position and routes the
 * event to ChannelListener according to the view id.
 */
package com.cyvobex.ott.player2.ui.channels

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.ColorIds
import app.player.LayoutIds
import app.player.ViewIds
import app.player.state.OttPlayerContent
import app.ui.util.FlaggedValue
import app.view.ext.inflateLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Both bind and onClick index into items with RecyclerView positions, so those positions match
 * this list only while it stays as given.
 */
class ChannelAdapter(
    private val items: List<FlaggedValue<OttPlayerContent>>,
    private val showTvGuide: Boolean,
    private val callback: ChannelListener
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ChannelViewHolder(parent.inflateLayout(LayoutIds.item_channel))

    override fun getItemCount() = items.size

    interface ChannelListener {
        fun onCardClicked(item: FlaggedValue<OttPlayerContent>)
        fun onScheduleClicked(item: FlaggedValue<OttPlayerContent>)
    }

    inner class ChannelViewHolder(val containerView: View)
        : RecyclerView.ViewHolder(containerView), View.OnClickListener {
        /**
         * The card root and its schedule button share this one listener, and onClick tells them
         * apart by view id.
         */
        init {
            containerView.setOnClickListener(this)
            containerView.findViewById<Button>(ViewIds.schedule_button).setOnClickListener(this)
        }

        fun bind(item: FlaggedValue<OttPlayerContent>) {

            Glide.with(containerView.findViewById<View>(ViewIds.channel_image))
                .applyDefaultRequestOptions(
                    RequestOptions().apply { placeholder(ColorIds.channel_placeholder) }
                )
                .load(item.value.wideThumbnail)
                .into(containerView.findViewById<ImageView>(ViewIds.channel_image))

            containerView.findViewById<TextView>(ViewIds.channel_title).text = item.value.title

            // ScheduleDialog flags the channel whose id equals the selected id. The else branch is
            // needed because holders are recycled, so a white background left from a flagged item
            // would otherwise show on an unflagged one.
            if (item.flag) {
                containerView.findViewById<ImageView>(ViewIds.channel_image).setBackgroundColor(Color.WHITE)
            } else {
                containerView.findViewById<ImageView>(ViewIds.channel_image).background = null
            }

            containerView.findViewById<Button>(ViewIds.schedule_button).visibility = if (showTvGuide) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View) {

            // During removal or before layout the position can be NO_POSITION (-1), and indexing
            // items with it would throw, so the click is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition]

            // Any click that does not come from the schedule button comes from the card root and
            // counts as a card click.
            if (view.id == ViewIds.schedule_button) {
                callback.onScheduleClicked(item)
            } else {
                callback.onCardClicked(item)
            }
        }
    }
}
