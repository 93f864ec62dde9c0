/*
 * Signs a user in, marks them paid on the backend and subscribes them to the monthly package
 * through downloadManager. It then opens the billing details screen directly and checks the next
 * plan, the billing date and a single log entry. Confirming the cancel dialog must turn the next
 * plan into Free, reset the date text and disable the cancel button.
 */
package com.cyvobex.picardia.payment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest.Companion.start
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ui.activities.BillingDetailsActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Billing details of a paid plan: next plan, billing date and log; the cancel dialog cancels it. */
@RunWith(RobolectricTestRunner::class)
class BillingDetailsFragmentTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun showsPaidPlanAndCancels() {
        val home = SignedInUser.start("billing@mail.example")
        val app = AppController.getInstance()
        // The backend must accept the paid mark before subscribing.
        assertTrue(backend.markPaid("billing@mail.example"))
        @Suppress("UNCHECKED_CAST")
        val plans = SignedInUser.await(app.downloadManager.getAllPlans(true)) as List<SubscriptionPlan>
        // The first package of the plan with id monthly.
        val monthly = plans.first { it.id == "monthly" }.packages[0]
        // The subscription request must resolve to true.
        assertEquals(true, SignedInUser.await(app.downloadManager.subscribeToPackage(monthly, app.authManager.currentProfile()!!, "stripe", emptyMap())))

        // Started directly with an explicit intent, without going through the settings screens.
        val billing = start(Intent(home, BillingDetailsActivity::class.java))
        val next = billing.findViewById<TextView>(R.id.textNextPlanName)
        // The screen fills its fields after loading, so the test waits for a non-empty name first.
        assertTrue(AppTestSupport.awaitOnMain { next.text.isNotEmpty() })
        assertEquals("Monthly", next.text.toString())
        // A paid plan must show some real date, not the no-billing text.
        assertNotEquals(billing.getString(R.string.billing_details_no_billing), billing.findViewById<TextView>(R.id.textNextBillingDate).text.toString())
        // One subscription means exactly one billing log entry.
        assertTrue(AppTestSupport.awaitOnMain { billing.findViewById<RecyclerView>(R.id.recyclerBillingLogs).adapter?.itemCount == 1 })

        billing.findViewById<View>(R.id.buttonCancelSubscription).performClick()
        val cancel = ShadowDialog.getLatestDialog()
        val question = billing.getString(R.string.billing_details_cancel_confirmation_message)
        // The latest dialog must show the cancel confirmation text.
        assertTrue(AccountFlow.find(cancel.window!!.decorView) { it is TextView && it.text.toString() == question } != null)
        cancel.findViewById<View>(R.id.btnPositive).performClick()
        // Cancelling reloads the screen's data, so the test waits for the next plan to read Free.
        assertTrue(AppTestSupport.awaitOnMain { next.text.toString() == "Free" })
        assertEquals(billing.getString(R.string.billing_details_no_billing), billing.findViewById<TextView>(R.id.textNextBillingDate).text.toString())
        // With nothing left to cancel, the button is disabled.
        assertFalse(billing.findViewById<View>(R.id.buttonCancelSubscription).isEnabled)
    }
}
