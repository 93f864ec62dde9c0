/*
 * Shows NavItems as an expandable list in a navigation drawer, where each top-level item becomes a
 * section and its children become rows. The controller acts as the adapter's listener, so a picked
 * row closes the drawer before it is forwarded to the outer listener. A back press first closes
 * the drawer, then returns to the first section, and only after that is left to the caller.
 */
package com.cyvobex.ui_core.ui.menu

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.adapter.SideMenuAdapter

class DrawerMenuController(
    private val menuRecyclerView: RecyclerView,
    private val drawerLayout: DrawerLayout,
    private val listener: SideMenuAdapter.MenuItemListener
) : MenuNavigator, SideMenuAdapter.MenuItemListener {
    private var drawerAdapter: SideMenuAdapter? = null

    /**
     * Returns false whenever it handled the press itself.
     */
    override fun onBackPressed(): Boolean {
        return when {
            drawerLayout.isDrawerOpen(Gravity.START) -> {
                drawerLayout.closeDrawer(Gravity.START)
                false
            }

            drawerAdapter?.selectedPosition?.groupPos != 0 -> {
                drawerAdapter?.selectChild(0)
                false
            }
            else -> true
        }
    }

    /**
     * A null children list yields a section with no rows; each child's icon is shown as its
     * subtitle.
     */
    private fun buildMenuSections(menuItems: List<NavItem>): List<SideMenuAdapter.ParentMenuItem> {
        val items = mutableListOf<SideMenuAdapter.ParentMenuItem>()
        menuItems.forEach { navMenu ->
            val children = mutableListOf<SideMenuAdapter.ChildMenuItem>()
            navMenu.children?.forEach { child ->
                children.add(
                    SideMenuAdapter.ChildMenuItem(
                        title = child.title,
                        subtitle = child.icon,
                        menuId = child.id
                    )
                )
            }
            items.add(SideMenuAdapter.ParentMenuItem(navMenu, children))
        }

        return items
    }

    override fun setMenuItems(menuItems: List<NavItem>) {
        drawerAdapter = SideMenuAdapter(buildMenuSections(menuItems), this)
        menuRecyclerView.layoutManager = LinearLayoutManager(menuRecyclerView.context)
        menuRecyclerView.adapter = drawerAdapter
        // Posted to the view's message queue, so child 0 is selected after setMenuItems returns.
        menuRecyclerView.post { scrollMenuToTop() }
    }

    override fun onMenuItemSelected(menuItem: NavItem) {
        drawerLayout.closeDrawer(Gravity.START)
        listener.onMenuItemSelected(menuItem)
    }

    private fun scrollMenuToTop() {
        drawerAdapter?.selectChild(0)
    }

    enum class MenuSection {
        USER_ACCOUNT,
        PROFILE,
        NONE
    }
}
