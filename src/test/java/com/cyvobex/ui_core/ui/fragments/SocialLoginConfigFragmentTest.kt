/*
 * Signs up a fresh user and walks from home through Settings and the account email row into the
 * account settings activity, then opens its social login page. There it links Facebook through a
 * confirmation dialog and checks that the backend lists the provider as confirmed, then unlinks
 * it. The status text and the link and unlink buttons are read after each step.
 */
package com.cyvobex.ui_core.ui.fragments

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AppSocialProvider
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.ui.activities.AccountSettingsActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Linked accounts from the settings page's account card: Facebook starts unlinked, is linked through
 * the app's Facebook sign-in (the backend then lists it), and is unlinked again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class SocialLoginConfigFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun facebookIsLinkedAndUnlinked() {
        val home = AccountFlow.signUp("lin@mail.example", "Secret123")
        AccountFlow.tapText(home.window.decorView, "Settings")
        AccountFlow.tap(home.window.decorView, ViewIds.account_settings_email)
        // follow returns the activity that matches the predicate, here the settings host that the
        // tap opened.
        val host = AccountFlow.follow(home) { it is AccountSettingsActivity }
        AccountFlow.tapText(host.window.decorView, host.getString(R.string.label_social_login_uiscreens))
        val page = host.window.decorView
        // The status text is re-read on every call, so each wait sees its latest value.
        val status = { page.findViewById<TextView>(R.id.tvLinkStatus).text.toString() }
        assertTrue(AppTestSupport.awaitOnMain { status() == host.getString(R.string.social_link_status_unlinked) })

        AccountFlow.tap(page, R.id.btnLink)
        assertTrue(AppTestSupport.awaitOnMain {
            // The safe call lets the wait go on while the dialog has no tvMessage yet.
            AccountFlow.dialogView().findViewById<TextView>(R.id.tvMessage)?.text ==
                host.getString(R.string.dialog_link_social_provider_message)
        })
        // The provider list is read while the dialog is still open, so the link is already on the
        // backend before the positive button is tapped.
        val linked = SignedInUser.await(AppController.getInstance().authManager.fetchPlans().toObservable())
        assertEquals(listOf(AppSocialProvider(AppSocialProvider.ProviderType.FACEBOOK, ConfirmationStatus.CONFIRMED)), linked)
        // Confirming the dialog is what moves the page to the connected status with the unlink
        // button shown.
        AccountFlow.tap(AccountFlow.dialogView(), R.id.btnPositive)
        assertTrue(AppTestSupport.awaitOnMain { status() == host.getString(R.string.social_link_status_connected) })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btnUnlink).visibility)

        AccountFlow.tap(page, R.id.btnUnlink)
        // Unlinking also goes through a dialog's positive button before the status changes back.
        AccountFlow.tap(AccountFlow.dialogView(), R.id.btnPositive)
        assertTrue(AppTestSupport.awaitOnMain { status() == host.getString(R.string.social_link_status_unlinked) })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btnLink).visibility)
    }
}
