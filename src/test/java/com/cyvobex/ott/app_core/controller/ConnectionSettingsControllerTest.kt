/*
 * Two Robolectric tests that sign a user in against the local backend and drive real screens. The
 * first opens the settings page, picks a stream quality in its dialog, and checks both the card's
 * text and the stored value. The second stores a language index, opens a new screen, and reads
 * that screen's locale.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest.Companion.start
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ui.activities.SubscriptionActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Settings: the stream quality card on the settings page, and the stored language on each screen. */
@RunWith(RobolectricTestRunner::class)
class ConnectionSettingsControllerTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun streamQualityIsPickedOnTheSettingsPage() {
        val home = SignedInUser.start("quality@mail.example")
        AccountFlow.tapText(home.window.decorView, "Settings")
        val highQuality = home.getString(R.string.sr_video_quality_info_script_b_headline)
        // A lambda, so each check searches the current view tree instead of holding on to one
        // view.
        val card = { AccountFlow.find(home.window.decorView) { it.id == R.id.tvSettingValue } }
        // The settings page fills in after the tap, so the card is awaited before it is clicked.
        assertTrue(AppTestSupport.awaitOnMain { card() != null })
        AccountFlow.click(card()!!)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RadioButton>(R.id.rb_mobile_data).isChecked = true
        // Confirming with the mobile-data option checked is the choice expected to store the
        // high-quality value and headline.
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        // Its result is not asserted; the wait only gives the update time, and the assertions
        // below report the actual values if it never came.
        AppTestSupport.awaitOnMain { (card() as TextView).text.toString() == highQuality }
        assertEquals(101, AppController.getInstance().services.getStreamConnectivity())
        assertEquals(highQuality, (card() as TextView).text.toString())
    }

    @Test
    fun storedLanguageAppliesToEachScreen() {
        val home = SignedInUser.start("lang@mail.example")
        // Stored after sign-in and before the screen starts, so the new activity must apply it
        // when it is created; the assertion below expects index 1 to give es.
        AppController.getInstance().services.setLocale(1)
        val screen = start(Intent(home, SubscriptionActivity::class.java))
        assertEquals("es", screen.resources.configuration.locales[0].language)
    }
}
