/*
 * Extends BaseView with a refresh call and a list of DetailedTitle series.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.DetailedTitle

interface SeriesView : BaseView {
    fun refresh()
    fun showSeries(series: List<DetailedTitle>)
}
