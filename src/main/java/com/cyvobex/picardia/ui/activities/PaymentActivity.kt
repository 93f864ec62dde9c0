/*
 * Hosts a PaymentFragment for one BasePackage. startForResult puts the package under
 * subscription_plan and starts this activity for a result. onCreate sets the layout, reads the
 * package, shows the fragment and makes the back button finish. As the Listener, onAction returns
 * RESULT_OK to the caller and finishes, while onClose only sends a local settings-refresh
 * broadcast.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.dialog2.PermissionGuardActivity
import com.cyvobex.ott.app_core.model.BasePackage
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.payment.PaymentFragment
import com.picardia.ott.R

class PaymentActivity : PermissionGuardActivity(), com.cyvobex.picardia.ui.activities.listeners.Listener {

    companion object {
        fun startForResult(fragment: Fragment, requestCode: Int, paymentPackage: BasePackage) {
            val intent = Intent(fragment.requireContext(), PaymentActivity::class.java).apply {
                putExtra("subscription_plan", paymentPackage)
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        private fun onCloseClicked(activity: PaymentActivity, view: View) {
            activity.finish()
        }
    }

    private lateinit var paymentPackage: BasePackage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment)

        // Must come before showPaymentFragment, which reads this lateinit field. A missing extra
        // throws, so the activity fails to start.
        paymentPackage = intent.getParcelableExtra<BasePackage>("subscription_plan")
            ?: throw Exception("paymentPackage must not be null")

        showPaymentFragment()

        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener {
            onCloseClicked(
                this,
                it
            )
        }
    }

    private fun showPaymentFragment() {
        val fragment = PaymentFragment.newInstance(paymentPackage)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onAction() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onClose() {
        // Does not finish the activity. Only receivers registered with LocalBroadcastManager for
        // this action get it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("action_refresh_settings_fragment"))
    }
}
