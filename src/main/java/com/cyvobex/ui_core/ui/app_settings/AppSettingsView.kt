/*
 * Card for the download connectivity setting. A click opens a dialog seeded with the current
 * value. Choosing a value writes it through the presenter, and the presenter then re-reads it to
 * update the label.
 */
package com.cyvobex.ui_core.ui.app_settings

import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.ResourceIds
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ui_core.ui.cards.CardViewHolder

class AppSettingsView(private val view: View) : CardViewHolder<Int>(view), AppSettingsContract {

    private val presenter = AppSettingsPresenter(
        this,
        AppController.getInstance().services
    )

    override fun getCard() = presenter

    override fun onCardClick() {
        // The current stored value, so the dialog opens on it.
        val i: Int = presenter.settingValue
        AppProviders.dialogProvider
            .createDataSettingsDialog(view.context, i) {
                presenter.settingValue = it
                // Re-runs the presenter's lookup so the label matches the value just stored.
                presenter.onValueMissing()
            }.showDialog()
    }

    override fun render(data: Int) {
        showValue(data)
    }

    fun showValue(value: Int) {
    }

    override fun showEnabled() {
        // If the context is gone, getString is skipped and the text is set to null.
        containerView.findViewById<TextView>(IdRes.settingValueText).text =
            containerView.context?.getString(ResourceIds.settingEnabled)
    }

    override fun showDisabled() {
        containerView.findViewById<TextView>(IdRes.settingValueText).text =
            containerView.context?.getString(ResourceIds.settingDisabled)
    }
}
