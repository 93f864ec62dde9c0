/*
 * Shows a Content's detail screen: it reads the parcelled content from the intent and places the
 * fragment that AppProviders creates for it in the page container.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.PermissionGuardActivity
import com.cyvobex.ott.app_core.model.Content
import com.picardia.ott.R

/**
 * More details (author and tags) of the content in the "extra_content" extra.
 */
open class ContentDetailActivity : PermissionGuardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_uiscreens)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // Without the extra, creation throws.
        val content: Content = intent.getParcelableExtra("extra_content")
            ?: throw Exception("Content passed to activity is null")
        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AppProviders.fragmentProvider.createVideoDetailScreen(content))
                .commit()
        }
    }

    /**
     * Sets the page title text; nothing here calls it.
     */
    fun showTitle(title: String) {
        findViewById<TextView>(R.id.tvPageTitle).text = title
    }

    override fun onPausePlayer() {}
}
