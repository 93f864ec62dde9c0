/*
 * A SettingsActivity whose back button behaves like the system back action.
 */
package com.cyvobex.picardia.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.activity.SettingsActivity

class SubscriptionActivity : SettingsActivity() {

    companion object {
        private fun onBackClicked(activity: SubscriptionActivity, view: View) {
            // Delegating to onBackPressed sends the button through the same path as system back,
            // including any override of that method.
            activity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatImageView>(ViewIds.btnBack).setOnClickListener {
            onBackClicked(
                this,
                it
            )
        }
    }
}
