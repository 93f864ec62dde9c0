/*
 * Shows the player fragment from the fragment provider under a fixed guest title, with back and
 * search buttons in the toolbar. The fragment is placed on every onCreate, so a recreated activity
 * replaces any restored fragment with a new one.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.dialog2.AnimatorRes
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.PermissionGuardActivity
import app.dialog2.ResourceIds

open class GuestHomeActivity : PermissionGuardActivity() {

    private fun showGuestFragment() {
        // Uses commit, which throws if it is called after state is saved; here it runs only from
        // onCreate.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(AnimatorRes.enterAnim, AnimatorRes.exitAnim, AnimatorRes.popEnterAnim, AnimatorRes.popExitAnim)
            .replace(IdRes.fragmentContainer, AppProviders.fragmentProvider.createPlayerFragment())
            .commit()
    }

    private fun onBackClick(activity: GuestHomeActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * Opens search through the navigator and is wired to btnSearch.
     */
    private fun onLoginClick(activity: GuestHomeActivity, view: View) {
        AppProviders.navigator.goToSearch(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityGuestHome)

        showGuestFragment()
        findViewById<TextView>(IdRes.toolbarTitle).setText(this.getString(ResourceIds.titleGuestHome))

        findViewById<AppCompatImageView>(IdRes.btnBack).setOnClickListener { onBackClick(this, it) }
        findViewById<AppCompatImageView>(IdRes.btnSearch).setOnClickListener { onLoginClick(this, it) }
    }
}
