/*
 * Shows the account card: the holder creates its presenter, the presenter pushes a model back
 * through render, and render paints a rounded swatch and the account name. A click on the card
 * opens the user accounts screen.
 */
package com.cyvobex.ui_core.ui.account_settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.dialog2.AppProviders
import app.dialog2.Dimens
import app.dialog2.IdRes
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.util.GradientDrawableFactory
import com.cyvobex.ui_core.ui.cards.CardViewHolder

open class AccountSettingsView(private val view: View)
    : CardViewHolder<AccountSettingsModel>(view) {

    /**
     * Each holder owns its own presenter, wired to the shared account manager.
     */
    private val presenter = AccountSettingsPresenter(
        this,
        AppController.getInstance().accountManager
    )

    override fun getCard() = presenter

    override fun onCardClick() {
        AppProviders.navigator.goToUserAccounts(view.context)
    }

    override fun render(data: AccountSettingsModel) {
        // A null model color falls back to a fixed opaque color; toInt is needed because this hex
        // literal is a Long in Kotlin.
        val color = data.color ?: 0xff888888.toInt()
        // With no context the swatch gets a radius of 0f, so square corners.
        val radius = containerView.context?.resources?.getDimension(Dimens.accountColorRadius) ?: 0f
        val drawable = GradientDrawableFactory.createRoundedDrawable(radius, color)
        containerView.findViewById<AppCompatImageView>(IdRes.accountColorImage).background = drawable

        val nameView = containerView.findViewById<TextView>(IdRes.accountNameText)
        nameView.text = data.userAccount.name
    }
}
