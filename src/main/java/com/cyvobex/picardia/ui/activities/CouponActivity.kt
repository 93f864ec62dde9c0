/*
 * Adds nothing to AccountVerificationActivity; its companion object is empty.
 */
package com.cyvobex.picardia.ui.activities

import com.cyvobex.ui_core.ui.activity.AccountVerificationActivity

class CouponActivity : AccountVerificationActivity() {

    companion object {
    }
}
