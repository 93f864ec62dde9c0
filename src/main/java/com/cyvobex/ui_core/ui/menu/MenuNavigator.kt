/*
 * Shared contract for the bottom-bar and drawer menu controllers: loading items and handling back
 * presses.
 */
package com.cyvobex.ui_core.ui.menu

import com.cyvobex.ott.app_core.model.content.NavItem

interface MenuNavigator {
    enum class NavigationMode {
        SideNav, BottomNav
    }

    fun onBackPressed(): Boolean
    fun setMenuItems(menuItems: List<NavItem>)
}
