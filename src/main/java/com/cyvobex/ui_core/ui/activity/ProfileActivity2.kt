/*
 * Works with ProfilePresenter2: onCreate starts loading, and the presenter calls back showPage
 * with the profiles and the current index. Continue sends the adapter's selection to
 * selectProfile. Once the presenter reports through showEmptyState, the activity goes home and
 * finishes.
 */
package com.cyvobex.ui_core.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.PermissionGuardActivity
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ui_core.ui.adapter.ProfileAdapter
import com.cyvobex.ui_core.ui.callbacks.EpisodeListView
import com.cyvobex.ui_core.ui.presenter.ProfilePresenter2
import com.picardia.ott.R

/**
 * Profile picker: lists the app config's profiles, and Continue makes the chosen one active (its
 * push topics follow), then opens home.
 */
open class ProfileActivity2 : PermissionGuardActivity(), EpisodeListView, ProfileAdapter.ProfileCallback {

    /**
     * Created in onCreate before loadProfiles, so every callback can use it.
     */
    protected lateinit var presenter: ProfilePresenter2
    /**
     * Null until showPage runs, so a Continue tap before that passes null to selectProfile.
     */
    protected var profileAdapter: ProfileAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_uiscreens)
        val appController = AppController.getInstance()
        presenter = ProfilePresenter2(this, appController.eventSender, appController.analytics)
        findViewById<View>(R.id.btnProfileContinue).setOnClickListener {
            presenter.selectProfile(profileAdapter?.selectedProfile)
        }
        presenter.loadProfiles()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun onPausePlayer() {}

    override fun showPage(profiles: List<ChannelInfo>, currentIndex: Int) {
        // Each call builds a new adapter with currentIndex and this activity as its callback.
        profileAdapter = ProfileAdapter(profiles, this, currentIndex)
        findViewById<RecyclerView>(R.id.rvProfiles).apply {
            layoutManager = LinearLayoutManager(this@ProfileActivity2)
            adapter = profileAdapter
        }
    }

    /** The chosen profile is active. */
    override fun showEmptyState() {
        // finish keeps back from home from returning to the picker.
        AppProviders.navigator.goToHome(this)
        finish()
    }

    override fun onProfileSelected() {
        // The adapter's selection callbacks switch the Continue button on and off.
        findViewById<View>(R.id.btnProfileContinue).isEnabled = true
    }

    override fun onProfileUnselected() {
        findViewById<View>(R.id.btnProfileContinue).isEnabled = false
    }
}
