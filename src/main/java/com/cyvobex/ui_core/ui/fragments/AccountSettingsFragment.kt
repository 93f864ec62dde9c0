/*
 * Builds an account settings screen as a vertical list of rows, one per entry in items, each
 * inflated from its own layout and given a click handler. onAttach must store the host as
 * AccountSettingsNavigation first, because every row click is forwarded to it. onViewCreated then
 * walks items in order and appends each row to the linear_layout container. Subclasses choose
 * which rows appear, and in what order, by overriding items.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.dialog2.R
import com.cyvobex.ui_core.ui.fragments.navigation.AccountSettingsNavigation

open class AccountSettingsFragment : Fragment() {

    /**
     * Each constant maps to one row factory in onViewCreated's when, which is used as an
     * expression, so a new constant will not compile until that when gets a matching branch.
     */
    enum class AccountSettingsItem {
        UPDATE_USER_INFO,
        CHANGE_PASSWORD,
        SOCIAL_LOGIN_CONFIG
    }

    /**
     * The default rows leave out UPDATE_USER_INFO. List order is display order, an empty list
     * leaves the container empty, and a repeated entry adds the row twice.
     */
    protected open val items: List<AccountSettingsItem> = listOf(AccountSettingsItem.CHANGE_PASSWORD, AccountSettingsItem.SOCIAL_LOGIN_CONFIG)

    companion object {
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }

    /**
     * Assigned in onAttach, which runs before any view or click handler exists, so the handlers
     * can read it without a check.
     */
    protected lateinit var navigation: AccountSettingsNavigation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every branch returns a View, so the when always yields one, which let copies into
        // settingsItemView before it is appended.
        items.forEach {
            var settingsItemView: View? = null
            when (it) {
                AccountSettingsItem.UPDATE_USER_INFO -> createUpdateUserInfoView()
                AccountSettingsItem.CHANGE_PASSWORD -> createChangePasswordView()
                AccountSettingsItem.SOCIAL_LOGIN_CONFIG -> createSocialLoginView()
            }.let {
                settingsItemView = it
            }
            requireView().findViewById<LinearLayout>(R.id.linear_layout).addView(settingsItemView)
        }
    }

    /**
     * linear_layout is passed only for layout params, with attachToRoot false, and onViewCreated
     * does the adding. The same pattern is used by the other two factories. An attached context is
     * required, because a null context turns the cast to LayoutInflater into a thrown exception.
     */
    fun createChangePasswordView(): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val changePasswordView = inflater.inflate(R.layout.item_change_password, view?.findViewById<ViewGroup>(R.id.linear_layout), false)
        changePasswordView.setOnClickListener(this::onChangePasswordClicked)
        return changePasswordView
    }

    fun createSocialLoginView(): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val socialLoginConfigView = inflater.inflate(R.layout.item_social_login_config, view?.findViewById<ViewGroup>(R.id.linear_layout), false)
        socialLoginConfigView.setOnClickListener(this::onSocialLoginClicked)
        return socialLoginConfigView
    }

    fun createUpdateUserInfoView(): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val updateUserInfoView = inflater.inflate(R.layout.item_update_user_info, view?.findViewById<ViewGroup>(R.id.linear_layout), false)
        updateUserInfoView.setOnClickListener(this::onUpdateUserInfoClicked)
        return updateUserInfoView
    }

    private fun onChangePasswordClicked(view: View) {
        navigation.openChangePassword()
    }

    private fun onSocialLoginClicked(view: View) {
        navigation.openSocialLogin()
    }

    private fun onUpdateUserInfoClicked(view: View) {
        navigation.openUpdateUserInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val navigation = when (context) {
            is AccountSettingsNavigation -> context
            else -> null
        }
        // Attaching to a host that does not implement AccountSettingsNavigation fails
        // immediately instead of on the first click.
        navigation?.let {
            this.navigation = it
        } ?: throw Exception("activity should implement AccountSettingsNavigation")
    }

}
