/*
 * A FragmentHostActivity whose default fragment is the login fragment from the AppProviders
 * fragment provider.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import app.dialog2.AppProviders
import com.cyvobex.ui_core.ui.activity.FragmentHostActivity
import com.picardia.ott.R

class LoginActivity : FragmentHostActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun showDefaultFragment() {
        val fragment = AppProviders.fragmentProvider.createLoginFragment()
        // commitAllowingStateLoss does not throw if the activity state is already saved, but in
        // that case the replacement can be lost when the state is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }
}
