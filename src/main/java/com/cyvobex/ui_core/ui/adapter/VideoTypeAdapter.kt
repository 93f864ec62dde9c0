/*
 * Binds content items to holders whose layout is chosen by a view type fixed when the adapter is
 * built, not by the type RecyclerView passes in. Each bind hands the holder the item, the
 * selection listener and the list template. Holders are made by the app's view holder provider.
 * When a holder is recycled, its live card is cleared before reuse.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.LayoutRes
import app.dialog2.config.ListTemplate
import app.dialog2.AppProviders
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.viewholder.VideoViewHolder
import com.cyvobex.ui_core.util.inflateView

open class VideoTypeAdapter(
    private val viewType: Int,
    mVideos: List<Content>,
    mListener: VideoSelectionListener,
    videoConfig: ListTemplate
) : RecyclerView.Adapter<VideoViewHolder>() {

    private val listener: VideoSelectionListener = mListener

    /**
     * Setting a new list redraws every row; unlike the other adapter, the list is kept as given
     * and not copied.
     */
    var videos: List<Content> = mVideos
        set(favoriteVideos) {
            field = favoriteVideos
            notifyDataSetChanged()
        }

    private val config : ListTemplate = videoConfig

    init {
        setHasStableIds(true)
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Only types 0 to 4 map to a layout; any other value throws on the first holder creation.
        val layoutId = when (this.viewType) {
            0 -> LayoutRes.item_video_list
            1 -> LayoutRes.item_video_epg
            2 -> LayoutRes.item_video_epg_grid
            3 -> LayoutRes.item_video_image
            4 -> LayoutRes.item_video_horizontal
            else -> throw RuntimeException("Unsupported type for video items")
        }

        return AppProviders.viewHolderProvider.createSpacerHolder(
            view = parent.inflateView(layoutId),
            viewType = this.viewType
        )
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[position], listener, config)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the live card on recycle stops a reused holder from keeping the previous item's
        // live card.
        holder.clearLiveCard()
    }

    override fun getItemCount() = videos.size

    override fun getItemId(position: Int): Long {
        // Ids are the token's hashCode, so two items with equal tokens share an id.
        return videos[position].token.hashCode().toLong()
    }

    /**
     * The listener receives selections with the list template, and holders can also ask it for an
     * item's index and lock state.
     */
    interface VideoSelectionListener {

        fun onVideoSelected(video: Content, listTemplate: ListTemplate)

        fun indexOf(video: Content): Int

        fun isLocked(video: Content): Boolean
    }
}
