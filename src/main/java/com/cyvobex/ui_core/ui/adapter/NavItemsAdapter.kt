/*
 * Shows a fixed list of navigation entries, each with an icon loaded through GlideHelper and a
 * title, and highlights the entry whose own position field equals selectedPosition. Taps go to the
 * optional listener with the tapped NavItem. Because items and selectedPosition are both fixed at
 * construction, changing the highlight means building a new adapter.
 */
package com.cyvobex.ui_core.ui.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ColorRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.util.inflateView
import com.cyvobex.ui_core.util.resolveThemeAttr

class NavItemsAdapter(
    private val items: List<NavItem>,
    val selectedPosition: Int,
    val listener: NavItemListener?
) : RecyclerView.Adapter<NavItemsAdapter.NavItemViewHolder>() {

    override fun onBindViewHolder(holder: NavItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavItemViewHolder {
        return NavItemViewHolder(parent.inflateView(LayoutRes.item_nav))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class NavItemViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        View.OnClickListener {

        init {
            containerView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The holder may be detached or waiting for layout, and then there is no valid index
            // into items.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener?.onNavItemClick(items[adapterPosition])
        }

        fun bind(item: NavItem) {
            GlideHelper.with(containerView.findViewById<View>(IdRes.ivNavIcon)).load(item.url)
                .into(containerView.findViewById<ImageView>(IdRes.ivNavIcon))

            containerView.findViewById<TextView>(IdRes.tvNavTitle).text = item.title

            // This compares the item's position field, not its row, so an item shown in row 2
            // whose position is 0 is highlighted when selectedPosition is 0.
            if (selectedPosition == item.position) {
                containerView.findViewById<ConstraintLayout>(IdRes.clNavItem).isSelected = true
                // The colour comes from a theme attribute, and the fixed fallback is used only
                // when that lookup chain yields null.
                containerView.findViewById<TextView>(IdRes.tvNavTitle)
                    .setTextColor(containerView.findViewById<TextView>(IdRes.tvNavTitle).context?.resolveThemeAttr(ColorRes.nav_item_selected_text) ?: Color.CYAN)
            } else {
                // Selection and colour are reset here because holders are reused; without this
                // branch, a row that once showed the selected item would keep its highlight.
                containerView.findViewById<ConstraintLayout>(IdRes.clNavItem).isSelected = false
                containerView.findViewById<TextView>(IdRes.tvNavTitle)
                    .setTextColor(containerView.findViewById<TextView>(IdRes.tvNavTitle).context?.resolveThemeAttr(ColorRes.nav_item_text) ?: Color.GREEN)
            }
        }
    }

    interface NavItemListener {
        fun onNavItemClick(item: NavItem)
    }
}
