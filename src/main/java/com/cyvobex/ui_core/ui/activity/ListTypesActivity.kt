/*
 * Opens the filter screen for a list of purchase types from the intent, in the page container with
 * a back button.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import app.dialog2.AppProviders
import app.dialog2.PermissionGuardActivity
import com.picardia.ott.R

/**
 * The user's purchases of the types in the "EXTRA_LIST_TYPES" extra (add-ons, rentals, PPV), all
 * of them when the extra is missing.
 */
open class ListTypesActivity : PermissionGuardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_uiscreens)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // Without the extra, the activity uses the three default types.
        val types = intent.getStringArrayListExtra("EXTRA_LIST_TYPES") ?: defaultListTypes()
        // Added only on first creation; after recreation the restored fragment stays.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AppProviders.fragmentProvider.createFilterScreen(types))
                .commit()
        }
    }

    override fun onPausePlayer() {}

    companion object {
        /**
         * Builds a fresh list on each call, so callers may change it.
         */
        fun defaultListTypes(): ArrayList<String> = arrayListOf("addon", "ppv", "rental")
    }
}
