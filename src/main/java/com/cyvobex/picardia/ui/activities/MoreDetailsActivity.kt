/*
 * A ContentDetailActivity that is opened with a Content item and titled with the more-details
 * string.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.activity.ContentDetailActivity
import com.picardia.ott.R

class MoreDetailsActivity : ContentDetailActivity() {
    companion object {

        fun start(context: Context, content: Content) {
            val intent = Intent(context, MoreDetailsActivity::class.java)
            // The Content is passed under the key extra_content.
            intent.putExtra("extra_content", content)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the base setup has run first.
        showTitle(getString(R.string.more_details_title))
    }
}
