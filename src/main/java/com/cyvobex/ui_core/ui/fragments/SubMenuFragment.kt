/*
 * Shows a parent menu item's children as swipeable tabs. newInstance serialises the item to JSON
 * with Gson under an argument key, and onCreate parses it back into a new object. Once the
 * activity is created, a TabsPagerAdapter over the children is attached to the view pager, and the
 * tab layout is linked to that pager.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.cyvobex.ott.app_core.model.content.NavItem as MenuItem
import com.cyvobex.ui_core.ui.adapter.TabsPagerAdapter
import com.cyvobex.ui_core.ui.custom.CustomViewPager
import app.common.ui.R

class SubMenuFragment : Fragment() {

    private lateinit var parentMenuItem: MenuItem


    companion object {
        fun newInstance(item: MenuItem) : SubMenuFragment {
            val fragment = SubMenuFragment()
            val args = Bundle()
            // The item is stored as a JSON string, so it must be something Gson can serialise and
            // read back.
            args.putString("ARG_PRENT_ITEM", Gson().toJson(item))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val itemAsString = arguments?.getString("ARG_PRENT_ITEM")

        // The parsed item is a new object, not the instance passed to newInstance.
        parentMenuItem = Gson().fromJson(itemAsString, MenuItem::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        
        return inflater.inflate(R.layout.fragment_sub_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The child fragment manager is used because the pages are nested inside this fragment.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).adapter = TabsPagerAdapter(childFragmentManager, parentMenuItem.children)
        // A limit of 1 keeps one page on each side of the current page alive.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 1
        // setupWithViewPager builds the tabs from the adapter's pages and keeps the tab selection
        // and pager position in step.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }

}
