/*
 * Lists key/value pairs as rows of two text views, one row per KeyValue. The whole list can be
 * swapped with updateMetadata, which redraws every row. Stable ids come from each key's hash, so
 * RecyclerView tracks rows by key rather than by position.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.KeyValue
import com.cyvobex.ui_core.util.inflateView

class MetadataAdapter(private var mMetaData: List<KeyValue>) :
    RecyclerView.Adapter<MetadataAdapter.MetadataViewHolder>() {

    open class MetadataViewHolder(open val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        fun bind(metadata: KeyValue) {
            containerView.findViewById<TextView>(IdRes.tvMetadataKey).text = metadata.key
            containerView.findViewById<TextView>(IdRes.tvMetadataValue).text = metadata.value
        }

    }

    init {
        // Set in init because RecyclerView only accepts this change while no observer is
        // registered; it makes RecyclerView use getItemId below.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: MetadataViewHolder, position: Int) =
        holder.bind(mMetaData[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetadataViewHolder =
        AppProviders.viewHolderProvider.createTitleHolder(parent.inflateView(LayoutRes.itemMetadata))

    fun updateMetadata(newMetaData: List<KeyValue>) {
        mMetaData = newMetaData
        // Refreshes every row, since no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mMetaData.size

    /**
     * The id is the key's hashCode widened to Long, so it depends only on the key and not on the
     * value or the position.
     */
    override fun getItemId(position: Int): Long =
        mMetaData[position].key.hashCode().toLong()
}
