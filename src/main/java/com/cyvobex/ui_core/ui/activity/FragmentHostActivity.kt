/*
 * Hosts a chain of screens in one container. Each callback swaps in the fragment that AppProviders
 * creates, and the back button and toolbar title follow the current screen. Completing login goes
 * to home and finishes this activity.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog2.AppProviders
import com.cyvobex.ui_core.ui.actions.ControlListener
import com.cyvobex.ui_core.ui.callback.PlayerListener
import app.dialog2.PermissionGuardActivity
import com.picardia.ott.R

/**
 * Host of the login screens (login options, email sign-in, sign-up). The fragments report through
 * ControlListener (navigation) and PlayerListener (toolbar).
 */
open class FragmentHostActivity : PermissionGuardActivity(), ControlListener, PlayerListener {

    /** The first screen shown; the login options by default. */
    open fun showDefaultFragment() {
        // Not added to the back stack, so back from this screen leaves the activity.
        replaceFragment(AppProviders.fragmentProvider.createSearchFragment(), false)
    }

    protected fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
        // With a back stack entry, back restores the previous fragment instead of closing.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host_uiscreens)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // Skipped on recreation, because the fragment manager restores the fragment that was
        // shown.
        if (savedInstanceState == null) showDefaultFragment()
    }

    override fun onPausePlayer() {}

    // Login options: the first option signs in by email, the second signs up.
    override fun onSeek() {
        // onSeek and onError both push onto the back stack, so back returns to the screen that
        // raised them.
        replaceFragment(AppProviders.fragmentProvider.createSplashFragment(), true)
    }

    override fun onError() {
        replaceFragment(AppProviders.fragmentProvider.createLoginFragment(), true)
    }

    override fun onBuffer() {}

    override fun onEnded() {}

    override fun openLogin() {
        // Opens the same splash fragment as onSeek, but replaces without a back stack entry.
        replaceFragment(AppProviders.fragmentProvider.createSplashFragment(), false)
    }

    override fun onLoginCompleted() {
        openHome()
    }

    override fun openHome() {
        AppProviders.navigator.goToHome(this)
        // finish removes this activity, so back from home does not return here.
        finish()
    }

    // Toolbar
    override fun onEmailLoginShown() {
        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.title_sign_in_uiscreens)
    }

    override fun onSignUpOpened() {
        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.title_sign_up_uiscreens)
    }

    override fun updateToolbar() {
        // Reuses onPlay to show the back button.
        onPlay()
    }

    override fun onPlay() {
        findViewById<View>(R.id.btnBack).visibility = View.VISIBLE
    }

    override fun onPause2() {
        // Hides the back button; onPlay and updateToolbar show it again.
        findViewById<View>(R.id.btnBack).visibility = View.GONE
    }

    public override fun onStop() {
        super.onStop()
    }
}
