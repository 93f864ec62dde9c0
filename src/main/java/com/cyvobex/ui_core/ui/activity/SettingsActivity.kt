/*
 * Hosts the provider's onboarding screen, created with true, in fragmentContainer, with a back
 * button that acts like the system back.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import app.dialog2.AppProviders
import app.dialog2.PermissionGuardActivity
import com.picardia.ott.R

/**
 * Page with a back button that shows the provider's plan picker (its onboarding screen, with
 * back).
 */
open class SettingsActivity : PermissionGuardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_uiscreens)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AppProviders.fragmentProvider.createOnboardingScreen(true))
                .commit()
        }
    }

    /**
     * Empty because this page has no player to pause.
     */
    override fun onPausePlayer() {}
}
