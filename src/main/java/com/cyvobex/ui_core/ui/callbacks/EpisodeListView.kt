/*
 * Callback contract for an empty state or a numbered page of ChannelInfo items.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.content.ChannelInfo

interface EpisodeListView {
    fun showEmptyState()
    fun showPage(episodes: List<ChannelInfo>, page: Int)
}
