/*
 * Exercises the plan picker from two entry points: the drawer's Plans item on home and the
 * onboarding page. Once the period tabs show, the monthly tab fills the list, and rows are found
 * by their visible text through the row helper. A free plan is applied to the profile directly. A
 * paid plan starts PaymentActivity, which the test launches, fills in and submits to a refusal
 * that leaves the free plan in place.
 */
package com.cyvobex.picardia.payment

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.HomeActivityTest
import com.cyvobex.picardia.ui.activities.PaymentActivity
import com.cyvobex.picardia.ui.activities.SubscriptionActivity
import com.cyvobex.picardia.AppStartTest.Companion.start
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The plan picker from the app's start (drawer → Plans, and the onboarding page): plans by period, a free plan at once, a paid plan refused as unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionFragmentTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun freePlanSubscribesAndPaidPlanFailsUnpaid() {
        val picker = SignedInUser.start("plans@mail.example") as HomeActivity
        HomeActivityTest.openMenuItem(picker, "Plans")
        val list = picker.findViewById<RecyclerView>(R.id.rvPlans)
        val tabs = listOf(R.id.btnPlansMonthly, R.id.btnPlansSemester, R.id.btnPlansYearly)
        // Polls until all three period tabs are visible, and the poll's result is asserted so that
        // a timeout stops the test here.
        assertTrue(AppTestSupport.awaitOnMain { tabs.all { picker.findViewById<View>(it).visibility == View.VISIBLE } })
        picker.findViewById<View>(R.id.btnPlansMonthly).performClick()
        assertTrue(AppTestSupport.awaitOnMain { list.childCount == 3 })
        // The row showing the signed-in email comes before any plan row.
        assertEquals(list.getChildAt(0), row(list, "plans@mail.example"))

        row(list, "Free").performClick()
        val profile = { AppController.getInstance().authManager.currentProfile()!! }
        assertTrue(AppTestSupport.awaitOnMain { profile().planId == "free" })
        // The poll waits on planId only, and packageId is read after the plan has switched.
        assertEquals("free-0", profile().packageId)

        row(list, "Monthly").performClick()
        // A paid plan does not change the profile. It starts the checkout activity, which
        // Robolectric records rather than launches.
        val checkout = shadowOf(picker).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, checkout.component!!.className)
        val payment = start(checkout)
        payment.findViewById<EditText>(R.id.editCardNumber).setText("4111111111111111")
        // The delete key right after the "/" of "12/3" drops only the separator.
        val expiry = payment.findViewById<EditText>(R.id.editExpirationDate)
        expiry.setText("123")
        // Typing three digits inserts the slash after the second one, so 123 shows as 12/3.
        assertEquals("12/3", expiry.text.toString())
        expiry.setSelection(3)
        expiry.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        expiry.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals("123", expiry.text.toString())
        payment.findViewById<EditText>(R.id.editExpirationDate).setText("1230")
        // Four digits are formatted the same way, so 1230 shows as 12/30.
        assertEquals("12/30", payment.findViewById<EditText>(R.id.editExpirationDate).text.toString())
        payment.findViewById<EditText>(R.id.editCvv).setText("123")
        payment.findViewById<TextView>(R.id.tvCountry).text = "Argentina"
        payment.findViewById<EditText>(R.id.editCity).setText("Rosario")
        payment.findViewById<EditText>(R.id.editAddress).setText("Calle 1")
        payment.findViewById<View>(R.id.btnSubmit).performClick()
        val failure = payment.getString(R.string.dialog_payment_failure_message)
        // The latest dialog may not exist yet, so the safe call keeps the poll going until a
        // dialog shows a TextView with exactly the failure message.
        assertTrue(AppTestSupport.awaitOnMain { ShadowDialog.getLatestDialog()?.let { AccountFlow.find(it.window!!.decorView) { v -> v is TextView && v.text.toString() == failure } } != null })
        // The failed payment leaves the earlier free plan in place.
        assertEquals("free", profile().planId)
    }

    @Test
    fun onboardingOpensThePlanPickerPage() {
        val home = SignedInUser.start("onboarding@mail.example")
        AppProviders.navigator.goToOnboarding(home)
        // The onboarding navigation starts an activity that Robolectric only records, so the test
        // starts it from that intent.
        val page = start(shadowOf(home).nextStartedActivity)
        assertTrue(page is SubscriptionActivity)
        assertTrue(AppTestSupport.awaitOnMain { (page.findViewById<RecyclerView>(R.id.rvPlans).adapter?.itemCount ?: 0) > 0 })
        page.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(page.isFinishing)
    }

    /**
     * Returns the first laid-out child that holds a TextView whose text equals name. first throws
     * when no child matches, which ends the test.
     */
    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> AccountFlow.find(row) { it is TextView && it.text.toString() == name } != null }
}
