/*
 * Signs up, opens the profile card from the Settings page, picks a profile in ProfileActivity and
 * returns home. The active profile id is read from the controller's eventSender before and after
 * the pick. The card is checked again after Settings is reopened.
 */
package com.cyvobex.picardia.ui.activities

import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Profile picker: a new user has no profile; the settings page's profile card opens ProfileActivity,
 * Continue makes the picked profile active, and the card (ProfileSelectionPresenter) then shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class ProfileActivityTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun pickedProfileBecomesActive() {
        val home = AccountFlow.signUp("ada@mail.example", "Secret123")
        val profiles = AppController.getInstance().eventSender
        // A fresh account starts with no active profile id.
        assertNull(profiles.getProfileId())
        AccountFlow.tapText(home.window.decorView, "Settings")
        // The profile card on Settings is the way into the picker.
        AccountFlow.tap(home.window.decorView, R.id.profile_name)
        val picker = AccountFlow.follow(home) { it is ProfileActivity }
        AccountFlow.tapText(picker.window.decorView, "Everyone")
        AccountFlow.tap(picker.window.decorView, R.id.btnProfileContinue)
        val back = AccountFlow.follow(picker) { it is HomeActivity }
        assertEquals(HomeActivity::class.java, back.javaClass)
        // Picking the row titled Everyone makes its id active, which here is the lowercase
        // everyone.
        assertEquals("everyone", profiles.getProfileId())

        AccountFlow.tapText(back.window.decorView, "Settings")
        // The card updates asynchronously, so its text is polled before the assertion.
        AppTestSupport.awaitOnMain { back.findViewById<TextView>(R.id.profile_name)?.text == "Everyone" }
        assertEquals("Everyone", back.findViewById<TextView>(R.id.profile_name).text.toString())
    }
}
