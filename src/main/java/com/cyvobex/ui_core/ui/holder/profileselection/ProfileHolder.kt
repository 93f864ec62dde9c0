/*
 * Shows one profile card. At construction a ProfileSelectionPresenter is built with this holder
 * and the app controller's event sender, and getCard returns that presenter so it can fetch the
 * profile when none is set. The presenter then calls render, which writes the profile name and
 * loads the logo into the card. Clicking the card opens settings.
 */
package com.cyvobex.ui_core.ui.holder.profileselection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.R
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardViewHolder

class ProfileHolder(private val view: View): CardViewHolder<ChannelInfo>(view) {

    private val presenter: ProfileSelectionPresenter

    init {
        val appProfileController = AppController.getInstance().eventSender
        presenter = ProfileSelectionPresenter(this, appProfileController)
    }

    override fun getCard(): BaseCard<ChannelInfo> = presenter

    override fun onCardClick() {
        AppProviders.navigator.goToSettings(view.context)
    }

    override fun render(data: ChannelInfo) {
        containerView.findViewById<TextView>(R.id.profile_name).text = data.name

        // The default profile image shows until Glide finishes loading the logo.
        GlideHelper.with(itemView.context)
                .load(data.logo).placeholder(R.drawable.default_profile_image)
                .into(containerView.findViewById<ImageView>(R.id.profile_image))
    }

}
