/*
 * Shows one row per Episode in a RecyclerView, each row holding its own list of videos. When a row
 * is bound, the episode's title is the key used to ask ListDataProvider for that row's items and
 * Section. AppProviders.videoConfigProvider then turns the section and episode into a config, and
 * the VideoListHolder receives the duration, description, items, config and the shared selection
 * listener. Bound holders stay in a set until they are recycled.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.content.Episode
import com.cyvobex.ott.app_core.model.content.Section
import com.cyvobex.ui_core.ui.viewholder.VideoListHolder
import com.cyvobex.ui_core.util.inflateView
import java.util.HashSet

class ListsAdapter(
    private var mLists: MutableList<Episode>,
    private val mVideosListener: VideoTypeAdapter.VideoSelectionListener,
    private val mCallbacks: ListDataProvider
) : RecyclerView.Adapter<VideoListHolder>() {
    interface ListDataProvider {
        fun getTemplate(listId: String): Section?
        fun getListItems(listId: String): List<Content>?
    }

    /**
     * Holders that are currently bound: onBindViewHolder adds them, onViewRecycled removes them,
     * and the set ignores a holder that is bound again.
     */
    private val holders = HashSet<VideoListHolder>()
    init {
        setHasStableIds(true)
    }

    fun removeListById(listId: String) {
        // Every row whose title equals listId is rebound, so onBindViewHolder asks the provider
        // again for its items and section.
        for (i in 0..mLists.size - 1) {
            if (mLists[i].title == listId) {
                notifyItemChanged(i)
            }
        }
    }

    override fun onBindViewHolder(holder: VideoListHolder, position: Int) {
        val templateList = mLists[position]

        val listItems = mCallbacks.getListItems(templateList.title)
        val section = mCallbacks.getTemplate(templateList.title)

        val config = AppProviders.videoConfigProvider.resolveVideoConfig(
            section,
            templateList
        )
        holder.bind(
            templateList.duration,
            templateList.description,
            listItems, config, mVideosListener
        )

        holders.add(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListHolder {
        return AppProviders.viewHolderProvider.createChipHolder(
            parent.inflateView(LayoutRes.itemVideoList)
        )
    }

    override fun onViewRecycled(holder: VideoListHolder) {
        holders.remove(holder)
        holder.clear()
        super.onViewRecycled(holder)
    }

    fun setLists(lists: List<Episode>) {
        // Copies the incoming list, so later changes to the caller's list reach the adapter only
        // through another setLists call.
        this.mLists = lists.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mLists.size
    }

    override fun getItemId(position: Int): Long {
        return mLists[position].hashCode().toLong()
    }

    fun release() {
    }
}
