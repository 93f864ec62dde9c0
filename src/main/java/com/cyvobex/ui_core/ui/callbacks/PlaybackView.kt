package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.model.content.Episode

interface PlaybackView {
    fun showChannel(channel: Content)
    fun onBack()
    fun showEmptyState()
    fun showRecommendations(items: List<Episode>)
    fun onItemTap(item: Title)
    /**
     * Same shape as BaseView.setItemState: the plan defaults to null, so callers may omit
     * it.
     */
    fun setItemState(position: Int, item: SubscriptionPlan? = null)
    fun showStatus(status: String)
}
