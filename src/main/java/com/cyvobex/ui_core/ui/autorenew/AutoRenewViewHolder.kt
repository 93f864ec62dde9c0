/*
 * Card row that shows the stream connectivity setting and lets the user change it through a
 * dialog. A click reads the stored value from the presenter, opens the stream settings dialog with
 * it, and writes the chosen value back. The presenter then picks showEnabled or showDisabled from
 * the stored value.
 */
package com.cyvobex.ui_core.ui.autorenew

import android.view.View
import android.widget.TextView
import com.cyvobex.ott.app_core.controller.AppController
import app.dialog2.AppProviders
import com.cyvobex.ui_core.R
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardViewHolder

class AutoRenewViewHolder(
    view: View
) : CardViewHolder<Int>(view), AutoRenewView {

    private val rootView: View = view
    override fun render(data: Int) {

    }
/**
 * The card returned here is the presenter that owns this row's stored value.
 */
override fun getCard(): BaseCard<Int> = presenter
    private val presenter = AutoRenewPresenter(this, AppController.getInstance().services)

    override fun onCardClick() {
        val currentSetting = presenter.setting
        AppProviders.dialogProvider.createStreamSettingsDialog(rootView.context, currentSetting) { value ->
            presenter.setting = value
            // The setter only stores the value, so this re-reads it to update the label; values
            // other than 101 or 102 leave the current text unchanged.
            presenter.onValueMissing()
        }.showDialog()
    }

    override fun showEnabled() {
        containerView.findViewById<TextView>(R.id.tvSettingValue).text = containerView.context?.getString(R.string.sr_video_quality_info_script_b_headline)
    }

    override fun showDisabled() {
        containerView.findViewById<TextView>(R.id.tvSettingValue).text = containerView.context?.getString(R.string.sr_video_quality_info_script_c_headline)
    }
}
