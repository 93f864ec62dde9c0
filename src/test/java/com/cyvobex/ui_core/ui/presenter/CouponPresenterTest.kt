/*
 * Runs the coupon screen of a signed-in user against the test backend through three submits: an
 * unknown code, a code the test registers, and that same code again. Failures are read from the
 * tvError text, and success from the message in the latest dialog.
 */
package com.cyvobex.ui_core.ui.presenter

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest.Companion.start
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ui.activities.CouponActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The coupon screen: an unknown coupon is refused, a test's coupon is accepted once, then refused as used. */
@RunWith(RobolectricTestRunner::class)
class CouponPresenterTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun couponRefusedThenAcceptedThenUsed() {
        val home = SignedInUser.start("coupon@mail.example")
        val screen = start(Intent(home, CouponActivity::class.java))
        val error = screen.findViewById<TextView>(R.id.tvError)
        // Clearing the error first makes each wait below depend on the answer to this submit, not
        // on text left from the one before.
        fun apply(code: String) {
            error.text = ""
            screen.findViewById<EditText>(R.id.couponInput).setText(code)
            screen.findViewById<TextView>(R.id.btnSubmit).performClick()
        }

        apply("NOSUCHCODE")
        assertTrue(AppTestSupport.awaitOnMain { error.text.isNotEmpty() })
        assertEquals(screen.getString(R.string.messageShowStart), error.text.toString())

        // The backend knows no coupons until one is added, and an added coupon can be used once.
        backend.addCoupon("WELCOME10")
        apply("WELCOME10")
        assertTrue(AppTestSupport.awaitOnMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        val message = screen.getString(R.string.dialog_coupon_message)
        assertTrue(AccountFlow.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == message } != null)
        // On acceptance the error text stays as apply cleared it.
        assertEquals("", error.text.toString())
        // The dialog is closed before the same code is submitted again.
        ShadowDialog.getLatestDialog().dismiss()

        apply("WELCOME10")
        assertTrue(AppTestSupport.awaitOnMain { error.text.isNotEmpty() })
        // A used code gets a different message from an unknown one.
        assertEquals(screen.getString(R.string.messageShowEnd), error.text.toString())
    }
}
