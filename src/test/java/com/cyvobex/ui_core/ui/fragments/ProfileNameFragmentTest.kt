/*
 * Opens the profile name page inside the account settings activity and checks the inline errors on
 * the first and last name fields, then checks that back returns to the settings fragment. The home
 * activity is launched first and is used here only to read string resources.
 */
package com.cyvobex.ui_core.ui.fragments

import android.widget.EditText
import app.dialog2.IdRes
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.AccountSettingsActivity
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Profile name page of the account settings host: a name cleared to blank is refused on its field; back returns to settings. */
@RunWith(RobolectricTestRunner::class)
class ProfileNameFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun blankNameIsRefusedOnItsField() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        val host = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        host.openUpdateUserInfo()
        AccountFlow.follow(host) { true }
        val first = host.findViewById<EditText>(R.id.editFirstName)
        val last = host.findViewById<EditText>(R.id.editLastName)
        first.setText("Ada")
        assertNull(first.error)
        // Errors are read straight after setText with no submit, so the fields validate as their
        // text changes; whitespace alone counts as blank.
        first.setText("  ")
        // error?.toString() is null when no error is set, and that fails against the expected
        // message.
        assertEquals(home.getString(R.string.error_first_name), first.error?.toString())
        last.setText("")
        assertEquals(home.getString(R.string.error_last_name), last.error?.toString())

        host.onBackPressed()
        AccountFlow.follow(host) { true }
        assertTrue(host.supportFragmentManager.findFragmentById(IdRes.fragmentContainer) is AccountSettingsFragment)
    }
}
