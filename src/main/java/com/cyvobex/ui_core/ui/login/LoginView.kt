/*
 * Login card showing the profile email. A click asks for logout confirmation, and on confirmation
 * the session is cleared and the app returns to splash.
 */
package com.cyvobex.ui_core.ui.login

import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ui_core.ui.cards.CardViewHolder

open class LoginView(open val view: View)
    : CardViewHolder<SubscriptionPayload>(view) {

    /**
     * Built with the shared auth manager; subclasses reach it only through loginPresenter.
     */
    private val presenter = LoginPresenter(
        this,
        AppController.getInstance().authManager
    )

    /**
     * An open getter, so a subclass can supply a different presenter, which getCard and
     * performLogout then use.
     */
    open val loginPresenter : LoginPresenter
        get() = presenter

    override fun getCard() = loginPresenter

    /**
     * Logout runs only from the dialog's confirm callback.
     */
    override fun onCardClick() {
        AppProviders.dialogProvider
            .createLogoutDialog(view.context) {
                performLogout()
            }.showDialog()
    }

    override fun render(data: SubscriptionPayload) {
        containerView.findViewById<TextView>(IdRes.emailText)
            .text = data.email
    }

    open fun performLogout() {
        // The session is cleared before navigating, so the splash screen starts with it already
        // gone.
        loginPresenter.logout(view.context)
        AppProviders.navigator.goToSplash(view.context)
    }
}
