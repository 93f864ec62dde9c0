/*
 * Drives the email sign-in form end to end under Robolectric, against a backend that each test
 * starts and stops. The test signs up, clears the session and navigates toward subscription, which
 * lands on the login host. The host's form then takes two attempts on the same views. The first
 * attempt must leave the mapped error and no signed-in email, and the second must reach home with
 * the email signed in.
 */
package com.cyvobex.picardia.payment

import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.LoginActivity
import com.picardia.ott.R
import app.dialog2.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Email sign in on the login host: a wrong password shows the mapped error, the right one goes home. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        // Sign-up creates the account that the later attempts log into. Its session is cleared
        // right after, so those attempts start signed out.
        val home = AccountFlow.signUp("ada@mail.example", "Secret123")
        AppController.getInstance().clearSession(home)
        AppProviders.navigator.goToSubscription(home)
        val host = AccountFlow.follow(home) { it is LoginActivity } as LoginActivity
        // No view of the sign-up screen leads to email sign in: the host's own openLogin shows it.
        host.openLogin()
        // The predicate accepts any activity and the result is dropped, so the form is read from
        // the host's own window.
        AccountFlow.follow(host) { true }
        val form = host.window.decorView
        AccountFlow.type(form, ViewIds.editEmail, "ada@mail.example")
        AccountFlow.type(form, ViewIds.editPassword, "Wrong1234")
        AccountFlow.tap(form, R.id.buttonPrimary)
        val error = form.findViewById<TextView>(ViewIds.tvError)
        // The refusal arrives asynchronously, so the check waits until the error view has text.
        AppTestSupport.awaitOnMain { error.text.isNotEmpty() }
        assertEquals(host.getString(R.string.error_wrong_password), error.text.toString())
        assertEquals(null, AppController.getInstance().authManager.currentProfile()?.email)

        // Only the password is retyped, and the email typed before stays in its field.
        AccountFlow.type(form, ViewIds.editPassword, "Secret123")
        AccountFlow.tap(form, R.id.buttonPrimary)
        val reached = AccountFlow.follow(host) { it is HomeActivity }
        assertEquals(HomeActivity::class.java, reached.javaClass)
        assertEquals("ada@mail.example", AppController.getInstance().authManager.currentProfile()?.email)
    }
}
