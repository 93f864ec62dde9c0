/*
 * Holds one row of videos inside an outer list, with its own inner FasterRecyclerView. The
 * constructor sets up snapping and fixed size once. bind sets the title, picks a layout manager
 * and decoration from the row type and installs a fresh VideoTypeAdapter. clear undoes bind by
 * showing the progress view and detaching layout manager, adapter and decoration, so bind must run
 * again before the row shows items.
 */
package com.cyvobex.ui_core.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.dialog2.IdRes
import app.dialog2.IntegerRes
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter.VideoSelectionListener
import com.cyvobex.ui_core.ui.custom.FasterRecyclerView
import com.cyvobex.ui_core.util.VideoItemDecoration
import com.cyvobex.ui_core.util.VideoSnapHelper
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class VideoListHolder constructor(open val containerView: View) :
    RecyclerView.ViewHolder(containerView) {

    /**
     * Runs once per holder instance, not per bind, so the snap helper is attached to the inner
     * list a single time however often the holder is recycled.
     */
    init {
        val snapHelper: SnapHelper = VideoSnapHelper()
        snapHelper.attachToRecyclerView(containerView.findViewById(IdRes.videos_recycler))

        containerView.findViewById<FasterRecyclerView>(IdRes.videos_recycler).apply {
            setHasFixedSize(true)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        }
    }

    /**
     * Removes at most one decoration, the one at index 0. bind adds at most one, also at index 0,
     * so calling this before each add keeps decorations from piling up across rebinds.
     */
    private fun removeItemDecorations(recyclerView: RecyclerView) {
        val itemDecorationCount = recyclerView.itemDecorationCount
        if (itemDecorationCount > 0) {
            val decoration = recyclerView.getItemDecorationAt(0)
            recyclerView.removeItemDecoration(decoration)
        }
    }

    open fun bind(
        viewType: Int, title: String, list: List<Content>?, videoConfig: ListTemplate,
        videoListener: VideoSelectionListener
    ) {
        // This is the item type handed to VideoTypeAdapter, and it stays 1 only when viewType is
        // 0. For example, viewType 0 gives 1, 1 gives 0, 2 gives 2, 3 gives 3 and 7 gives 0.
        var viewTypeLocal = 1
        var showTitle = true

        // Grid and large rows show no title at the first position
        if (viewType == 3 ||
            viewType == 2
        ) {
            showTitle = adapterPosition != 0
        }

        if (showTitle) {
            containerView.findViewById<TextView>(IdRes.tvTitle).apply {
                show()
                text = title
            }
        } else {
            containerView.findViewById<TextView>(IdRes.tvTitle).hide()
        }

        containerView.findViewById<View>(IdRes.progress).hide()

        // Runs after the title branch, so a null or empty list hides the title even where
        // showTitle was true.
        if (list.isNullOrEmpty()) {
            containerView.findViewById<TextView>(IdRes.tvTitle).hide()
        }

        val rcv = containerView.findViewById<FasterRecyclerView>(IdRes.videos_recycler)
        removeItemDecorations(rcv)

        // Row type decides the layout and the item type handed to the adapter
        when (viewType) {
            0 -> {
                rcv.layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.HORIZONTAL, false
                )
            }
            1 -> {
                rcv.layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.HORIZONTAL, false
                )

                viewTypeLocal = 0
            }
            2 -> {
                viewTypeLocal = 2
                rcv.layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.HORIZONTAL, false
                )
                rcv.addItemDecoration(VideoItemDecoration(), 0)
            }
            3 -> {
                viewTypeLocal = 3
                // The column count comes from an integer resource, so it can vary with the device
                // configuration.
                val horizontalSpace = containerView.context.resources.getInteger(IntegerRes.gridSpanCount)

                rcv.layoutManager = GridLayoutManager(
                    itemView.context,
                    horizontalSpace
                )
            }
            else -> {
                rcv.layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.HORIZONTAL, false
                )

                viewTypeLocal = 0
            }
        }

        // A new adapter is built on every bind, and a null list is passed as an empty one.
        rcv.adapter = VideoTypeAdapter(
            viewTypeLocal,
            list.orEmpty(),
            videoListener, videoConfig
        )
    }

    /**
     * Shows the progress view that bind hides, and leaves the inner list with no layout manager,
     * adapter or decoration.
     */
    fun clear() {
        containerView.findViewById<View>(IdRes.progress).show()
        val rcv = containerView.findViewById<FasterRecyclerView>(IdRes.videos_recycler)
        rcv.layoutManager = null
        rcv.adapter = null
        removeItemDecorations(rcv)
    }
}
