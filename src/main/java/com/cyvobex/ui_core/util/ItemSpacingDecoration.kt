/*
 * Grid spacing in which an inner gap is split in half between neighbours, and outer sides get
 * padding only when includeEdge is set.
 */
package com.cyvobex.ui_core.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid of spanCount columns: spacing between cells, and with includeEdge
 * a padding around the outer cells.
 */
class ItemSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val padding: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // For example, with spanCount 3, spacing 16, padding 24 and includeEdge, position 0 gets
        // left 24, right 8 and top 24, while position 4 is column 1 and gets 8 on every side.
        // Bottom is always half the spacing, so the last row gets no edge padding.
        val column = position % spanCount
        val edge = if (includeEdge) padding else 0
        outRect.left = if (column == 0) edge else spacing / 2
        outRect.right = if (column == spanCount - 1) edge else spacing / 2
        outRect.top = if (position < spanCount) edge else spacing / 2
        outRect.bottom = spacing / 2
    }
}
