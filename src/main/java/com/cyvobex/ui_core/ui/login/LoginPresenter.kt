/*
 * Loads the current profile for the login card and renders it, falling back to an empty payload.
 * It also clears the app session on logout. Subclasses may override the view, the repository and
 * logout.
 */
package com.cyvobex.ui_core.ui.login

import android.content.Context
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardView

open class LoginPresenter(
    open val view: CardView<SubscriptionPayload>,
    open val userLoginController: AuthRepository
) : BaseCard<SubscriptionPayload>(view) {

    override fun onValueMissing() {
        var userInfo = userLoginController.currentProfile()
        // Without a profile, an all-empty payload is used, so the card shows a blank email instead
        // of failing.
        if(userInfo == null) userInfo = SubscriptionPayload("","","")
        // Here the model is rendered before it is stored as pending, the reverse of the account
        // presenter.
        view.render(userInfo)
        setPendingValue(userInfo)
    }

    open fun logout(context: Context) {
        // Session clearing goes through the global AppController, not through the injected
        // repository.
        AppController.getInstance().clearSession(context)
    }
}
