/*
 * Changes the password from the account settings screen and checks that the old session's next
 * token refresh raises the password-changed broadcast. Sign-up provides the current password. The
 * form's three validator widgets take the current password, the new one and its confirmation, and
 * a dialog with the change-password title marks success. A receiver is then registered and a token
 * refresh is triggered by hand.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.ui.activities.AccountSettingsActivity
import com.cyvobex.ui_core.ui.validation.views.ValidatorView
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Change password from the settings page's account card: the backend takes the new password and ends
 * the old sessions, so the next token refresh sends the password-changed broadcast that BaseApp hears.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class ChangePasswordFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun newPasswordIsTakenAndOldSessionsEnd() {
        val home = AccountFlow.signUp("ada@mail.example", "Secret123")
        AccountFlow.tapText(home.window.decorView, "Settings")
        // The account card's email opens AccountSettingsActivity.
        AccountFlow.tap(home.window.decorView, ViewIds.account_settings_email)
        val host = AccountFlow.follow(home) { it is AccountSettingsActivity }
        AccountFlow.tapText(host.window.decorView, host.getString(R.string.label_change_password_uiscreens))
        val form = host.window.decorView
        // Primary holds the current password, and secondary and tertiary hold the new one twice.
        form.findViewById<ValidatorView<*>>(R.id.primary_widget).setText("Secret123")
        form.findViewById<ValidatorView<*>>(R.id.secondary_widget).setText("NewSecret456")
        form.findViewById<ValidatorView<*>>(R.id.tertiary_widget).setText("NewSecret456")
        AccountFlow.tap(form, R.id.action_button)
        assertTrue(AppTestSupport.awaitOnMain {
            AccountFlow.dialogView().findViewById<android.widget.TextView>(R.id.tvHeader)?.text ==
                host.getString(R.string.dialog_change_password_title)
        })

        // The flag is written in onReceive and read in the poll, both on the main thread under
        // Robolectric.
        var passwordChanged = false
        // The receiver is registered after the change and before the refresh, so only the
        // refresh's broadcast can set the flag.
        LocalBroadcastManager.getInstance(host).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { passwordChanged = true }
        }, IntentFilter("ACTION_USER_PASSWORD_CHANGED"))
        // Both callbacks are empty, so the result is ignored and the test relies only on the
        // broadcast.
        AppController.getInstance().authManager.validateTokenSingle().subscribe({}, {})
        assertTrue(AppTestSupport.awaitOnMain { passwordChanged })
    }
}
