/*
 * Builds the card list for an account settings screen: either a sign-in prompt or the account,
 * configuration, plan and logout cards. Which list is returned is fixed when the fragment is
 * constructed, from the auth manager's premium check. The custom cards are inflated from layouts
 * and given click handlers. The sign-in card opens login, the account card starts
 * AccountSettingsActivity, and the logout card shows a confirmation dialog whose action syncs
 * downloads, clears the session and goes home.
 */
package com.cyvobex.picardia.payment

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.ui.activities.AccountSettingsActivity
import com.cyvobex.ui_core.ui.cards.BannerCard
import com.cyvobex.ui_core.ui.cards.ButtonCard
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CustomViewCard
import com.cyvobex.ui_core.ui.cards.DividerCard
import com.cyvobex.ui_core.ui.cards.PromoCard
import com.cyvobex.ui_core.ui.cards.TitleCard
import com.cyvobex.ui_core.ui.fragments.BaseSettingsFragment
import com.picardia.ott.R

class AccountSettingsFragment : BaseSettingsFragment() {
    /**
     * Passed to the logout dialog as its confirm callback. It keeps the context it was built with,
     * so the session can be cleared and navigation done after the asynchronous sync finishes.
     */
    private class SignOutAction(
        private val context: Context
    ) : Function0<Unit> {

        override fun invoke() {
            signOut()
        }

        private fun signOut() {
            val appController = AppController.getInstance()

            // The sync runs on the IO scheduler and its result is delivered on the main thread,
            // where onSignOutSuccess navigates. The success flag is passed on but never checked,
            // so an emitted true or false both clear the session and go home.
            appController.playerService.syncDownloads()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { success -> onSignOutSuccess(context, success) }
        }

        private fun onSignOutSuccess(context: Context, success: Boolean) {
            val appController = AppController.getInstance()
            appController.clearSession(context)
            AppProviders.navigator.goToHome(context)
        }

    }

    /**
     * Set once in init, so a later change in premium state does not change which list getItems
     * returns for this fragment.
     */
    private val isSignedIn: Boolean

    init {
        val authManager = AppController.getInstance().authManager
        isSignedIn = authManager.isPremium()
    }

    override fun getItems(): List<Card> {
        // A true value yields the sign-in list and a false value yields the account list.
        return if (isSignedIn) buildSignInItems() else buildAccountItems()
    }

    private fun buildSignInItems(): List<Card> {
        val cardItems: MutableList<Card> = ArrayList()

        val title = getString(R.string.settings_sign_in_section)
        cardItems.add(TitleCard(title))
        val view = buildSignInCard()
        cardItems.add(
            CustomViewCard(
                view,
                87
            ) {
                // context is null once the fragment is detached, and the click then does nothing.
                context?.let { AppProviders.navigator.goToLogin(it) }
            }
        )
        return cardItems
    }

    private fun buildAccountItems(): List<Card> {
        val cardItems: MutableList<Card> = ArrayList()
        val title = getString(R.string.settings_account_section)
        cardItems.add(TitleCard(title))
        cardItems.add(DividerCard())
        cardItems.add(BannerCard())
        val view = buildAccountCard()
        // The account card opens the account settings (change password, social login).
        cardItems.add(CustomViewCard(view, 80) { context?.let { it.startActivity(Intent(it, AccountSettingsActivity::class.java)) } })
        val configurationTitle = getString(R.string.settings_configuration_section)
        cardItems.add(TitleCard(configurationTitle))
        cardItems.add(PromoCard())
        val planTitle = getString(R.string.settings_current_plan_section)
        cardItems.add(TitleCard(planTitle))
        cardItems.add(ButtonCard())
        val logoutCardView = buildLogoutCard()
        cardItems.add(
            CustomViewCard(
                logoutCardView,
                81,
                ::logout
            ))
        return cardItems
    }

    private fun buildSignInCard(): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.card_setting_sign_in, null)
    }

    private fun buildAccountCard(): View {
        val authManager = AppController.getInstance().authManager
        val data = authManager.currentProfile()
        // A missing profile or email shows as blank text rather than failing.
        val email = data?.email ?: ""
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val card = inflater.inflate(R.layout.card_setting_custom_account_settings, null)
        val emailText = card.findViewById<TextView>(ViewIds.account_settings_email)
        emailText.text = email
        return card
    }

    private fun buildLogoutCard(): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.card_setting_custom_logout, null)
    }

    // Asks for confirmation before signing out.
    private fun logout() {
        // Without a context no dialog is shown. Sign-out runs only if the dialog invokes
        // SignOutAction.
        context?.let {
            AppProviders.dialogProvider
                .createLogoutDialog(it, SignOutAction(it))
                .showDialog()
        }
    }

    companion object {
        /**
         * Returns the base type, so callers handle it as any BaseSettingsFragment.
         */
        fun create(): BaseSettingsFragment {
            return AccountSettingsFragment()
        }
    }
}
