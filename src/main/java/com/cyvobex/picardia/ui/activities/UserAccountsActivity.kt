/*
 * An AccountSelectActivity with optional launch flags, a fallback account color, and name dialogs
 * that map to the base class's add and edit account dialogs.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ui_core.ui.activity.AccountSelectActivity

class UserAccountsActivity : AccountSelectActivity() {

    companion object {

        fun start(context: Context, flags: Int?) {
            val intent = Intent(context, UserAccountsActivity::class.java)
            // A null flags argument leaves the intent's flags unset.
            flags?.let { intent.flags = flags }
            context.startActivity(intent)
        }
    }

    override fun getUserAccountColor(name: String?): Int {
        // A null name skips the base lookup and returns the fixed color #3C3E42.
        return name?.let { super.getUserAccountColor(it) } ?: Color.parseColor("#3C3E42")
    }

    override fun showDefaultNameDialog() {
        showAddAccountDialog()
    }

    override fun showEditNameDialog(account: UserAccount?) {
        showEditAccountDialog(account)
    }
}
