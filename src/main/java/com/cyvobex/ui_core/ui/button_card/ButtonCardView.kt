/*
 * A card with a button and no data. Both the card click and the button click go to the profile
 * screen.
 */
package com.cyvobex.ui_core.ui.button_card

import android.view.View
import android.widget.Button
import app.dialog2.AppProviders
import app.dialog2.IdRes
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CardViewHolder

open class ButtonCardView(open val view: View)
    : CardViewHolder<Unit>(view) {

    /**
     * No presenter backs this card.
     */
    override fun getCard() = null

    override fun render(data: Unit) {
        //NO-OP
    }

    override fun bind(settingCard: Card) {
        // The base binding runs first; then the button's listener is attached on every bind.
        super.bind(settingCard)
        containerView.findViewById<Button>(IdRes.cardButton)
            .setOnClickListener(::onButtonClick)
    }

    override fun onCardClick() {
        AppProviders.navigator.goToProfile(view.context)
    }

    /**
     * Ignores the clicked view and takes the same route as a card click.
     */
    private fun onButtonClick(view: View) {
        onCardClick()
    }
}
