/*
 * Extends BaseView with a refresh call and a list of DetailedTitle favorites.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.DetailedTitle

interface FavoritesView : BaseView {
    fun refreshFavorites()
    fun showFavorites(favorites: List<DetailedTitle>)
}
