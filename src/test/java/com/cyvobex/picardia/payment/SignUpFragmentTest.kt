package com.cyvobex.picardia.payment

import android.app.Activity
import backend.BackendServer
import com.cyvobex.ott.app_core.LogsTestApp
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.LoginActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = LogsTestApp.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun newUserSignsUpFromTheGuestHeader() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        AccountFlow.tap(home.window.decorView, R.id.btnSubscribe)
        val login = AccountFlow.follow(home) { it is LoginActivity }
        val form = login.window.decorView
        AccountFlow.type(form, R.id.editFirstName, "Ada")
        AccountFlow.type(form, R.id.editLastName, "Lovelace")
        AccountFlow.type(form, R.id.editEmail, "ada@mail.example")
        AccountFlow.type(form, R.id.editEmailConfirm, "ada@mail.example")
        AccountFlow.type(form, R.id.editPassword, "Secret123")
        AccountFlow.type(form, R.id.editPasswordConfirm, "Secret123")
        AccountFlow.tap(form, R.id.checkboxAge)
        AccountFlow.tap(form, R.id.checkboxTerms)
        AccountFlow.tap(form, R.id.btnSignUp)
        val reached = AccountFlow.follow(login) { it is HomeActivity }
        assertEquals(HomeActivity::class.java, reached.javaClass)
        assertEquals("ada@mail.example", AppController.getInstance().authManager.currentProfile()?.email)
        assertFalse(AppController.getInstance().authManager.isPremium())
    }
}
