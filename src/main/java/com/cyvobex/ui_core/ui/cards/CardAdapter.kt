/*
 * Adapts a fixed list of Card items to a RecyclerView. Each card's viewType decides, in
 * onCreateViewHolder, which layout is inflated and which holder wraps it, and onBindViewHolder
 * passes the card at that position back to its holder. Some holders are built directly here, and
 * the others come from AppProviders.viewHolderProvider. Recycling is forwarded to each holder's
 * onRecycled hook.
 */
package com.cyvobex.ui_core.ui.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import com.cyvobex.ui_core.ui.app_settings.AppSettingsView
import com.cyvobex.ui_core.ui.card_container.CardContainerView
import com.cyvobex.ui_core.ui.holder.actioncard.ActionCardHolder
import com.cyvobex.ui_core.ui.holder.profileselection.ProfileHolder
import com.cyvobex.ui_core.ui.holder.subscriptioncard.SubscriptionCardHolder
import com.cyvobex.ui_core.ui.autorenew.AutoRenewViewHolder
import com.cyvobex.ui_core.ui.placeholder.PlaceholderView
import com.cyvobex.ui_core.ui.settings.SettingCardViewHolder
import com.cyvobex.ui_core.util.inflateView

/**
 * Positions index straight into cards, so the list must not change size unless RecyclerView is
 * told of the change.
 */
class CardAdapter(private val cards: List<Card>) : RecyclerView.Adapter<CardViewHolder<*>>() {

    override fun onBindViewHolder(holder: CardViewHolder<*>, position: Int) {
        // The holder receives the Card itself, but the default CardViewHolder.bind does not read
        // it and binds through getCard() instead.
        holder.bind(cards[position])
    }

    /**
     * Creates a holder from the type that getItemViewType reports; a type without a branch, such
     * as 7, falls to the else branch and throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder<*> =
        when (viewType) {
        2 -> {
            // AppProviders is used as a singleton object, so every holder built by a provider
            // comes from the same viewHolderProvider.
            val providers = AppProviders
            providers.viewHolderProvider.createCarouselHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_text_card))
        }

        // TextCard and TitleCard both declare viewType 0, so both get this holder.
        0 -> {
            SettingCardViewHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.views_settings_title_row))
        }

        3 -> {
            AppSettingsView(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_settings))
        }

        4 -> {
            val providers = AppProviders
            providers.viewHolderProvider.createRatingHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_button_card))
        }

        1 -> {
            val providers = AppProviders
            providers.viewHolderProvider.createBannerHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_banner_card))
        }

        5 -> {

            PlaceholderView(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_placeholder))
        }

        6 -> {
            val providers = AppProviders
            providers.viewHolderProvider.createPosterHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_custom_card))
        }

        // CustomViewCard declares viewType 8, so it is shown in this container holder.
        8 -> {
            CardContainerView(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_card_container))
        }

        // DividerCard declares viewType 9, so it gets this holder.
        9 -> {
            ProfileHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.profile_selection_item))
        }
        10 -> {

            val providers = AppProviders
            providers.viewHolderProvider.createGridHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.view_titled_card))
        }
        11 -> {
            ActionCardHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.action_card_item))
        }
        // PromoCard declares viewType 12, so it gets this holder.
        12 -> {
            AutoRenewViewHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.action_card_item3))
        }
        13 -> {
            SubscriptionCardHolder(parent.inflateView(com.cyvobex.ott.ui_core.R.layout.items_linear_subscription2))
        }

        else -> throw Exception("viewType= $viewType invalid type")
    }

    override fun onViewRecycled(holder: CardViewHolder<*>) {
        // The base recycling step runs first, then the holder's own hook, which does nothing
        // unless a subclass overrides it.
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Feeds onCreateViewHolder: a TitleCard at index 3 yields 0 here, so its holder is a
     * SettingCardViewHolder.
     */
    override fun getItemViewType(index: Int): Int = cards[index].viewType
}
