/*
 * Shared view contract that the FavoritesView, HistoryView, SeriesView and PlayerView contracts
 * extend; setItemState's plan defaults to null, so callers may leave it out.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title

interface BaseView {
    fun showItems(items: List<Title>, index: Int, displayMode: String?)
    fun clearItems()
    fun showErrorCode(code: Int)
    fun showEmpty()
    fun onItemSelected2(item: Title)
    fun setItemState(position: Int, plan: SubscriptionPlan? = null)
    fun hideProgress()
}
