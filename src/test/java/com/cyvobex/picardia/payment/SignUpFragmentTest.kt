/*
 * Covers sign-up under Robolectric against a backend started for each test. One test goes through
 * the shared sign-up helper and checks the resulting home and account. The other two open the form
 * from home's subscribe button and drive its fields, checkboxes and submit directly.
 */
package com.cyvobex.picardia.payment

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.LoginActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign up from the guest header: LoginActivity, SignUpFragment, SignUpPresenter, the backend. */
@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun newUserSignsUpAndReachesHome() {
        val home = AccountFlow.signUp("ada@mail.example", "Secret123")
        assertEquals(HomeActivity::class.java, home.javaClass)
        val auth = AppController.getInstance().authManager
        assertEquals("ada@mail.example", auth.currentProfile()?.email)
        // A fresh account is expected not to be premium.
        assertFalse(auth.isPremium())
    }

    @Test
    fun emptyLastNameIsRefusedOnThatField() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        // The subscribe button on a guest's home opens LoginActivity, which carries the sign-up
        // form.
        AccountFlow.tap(home.window.decorView, R.id.btnSubscribe)
        val form = AccountFlow.follow(home) { it is LoginActivity }.window.decorView
        AccountFlow.type(form, R.id.editFirstName, "Ada")
        AccountFlow.type(form, R.id.editEmail, "ada@mail.example")
        // Both checkboxes are ticked so submit is enabled, which leaves the missing last name as
        // the only cause of the refusal.
        AccountFlow.tap(form, R.id.checkboxAge)
        AccountFlow.tap(form, R.id.checkboxTerms)
        AccountFlow.tap(form, R.id.submit)
        val error = form.findViewById<TextView>(R.id.tvLastNameError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(home.getString(R.string.signup_invalid_last_name), error.text.toString())
        assertEquals(View.GONE, form.findViewById<View>(R.id.tvFirstNameError).visibility)
        // The refused form leaves the app's starting guest profile signed in.
        assertEquals("guest@mail.example", AppController.getInstance().authManager.currentProfile()?.email)
    }

    @Test
    fun theOnlySubmitWaitsForBothBoxes() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        AccountFlow.tap(home.window.decorView, R.id.btnSubscribe)
        val form = AccountFlow.follow(home) { it is LoginActivity }.window.decorView
        // The separate sign-up button stays hidden, so submit is the only way to send the form.
        assertEquals(View.GONE, form.findViewById<View>(R.id.btnSignUp).visibility)
        AccountFlow.tap(form, R.id.checkboxAge)
        // One box alone keeps submit disabled, and it enables only once the second box is ticked
        // too.
        assertFalse(form.findViewById<View>(R.id.submit).isEnabled)
        AccountFlow.tap(form, R.id.checkboxTerms)
        assertTrue(form.findViewById<View>(R.id.submit).isEnabled)
    }
}
