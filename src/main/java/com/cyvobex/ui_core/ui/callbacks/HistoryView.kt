/*
 * Extends BaseView with history keys, a DetailedTitle history list and a clear call.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.DetailedTitle

interface HistoryView : BaseView {
    fun showHistoryKeys(keys: List<String>)
    fun showHistory(items: List<DetailedTitle>)
    fun clearHistory()
}
