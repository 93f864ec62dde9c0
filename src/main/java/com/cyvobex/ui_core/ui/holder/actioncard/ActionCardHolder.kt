/*
 * A card holder with nothing to render; clicking it opens onboarding through the app navigator,
 * using the item view's context.
 */
package com.cyvobex.ui_core.ui.holder.actioncard

import android.view.View
import app.dialog2.AppProviders
import com.cyvobex.ui_core.ui.cards.CardViewHolder

class ActionCardHolder(private val view: View) : CardViewHolder<Unit>(view) {
    override fun render(data: Unit) {}

    override fun onCardClick() {
        AppProviders.navigator.goToOnboarding(itemView.context)
    }

}
