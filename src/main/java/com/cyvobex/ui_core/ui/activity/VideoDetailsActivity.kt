/*
 * Shows the content item from the "clicked_video" extra in two containers: the episode screen in
 * one, and in the other a subscription or payment screen chosen by the item's count. onCreate
 * sends the user to the splash screen and finishes if firestoreManager is not initialized;
 * otherwise it builds the screens and the back button. onLoad replaces the main container with a
 * category fragment on the back stack.
 */
package com.cyvobex.ui_core.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog2.PermissionGuardActivity
import app.base.ui.R
import app.dialog2.AppProviders as UiCore
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ui_core.ui.actions.LoadListener

/**
 * Activity for displaying detailed information about the content passed in its intent extras.
 */
open class VideoDetailsActivity : PermissionGuardActivity(), LoadListener {

    /**
     * Never reassigned, so setContentView always uses activity_video_details.
     */
    private var layoutId: Int = R.layout.activity_video_details

    private fun navigateBack() {
        onBackPressed()
    }

    private fun onBackButtonClick(v: View) {
        navigateBack()
    }

    override fun onLoad() {
        // The token passed on is null when the extra is missing.
        val video: Content? = intent.extras?.getParcelable("clicked_video")
        val fragment = UiCore.fragmentProvider.createCategoryFragment(video?.token)

        // Adding to the back stack lets back return to the previous details fragment.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.video_details_container, fragment)
            .addToBackStack("TVGuide")
            .commit()
    }

    /**
     * Throws when the extra is missing. A count of 1 casts the content to DetailedTitle and a
     * count of 0 casts it to SeasonGroup; any other count leaves the extra container unchanged.
     * Both replacements are committed in one transaction.
     */
    open fun showContentDetails() {
        val content: Content? = intent.extras?.getParcelable("clicked_video")
        if (content == null) throw Exception("Content passed to activity is null");

        val contentFragment = UiCore.fragmentProvider.createEpisodeScreen(content)
        
        var transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.video_details_container, contentFragment)
            
        // the fragment in the second container depends on the content type
        if (content.count == 1) {
            transaction.replace(R.id.video_extra_container, UiCore.fragmentProvider.createSubscriptionScreen(content as DetailedTitle))
        } else if (content.count == 0) {
            transaction.replace(R.id.video_extra_container, UiCore.fragmentProvider.createPaymentScreen(content as SeasonGroup))
        }
        
        transaction.commit()
    }

    /**
     * Sends a refresh broadcast when request 1100 finishes with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes go to super. Request 1100 with any result other than RESULT_OK is
        // consumed without action.
        if (requestCode == 1100) {
            if (resultCode == Activity.RESULT_OK) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_refresh_activity"))
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // This check runs before showContentDetails. The return stops the rest of setup once
        // finish has been called.
        if (!AppController.getInstance().firestoreManager.isInitialized()) {
            UiCore.navigator.goToSplash(this)
            finish()
            return
        }
        
        showContentDetails()

        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { view: View ->
            onBackButtonClick(view)
        }
    }

    companion object {
        

    }
}
