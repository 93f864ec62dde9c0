/*
 * Hosts the account settings screens in one container and switches between them on
 * AccountSettingsNavigation calls, setting the toolbar title with each swap. Fragments are
 * replaced without a back stack, so onBackPressed decides by the current fragment's type. Three
 * sub-screen types return to the main screen, and anything else goes to the superclass handler.
 * The search button is hidden on this screen.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.PermissionGuardActivity
import app.dialog2.ResourceIds
import com.cyvobex.ui_core.ui.fragments.ChangePasswordFragment
import com.cyvobex.ui_core.ui.fragments.ProfileNameFragment
import com.cyvobex.ui_core.ui.fragments.SocialLinkFragment
import com.cyvobex.ui_core.ui.fragments.navigation.AccountSettingsNavigation
import com.cyvobex.ui_core.util.hide

open class HostActivity : PermissionGuardActivity(), AccountSettingsNavigation {

    private fun showDefaultFragment() {
        replaceFragment(AppProviders.fragmentProvider.createMainScreen())
        findViewById<TextView>(IdRes.toolbarTitle).setText(ResourceIds.titleSettings)
    }

    private fun onBackButtonClick(activity: HostActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * commitAllowingStateLoss lets a swap happen after state is saved without throwing, but such a
     * swap can be lost on restore; no back-stack entry is added.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(IdRes.fragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    override fun openChangePassword() {
        replaceFragment(AppProviders.fragmentProvider.createSettingsScreen())
        findViewById<TextView>(IdRes.toolbarTitle).setText(ResourceIds.titleAccount)
    }

    override fun openSocialLogin() {
        replaceFragment(AppProviders.fragmentProvider.getSocialLoginConfig())
        findViewById<TextView>(IdRes.toolbarTitle).setText(ResourceIds.titleSearch)
    }

    override fun openUpdateUserInfo() {
        replaceFragment(AppProviders.fragmentProvider.createDownloadsFragment())
        findViewById<TextView>(IdRes.toolbarTitle).setText(ResourceIds.titleHelp)
    }

    /**
     * Routes through onBackPressed so the fragment-type check below applies.
     */
    override fun goBack() {
        onBackPressed()
    }

    /**
     * Example: with a ChangePasswordFragment shown, back puts the main screen and the settings
     * title back instead of leaving the activity.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(IdRes.fragmentContainer)
        if (fragment is ChangePasswordFragment || fragment is SocialLinkFragment || fragment is ProfileNameFragment) {
            showDefaultFragment()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityHost)

        val btnSearch = findViewById<AppCompatImageView>(IdRes.btnSearch)
        btnSearch.hide()

        val btnBack = findViewById<AppCompatImageView>(IdRes.btnBack)
        btnBack.setOnClickListener { onBackButtonClick(this, it) }

        showDefaultFragment()
    }

    companion object
}
