/*
 * Search screen that passes only empty queries on to the base SearchActivity handler.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import com.cyvobex.ui_core.ui.activity.SearchActivity

class VideosSearchActivity : SearchActivity() {

    override fun onQueryTextChange(newText: String): Boolean {

        // Clearing the text still reaches the base handler; any other change returns true as
        // handled and skips the base handler.
        if (newText.length == 0) {

            return super.onQueryTextChange(newText)

        }

        return true;

    }

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, VideosSearchActivity::class.java))
        }
    }

}
