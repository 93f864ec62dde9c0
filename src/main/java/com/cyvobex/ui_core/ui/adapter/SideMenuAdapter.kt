/*
 * Builds a two-level side menu on the thoughtbot expandable RecyclerView adapter, where each
 * ParentMenuItem group wraps a NavItem and holds ChildMenuItem rows. A single
 * ExpandableListPosition in selectedPosition marks the highlighted row. Each bind converts the
 * holder's flat position to a group/child position and checks it with isSelected to choose
 * highlighted or plain styling. A click on a selectable row requests a full rebind, reports a
 * NavItem to MenuItemListener and stores the new position, while groups of type 5 only open and
 * close.
 */
package com.cyvobex.ui_core.ui.adapter

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.ColorRes
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.util.inflateView
import com.cyvobex.ui_core.util.getPlaceholderRes
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.resolveThemeAttr
import com.cyvobex.ui_core.util.show
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class SideMenuAdapter(
    groups: List<ParentMenuItem>,
    val listener: MenuItemListener?
) : ExpandableRecyclerViewAdapter<SideMenuAdapter.ParentViewHolder, SideMenuAdapter.ChildViewHolder>(groups) {

    interface MenuItemListener {
        fun onMenuItemSelected(menuItem: NavItem)
    }

    /**
     * Null means no row is highlighted. Group and child holders share this one value, so selecting
     * any row unhighlights the previous one on the next bind.
     */
    var selectedPosition: ExpandableListPosition? = null

    override fun onBindGroupViewHolder(
        holder: ParentViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        // Every group passed to this adapter must be a ParentMenuItem, or the cast throws.
        holder?.bindParent((group as SideMenuAdapter.ParentMenuItem))
    }

    override fun onBindChildViewHolder(
        holder: ChildViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // A null group, or a child that is not a ChildMenuItem, fails this cast.
        val item = (group?.items?.get(childIndex) as ChildMenuItem)
        holder?.bindChild(item)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        // Group and child rows inflate the same layout, so both holders look up the same view ids.
        return ChildViewHolder(parent.inflateView(LayoutRes.item_side_menu))
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        return ParentViewHolder(parent.inflateView(LayoutRes.item_side_menu))
    }


    fun selectChild(groupIndex: Int) {
        // The position object for flat row 0 is reused and rewritten, and because selectedPosition
        // refers to that same object, the writes below become the selection. childPos -1 denotes
        // the group row itself, so selectChild(2) highlights the header of group 2 rather than any
        // child, and reports that group's NavItem.
        val position = expandableList.getUnflattenedPosition(0)
        selectedPosition = position
        position?.groupPos = groupIndex
        position?.childPos = -1

        listener?.onMenuItemSelected((groups[groupIndex] as ParentMenuItem).menuItem)

        notifyDataSetChanged()
    }

    inner class ParentViewHolder(
        val containerView: View
    ) : GroupViewHolder(containerView) {
        /**
         * Animates the arrow to 180 degrees when the group opens; collapse turns it back to 0.
         */
        override fun expand() {
            super.expand()
            containerView.findViewById<AppCompatImageButton>(IdRes.imageview_arrow).animate().rotation(180.0f).start()
        }

        override fun collapse() {
            super.collapse()
            containerView.findViewById<AppCompatImageButton>(IdRes.imageview_arrow).animate().rotation(0.0f).start()
        }

        fun bindParent(item: ParentMenuItem) {
            containerView.findViewById<TextView>(IdRes.titleTextView).text = item.name
            GlideHelper.with(containerView.findViewById<ImageView>(IdRes.titleImageView).context)
                .load(item.image)
                .placeholder(item.menuItem.getPlaceholderRes())
                .into(containerView.findViewById<ImageView>(IdRes.titleImageView))

            // Items of type 5 open and close their group instead of being selected
            if (item.type == 5) {
                containerView.findViewById<View>(IdRes.imageview_arrow).show()
                // Set without animation so that a recycled row shows the current open state at
                // once.
                val rotation = if (isGroupExpanded(item)) 180.0f else 0.0f
                containerView.findViewById<AppCompatImageButton>(IdRes.imageview_arrow).rotation = rotation
            } else {
                containerView.findViewById<View>(IdRes.imageview_arrow).hide()
            }

            // adapterPosition is the flat index. Unflattening gives a group row childPos -1, so it
            // matches only a selection stored for the group itself.
            val position = expandableList.getUnflattenedPosition(adapterPosition)

            // expanded here records whether this group is the selected row, recomputed on every
            // bind; it does not record whether the group is open.
            item.expanded = isSelected(position)

            if (item.expanded) {
                containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout)
                    .setBackgroundResource(DrawableRes.bg_90s_selected_nav_item)
                // Color.DKGRAY is used when the theme lookup expression is null.
                containerView.findViewById<TextView>(IdRes.titleTextView).setTextColor(
                    containerView.context?.resolveThemeAttr(ColorRes.primaryTextColor) ?: Color.DKGRAY
                )
                containerView.findViewById<ImageView>(IdRes.titleImageView).setColorFilter(
                    containerView.context?.resolveThemeAttr(ColorRes.highlightColor) ?: Color.DKGRAY
                )
            } else {
                // Unselected group rows get no background, while unselected child rows get their
                // own drawable.
                containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout).background = null
                containerView.findViewById<TextView>(IdRes.titleTextView).setTextColor(
                    containerView.context?.resolveThemeAttr(ColorRes.secondaryTextColor) ?: Color.DKGRAY
                )
                containerView.findViewById<ImageView>(IdRes.titleImageView).setColorFilter(
                    containerView.context?.resolveThemeAttr(ColorRes.mutedTextColor) ?: Color.DKGRAY
                )
            }

            containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout).setOnClickListener {
                // super.onClick hands the click to the library, which toggles the group open or
                // closed; type 5 rows stop there and leave the selection unchanged.
                super.onClick(it)
                if (item.type == 5) {
                    return@setOnClickListener
                }
                // Rebinding runs on a later layout pass, so the selectedPosition assigned after
                // this call still applies to the new binds. position is the value captured when
                // this row was bound.
                notifyDataSetChanged()
                listener?.onMenuItemSelected(item.menuItem)
                selectedPosition = position
            }
        }
    }

    inner class ChildViewHolder(
        val containerView: View
    ) : com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder(containerView) {
        fun bindChild(item: ChildMenuItem) {
            containerView.findViewById<TextView>(IdRes.titleTextView).text = item.title

            val position = expandableList.getUnflattenedPosition(adapterPosition)

            item.selected = isSelected(position)

            if (item.selected) {
                containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout)
                    .setBackgroundResource(DrawableRes.bg_90s_selected_nav_item)
                containerView.findViewById<TextView>(IdRes.titleTextView).setTextColor(
                    containerView.context?.resolveThemeAttr(ColorRes.primaryTextColor) ?: Color.DKGRAY
                )
                containerView.findViewById<ImageView>(IdRes.titleImageView).setColorFilter(
                    containerView.context?.resolveThemeAttr(ColorRes.highlightColor) ?: Color.DKGRAY
                )
            } else {
                containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout)
                    .setBackgroundResource(DrawableRes.bg_90s_unselected_nav_item)
                containerView.findViewById<TextView>(IdRes.titleTextView).setTextColor(
                    containerView.context?.resolveThemeAttr(ColorRes.secondaryTextColor) ?: Color.DKGRAY
                )
                containerView.findViewById<ImageView>(IdRes.titleImageView).setColorFilter(
                    containerView.context?.resolveThemeAttr(ColorRes.mutedTextColor) ?: Color.DKGRAY
                )
            }

            containerView.findViewById<ConstraintLayout>(IdRes.doorHeaderLayout).setOnClickListener {
                notifyDataSetChanged()
                // The listener receives a fresh NavItem built by toMenuItem rather than a stored
                // one.
                listener?.onMenuItemSelected(item.toMenuItem())
                selectedPosition = position
            }
        }
    }


    /**
     * A row matches only when both groupPos and childPos equal the stored ones, and the result is
     * false when nothing is stored. With a selection of group 1 and childPos -1, the header of
     * group 1 matches, but its child at (1, 0) does not.
     */
    private fun isSelected(position: ExpandableListPosition): Boolean {
        return selectedPosition?.let { selectedPosition ->
            position.groupPos == selectedPosition.groupPos && position.childPos == selectedPosition.childPos
        } ?: false
    }

    /**
     * Parcelable child entry whose selected flag bindChild rewrites on every bind.
     */
    class ChildMenuItem(
        val title: String, private val subtitle: String?,
        private val menuId: Int, var selected: Boolean = false
    ) : Parcelable {

        fun toMenuItem(): NavItem {
            // Only title, menuId and subtitle come from this item; the other NavItem arguments are
            // fixed at null, -1 and null.
            return NavItem(title, menuId, subtitle, null, -1, null)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Fields are written in the order createFromParcel reads them, with selected stored as
            // 1 or 0.
            out.apply {
                writeString(title)
                writeString(subtitle)
                writeInt(menuId)
                writeInt(if (selected) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<ChildMenuItem> {
            override fun createFromParcel(parcel: Parcel): ChildMenuItem {
                // A null title in the parcel fails the !! check, and any nonzero final int reads
                // back as selected.
                return ChildMenuItem(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ChildMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Group wrapper around a NavItem. type comes from menuItem.id, and type 5 (a parent item) marks
     * a group that only opens and closes.
     */
    class ParentMenuItem(
        val menuItem: NavItem,
        subMenuItems: List<ChildMenuItem>
    ) : ExpandableGroup<ChildMenuItem>(menuItem.title, subMenuItems) {
        val name: String
            get() = menuItem.title

        val type: Int
            get() = menuItem.id

        val image: String?
            get() = menuItem.icon

        var expanded: Boolean = false
    }
}
