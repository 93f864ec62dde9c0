/*
 * Maps a list of navigation items to pager tabs, with one page per item, titled by the item's
 * title and holding a fragment built by createFragmentForItem.
 */
package com.cyvobex.ui_core.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.util.createFragmentForItem

class TabsPagerAdapter(fragmentManager: FragmentManager, private val items: List<NavItem>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position.
     */
    override fun getItem(position: Int): Fragment = items[position].createFragmentForItem()
}
