/*
 * Shows a watchlist as rows, each a titled list of videos bound through VideoListHolder, with
 * video selections reported to the one VideoSelectionListener given at construction.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.LayoutRes
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.viewholder.VideoListHolder

class WatchlistAdapter(private val mWatchlist: List<WatchlistAdapter.VideoRow>, private val mVideoListener: VideoTypeAdapter.VideoSelectionListener) : RecyclerView.Adapter<VideoListHolder>() {

    /**
     * One row: its id, its videos and its title, all passed to the holder in onBindViewHolder.
     */
    class VideoRow(val id: Int, val videos: List<Content>, val title: String)

    override fun onBindViewHolder(holder: VideoListHolder, position: Int) {
        val item = mWatchlist[position]
        /**
         * A new ListTemplate with all three flags false is built on every bind, the same for every
         * row.
         */
        holder.bind(item.id, item.title, item.videos, ListTemplate(false, false, false), mVideoListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListHolder {
        val containerView = LayoutInflater.from(parent.context).inflate(LayoutRes.itemVideoList, parent, false)
        return AppProviders.viewHolderProvider.createTextHolder(containerView)
    }

    override fun getItemCount() = mWatchlist.size

}
