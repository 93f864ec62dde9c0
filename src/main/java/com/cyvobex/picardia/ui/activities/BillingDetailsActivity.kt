/*
 * Adds nothing to GuestHomeActivity; its companion object is empty.
 */
package com.cyvobex.picardia.ui.activities

import com.cyvobex.ui_core.ui.activity.GuestHomeActivity

class BillingDetailsActivity : GuestHomeActivity() {

    companion object {
    }
}
