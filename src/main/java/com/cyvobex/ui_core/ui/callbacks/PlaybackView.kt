package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPlan2
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.model.content.Episode

interface PlaybackView {
    fun showChannel(channel: Content)
    fun onBack()
    fun onReload()
    fun showRecommendations(items: List<Episode>)
    fun onItemTap(item: Title)
    /**
     * Same shape as BaseView.displayVideoLocked: the plan defaults to null, so callers may omit
     * it.
     */
    fun displayVideoLocked(position: Int, item: SubscriptionPlan2? = null)
    fun showStatus(status: String)
}
