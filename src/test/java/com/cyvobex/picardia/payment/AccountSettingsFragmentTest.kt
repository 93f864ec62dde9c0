/*
 * Signs a new user up through the screens, opens Settings, taps Log out and confirms the dialog.
 * It then expects the app to start a fresh home screen with no profile signed in. The tall screen
 * qualifier is there so that the settings cards, including Log out, are laid out for the text
 * search to find.
 */
package com.cyvobex.picardia.payment

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Logout from the settings page: the logout card, its dialog, signOut, clearSession, then home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class AccountSettingsFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun logoutCardSignsOutAndGoesHome() {
        val home = AccountFlow.signUp("ada@mail.example", "Secret123")
        AccountFlow.tapText(home.window.decorView, "Settings")
        AccountFlow.tapText(home.window.decorView, "Log out")
        // btnPositive confirms the logout dialog; only then does sign-out run.
        AccountFlow.tap(AccountFlow.dialogView(), R.id.btnPositive)
        // The settle check demands a different HomeActivity instance, so staying on the original
        // home does not count.
        val reached = AccountFlow.follow(home) { it !== home && it is HomeActivity }
        assertNotSame(home, reached)
        assertEquals(HomeActivity::class.java, reached.javaClass)
        // A null profile shows that the session was cleared as well as the screen changed.
        assertNull(AppController.getInstance().authManager.currentProfile())
    }
}
