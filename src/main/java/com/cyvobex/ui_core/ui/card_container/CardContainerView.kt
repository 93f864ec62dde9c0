/*
 * Hosts a custom view supplied by the bound card inside a frame. It attaches the view on bind and
 * detaches it on recycle, and a click on the frame runs the card's action. Any other kind of card
 * gets only the base binding.
 */
package com.cyvobex.ui_core.ui.card_container

import android.view.View
import android.widget.FrameLayout
import app.dialog2.IdRes
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CardViewHolder
import com.cyvobex.ui_core.ui.cards.CustomViewCard

open class CardContainerView(view: View)
    : CardViewHolder<Unit>(view) {

    override fun getCard() = null

    override fun render(data: Unit) {
        //NO-OP
    }

    override fun bind(settingCard: Card) {
        super.bind(settingCard)
        // Cards of other types leave the frame untouched.
        if(settingCard is CustomViewCard) {
            // Clears whatever an earlier bind left in this reused holder. Without it, views would
            // pile up, and Android's addView throws if the child still has a parent.
            containerView.findViewById<FrameLayout>(IdRes.customViewContainer).removeAllViews()
            containerView.findViewById<FrameLayout>(IdRes.customViewContainer)
                .addView(settingCard.customView)
            containerView.findViewById<FrameLayout>(IdRes.customViewContainer)
                .setOnClickListener {
                    onContainerClick(settingCard,it)
                }
        }
    }

    /**
     * Detaching on recycle frees the custom view, so it can be added to another container later.
     */
    override fun onRecycled() {
        super.onRecycled()
        containerView.findViewById<FrameLayout>(IdRes.customViewContainer).removeAllViews()
    }

    /**
     * The cast holds because this listener is only set in the CustomViewCard branch of bind.
     */
    private fun onContainerClick(settingCard: Card, view: View) {
        (settingCard as CustomViewCard).action.invoke()
    }
}
