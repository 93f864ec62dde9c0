/*
 * A data-less placeholder card whose click sends the user to login.
 */
package com.cyvobex.ui_core.ui.placeholder

import android.view.View
import app.dialog2.AppProviders
import com.cyvobex.ui_core.ui.cards.CardViewHolder

class PlaceholderView(private val view: View)
    : CardViewHolder<Unit>(view) {

    override fun onCardClick() {
        AppProviders.navigator.goToLogin(view.context)
    }

    /**
     * There is no presenter, so no value is ever loaded for this card.
     */
    override fun getCard() = null

    override fun render(data: Unit) {
        //NO-OP
    }
}
