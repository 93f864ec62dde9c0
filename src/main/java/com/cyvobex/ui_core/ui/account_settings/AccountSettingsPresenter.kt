/*
 * Builds the account card's model from the selected account and its color entry, records it as the
 * pending value and renders it straight away.
 */
package com.cyvobex.ui_core.ui.account_settings

import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardView

class AccountSettingsPresenter(
    private val view: CardView<AccountSettingsModel>,
    private val userInfoController: UserAccountManager
) : BaseCard<AccountSettingsModel>(view) {

    override fun onValueMissing() {
        // Without a selected account, a default-constructed UserAccount is shown instead.
        val selectedAc = userInfoController.getSelectedAccount() ?: UserAccount()
        // The account's color field is the key into the manager's colors.
        val color = userInfoController.colors[selectedAc.color]
        val model = AccountSettingsModel(selectedAc, color)
        setPendingValue(model)
        view.render(model)
    }
}
