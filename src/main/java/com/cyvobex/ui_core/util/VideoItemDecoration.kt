/*
 * Adds a fixed left gap to every row item after the first.
 */
package com.cyvobex.ui_core.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a gap of 8dp before every item of a row but the first.
 */
class VideoItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            // This is 8dp in pixels: at density 2.0 it is 16. The first item and views without a
            // position (-1) get no offset.
            outRect.left = (8 * parent.resources.displayMetrics.density).toInt()
        }
    }
}
