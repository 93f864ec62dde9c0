/*
 * Adds spacing between RecyclerView items along the LinearLayoutManager's axis. Each item from
 * adapter position 1 onward gets leading space, with the first item included only when
 * includeStart is set. With includeEnd set, the last item also gets trailing space.
 */
package app.ui.util

import android.graphics.Rect
import android.view.View

class SpaceItemDecoration(
    private val spacing: Int,
    private val includeStart: Boolean = false,
    private val includeEnd: Boolean = false
) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    companion object

    /**
     * Returns the layout orientation, where 1 is VERTICAL; any other layout manager throws.
     */
    private fun lastVisiblePosition(parent: androidx.recyclerview.widget.RecyclerView): Int {
        if (parent.layoutManager is androidx.recyclerview.widget.LinearLayoutManager)
            return (parent.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation
        else
            throw IllegalStateException("SpaceItemDecoration can only be used with a LinearLayoutManager.")
    }

    /**
     * Requires an attached adapter; a null adapter fails the !! check.
     */
    private fun itemCount(parent: androidx.recyclerview.widget.RecyclerView): Int =
        parent.adapter!!.itemCount

    override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state:
    androidx.recyclerview.widget.RecyclerView.State) {
        // The base call zeroes outRect, so only the sides set below get spacing.
        super.getItemOffsets(outRect, view, parent, state)
        // Zero or negative spacing adds nothing.
        if (spacing <= 0) return
        // && binds tighter than ||, so includeStart only affects items where the adapter position is below 1.
        if (includeStart && parent.getChildAdapterPosition(view) < 1 || parent.getChildAdapterPosition(
                view
            ) >= 1
        ) {
            // Vertical lists space above each item, horizontal ones to the left.
            if (lastVisiblePosition(parent) == 1) {
                outRect.top = spacing
            } else {
                outRect.left = spacing
            }
        }

        // Items with NO_POSITION (-1), e.g. during removal, never match the last index.
        if (includeEnd && parent.getChildAdapterPosition(view) == itemCount(parent) - 1) {
            if (lastVisiblePosition(parent) == 1) {
                outRect.bottom = spacing
            } else {
                outRect.right = spacing
            }
        }
    }
}
