/*
 * Shows a subscription card whose type is the text of the bound TextCard. bind picks a title and
 * message string for "addon", "ppv" or "rental", and falls back to the generic title for any other
 * type. It writes both strings into the card, then sets a click listener that opens categories
 * with that type as the only entry.
 */
package com.cyvobex.ui_core.ui.holder.subscriptioncard

import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.R
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CardViewHolder
import com.cyvobex.ui_core.ui.cards.TextCard

class SubscriptionCardHolder(private val view: View): CardViewHolder<Unit>(view) {
    @Suppress("UNUSED_PARAMETER")
    private fun openSubscriptionType(type: String, view: View) {
        val activity = itemView.context
        AppProviders.navigator.goToCategories(activity, arrayListOf(type))
    }

    override fun render(data: Unit) {}

    override fun bind(settingCard: Card) {
        super.bind(settingCard)

        // The cast throws ClassCastException if the card bound here is not a TextCard.
        val subscription = (settingCard as TextCard).text
        // A null text matches none of the named cases, so it takes the else branch.
        val (title, message) = when (subscription) {
            "addon" -> {
                itemView.context.getString(R.string.my_subscription_card_addon_title) to itemView.context.getString(R.string.my_subscription_card_addon_message)
            }
            "ppv" -> {
                itemView.context.getString(R.string.my_subscription_card_ppv_title) to itemView.context.getString(R.string.my_subscription_card_ppv_message)
            }
            "rental" -> {
                itemView.context.getString(R.string.my_subscription_card_rental_title) to itemView.context.getString(R.string.my_subscription_card_rental_message)
            }
            else -> {
                // Unknown types show the generic title in both fields
                itemView.context.getString(R.string.my_subscriptions_title) to itemView.context.getString(R.string.my_subscriptions_title)
            }
        }

        containerView.findViewById<TextView>(R.id.subscription_card_title).text = title
        containerView.findViewById<TextView>(R.id.subscription_card_message).text = message
        itemView.setOnClickListener(null)
        // orEmpty turns a null text into an empty type before navigating. openSubscriptionType
        // ignores the clicked view it is passed.
        itemView.setOnClickListener({ this.openSubscriptionType(subscription.orEmpty(), it) })
    }

}
