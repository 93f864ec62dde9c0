/*
 * Collects a coupon code, hands it to CouponPresenter and shows the presenter's result in the
 * error text and progress bar. Submit shows the spinner before calling applyCoupon, and each
 * presenter callback hides it again. onReset opens a dialog instead; from the dialog's callback
 * the screen broadcasts a settings refresh and closes. The presenter is built in onCreate and
 * disposed in onDestroy.
 */
package com.cyvobex.ui_core.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.PermissionGuardActivity
import app.dialog2.ResourceIds
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ui_core.ui.presenter.CouponPresenter
import com.cyvobex.ui_core.ui.callbacks.NavigationView

open class AccountVerificationActivity : PermissionGuardActivity(), NavigationView {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: CouponPresenter

    private fun onSubmitClick(activity: AccountVerificationActivity, view: View) {
        // The spinner is shown before the call, so each presenter callback below must hide it
        // again or it stays visible.
        activity.findViewById<ProgressBar>(IdRes.progressBar).visibility = View.VISIBLE
        activity.presenter.applyCoupon(activity.findViewById<AppCompatEditText>(IdRes.couponInput).text.toString())
    }

    /**
     * Cancel and close both end the activity without calling the presenter.
     */
    private fun onCancelClick(activity: AccountVerificationActivity, view: View) {
        activity.finish()
    }

    private fun onCloseClick(activity: AccountVerificationActivity, view: View) {
        activity.finish()
    }

    /**
     * onShowStart, onShowEnd and onCancel follow the same pattern: show the error text with their
     * own message and hide the spinner.
     */
    override fun onShowStart() {
        findViewById<TextView>(IdRes.tvError).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tvError).text = getString(ResourceIds.messageShowStart)
        findViewById<ProgressBar>(IdRes.progressBar).visibility = View.GONE
    }

    override fun onShowEnd() {
        findViewById<TextView>(IdRes.tvError).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tvError).text = getString(ResourceIds.messageShowEnd)
        findViewById<ProgressBar>(IdRes.progressBar).visibility = View.GONE
    }

    /**
     * Unlike the other callbacks, this one shows no message and goes on to the confirmation
     * dialog.
     */
    override fun onReset() {
        findViewById<ProgressBar>(IdRes.progressBar).visibility = View.GONE
        notifySettingsAndFinish()
    }

    override fun onCancel() {
        findViewById<TextView>(IdRes.tvError).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tvError).text = getString(ResourceIds.messageCancel)
        findViewById<ProgressBar>(IdRes.progressBar).visibility = View.GONE
    }

    fun notifySettingsAndFinish() {
        // The broadcast and finish run only from the dialog's callback, so the screen stays open
        // until the dialog invokes it; the broadcast reaches only receivers in this app process.
        AppProviders.dialogProvider.createCouponDialog(this) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_refresh_settings_fragment"))
            finish()
        }.showDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityAccountVerification)

        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))

        val appController = AppController.getInstance()
        // The presenter gets this activity as its NavigationView, so its callbacks arrive at the
        // overrides above.
        presenter = CouponPresenter(
            this,
            appController.downloadManager,
            appController.analytics
        )

        findViewById<Button>(IdRes.btnSubmit).setOnClickListener { onSubmitClick(this, it) }
        findViewById<Button>(IdRes.btnCancel).setOnClickListener { onCancelClick(this, it) }
        findViewById<AppCompatImageView>(IdRes.btnClose).setOnClickListener { onCloseClick(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in onCreate.
        presenter.dispose()
    }

    companion object
}
