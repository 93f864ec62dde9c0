/*
 * Callback contract that shows NavItem results and a nullable query; a click reports the
 * ChannelInfo item, its position and the query.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ott.app_core.model.content.NavItem

interface SearchView2 {
    fun showResults(results: List<NavItem>)
    fun showQuery(query: String?)
    fun onResultClicked(item: ChannelInfo, position: Int, query: String?)
}
