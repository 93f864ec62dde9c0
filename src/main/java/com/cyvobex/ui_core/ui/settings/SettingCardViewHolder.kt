/*
 * Card row that shows only a title, taken from a TitleCard, and has no presenter.
 */
package com.cyvobex.ui_core.ui.settings

import android.view.View
import android.widget.TextView
import com.cyvobex.ui_core.R
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CardViewHolder
import com.cyvobex.ui_core.ui.cards.TitleCard

class SettingCardViewHolder(view: View) : CardViewHolder<Unit>(view) {
    private val rootView: View = view

    override fun render(data: Unit) {
    }

    override fun bind(settingCard: Card) {
        // Throws ClassCastException if the card is not a TitleCard.
        containerView.findViewById<TextView>(R.id.tvTitle).text = (settingCard as TitleCard).title
    }

    /**
     * No presenter backs this row, so render receives nothing to draw.
     */
    override fun getCard(): BaseCard<Unit>? = null
}
