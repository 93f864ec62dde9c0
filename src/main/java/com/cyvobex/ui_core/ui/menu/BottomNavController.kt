/*
 * Fills a BottomNavigationView from NavItems, showing at most four tabs and moving any overflow
 * into a full-screen dialog behind a More tab. Tab taps go through onBottomItemSelected, which
 * either forwards an ordinary item to listener or opens the dialog. Picks made in the dialog come
 * back through onNavItemClick. Menu item ids equal indexes into bottomMenuItems, so the More tab,
 * when present, has id 3.
 */
package com.cyvobex.ui_core.ui.menu

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.MenuRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.adapter.NavItemsAdapter
import com.cyvobex.ui_core.ui.adapter.SideMenuAdapter
import com.cyvobex.ui_core.ui.dialogs.FullScreenDialogFragment

class BottomNavController(
    private val bottomNavigation: BottomNavigationView,
    private val supportFragmentManager: FragmentManager,
    val listener: SideMenuAdapter.MenuItemListener
) : MenuNavigator, NavItemsAdapter.NavItemListener {

    /**
     * Extra tab appended after the first three items; onBottomItemSelected recognizes it by its
     * "moreItemDefaultId" value.
     */
    private val moreItem =
        NavItem("More", 5, "moreItemDefaultId", "https://cdn2.iconfinder.com/data/icons/clean-simple/75/more-512.png", 3, emptyList())
    private lateinit var bottomMenuItems: List<NavItem>
    /**
     * Items from index 3 onward; assigned only when setMenuItems receives more than four items.
     */
    private lateinit var extraMenuItems: List<NavItem>
    private var extraItemsDialog: FullScreenDialogFragment? = null
    /**
     * Position of the last extra item picked, used to mark it in the dialog; -1 while a regular
     * tab is active.
     */
    private var selectedExtraIndex: Int = -1

    /**
     * Menu ids are list indexes, while menu order follows navItem.position. Icons load
     * asynchronously, so each tab starts without one.
     */
    private fun showBottomItems(items: List<NavItem>) {
        val menu = bottomNavigation.menu
        for ((index, navItem) in items.withIndex()) {
            val menuItem = menu.add(Menu.NONE, index, navItem.position, navItem.title)
            Glide.with(bottomNavigation.context)
                .asDrawable()
                .load(navItem.url)
                .into(MenuIconTarget(menuItem, navItem))
        }
    }

    private fun onBottomItemSelected(item: MenuItem): Boolean {
        timber.log.Timber.d("BottomNavSelected item = ${item.itemId}")
        var selectItem = false
        // itemId maps back to its NavItem by index.
        val navItem = bottomMenuItems[item.itemId]

        timber.log.Timber.d("BottomNavSelected item Name= ${navItem.title}")

        if (navItem.icon == "moreItemDefaultId") {
            timber.log.Timber.d("Should how more items dialog")
            // Returning false keeps the More tab from being marked selected here;
            // onNavItemClick checks it once an extra item is picked.
            showExtraItemsDialog()
        } else {
            timber.log.Timber.d("Report items to callback")
            // Clears the extra selection, so the dialog next opens with nothing marked.
            selectedExtraIndex = -1
            listener.onMenuItemSelected(navItem)
            selectItem = true
        }
        return selectItem
    }

    /**
     * Returns false after switching to the first tab, which also reports that tab to listener
     * through the selection listener; returns true when already there.
     */
    override fun onBackPressed(): Boolean {
        // Menu item ids are their list indexes, so 0 is the first item
        val selectedItemId = bottomNavigation.selectedItemId
        if (selectedItemId != 0) {
            bottomNavigation.selectedItemId = 0
            return false
        }
        return true
    }

    override fun setMenuItems(menuItems: List<NavItem>) {
        // Apply the base menu resource before adding the items
        bottomNavigation.inflateMenu(MenuRes.bottom_nav_menu)

        // Example: six items give tabs 0, 1, 2 and More, with items 3 to 5 in the dialog.
        if (menuItems.size > 4) {
            bottomMenuItems = menuItems.take(3) + moreItem
            extraMenuItems = menuItems.subList(3, menuItems.size)
        } else {
            bottomMenuItems = menuItems
        }

        showBottomItems(bottomMenuItems)
        bottomNavigation.setOnNavigationItemSelectedListener {
            onBottomItemSelected(it)
        }
        // Done after the listener is attached, so the first item is reported through
        // onBottomItemSelected.
        bottomNavigation.selectedItemId = 0
    }

    /**
     * Rebuilt on each call, so the marked row reflects the current selectedExtraIndex.
     */
    private fun showExtraItemsDialog() {
        timber.log.Timber.d("[showExtraItemsDialog]")
        val appContext = bottomNavigation.context
        val inflater = LayoutInflater.from(appContext)
        val customView = inflater.inflate(LayoutRes.fragment_extra_items_dialog, null)
        val btnClose = customView.findViewById<ImageButton>(IdRes.extra_item_dialog_btn_close)
        val menuList = customView.findViewById<RecyclerView>(IdRes.extra_items_rv_items)
        val dialogAdapter = NavItemsAdapter(
            extraMenuItems,
            selectedExtraIndex,
            this
        )
        menuList.layoutManager = LinearLayoutManager(appContext)
        menuList.adapter = dialogAdapter
        menuList.stopScroll()
        extraItemsDialog = FullScreenDialogFragment().apply {
            setContentView(customView)
        }
        btnClose.setOnClickListener(::dismissExtraItemsDialog)
        val transaction = supportFragmentManager.beginTransaction()
        extraItemsDialog?.show(transaction, null)
    }

    private fun dismissExtraItemsDialog(view: View) {
        extraItemsDialog?.dismiss()
    }

    override fun onNavItemClick(item: NavItem) {
        selectedExtraIndex = item.position
        // Checks the More tab directly; setting isChecked does not run onBottomItemSelected again.
        bottomNavigation.menu.findItem(3).isChecked = true
        extraItemsDialog?.dismiss()
        listener.onMenuItemSelected(item)
    }

    private class MenuIconTarget(
        private val menuItem: MenuItem,
        private val navItem: NavItem
    ) : SimpleTarget<Drawable>() {
        /**
         * Sets the icon once Glide has loaded the drawable.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

            menuItem.icon = resource

        }
    }

    companion object
}
