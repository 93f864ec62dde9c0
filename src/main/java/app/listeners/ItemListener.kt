/*
 * Callback for a click on an item id inside a TvGuideFragment.
 */
package app.listeners

import com.cyvobex.ott.player2.ui.schedule.list.TvGuideFragment

interface ItemListener {
    fun onItemClick(fragment: TvGuideFragment, id: String)
}
