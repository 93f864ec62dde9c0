/*
 * A MainActivity that shows or hides the search button as navigation items are selected, and
 * offers a start helper.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.activity.MainActivity
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

class HomeActivity : MainActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onMenuItemSelected(menuItem: NavItem) {
        super.onMenuItemSelected(menuItem)
        // The base class handles the selection first. Then the search button is hidden only for
        // the item whose id is 3, and shown again for any other item.
        if (menuItem.id == 3) {
            findViewById<AppCompatImageView>(ViewIds.btnSearch).hide()
        } else {
            findViewById<AppCompatImageView>(ViewIds.btnSearch).show()
        }
    }
}
