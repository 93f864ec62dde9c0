/*
 * A HostActivity whose only change is resizing the title text.
 */
package com.cyvobex.picardia.ui.activities

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.activity.HostActivity

class AccountSettingsActivity : HostActivity() {

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed after super.onCreate so the title view can be found. The size is in scaled
        // pixels, so it follows the user's font-size setting.
        findViewById<TextView>(ViewIds.tvTitle).setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 14F
        )
    }
}
