/*
 * Runs the start-up decision and turns each outcome into navigation. onCreate lets a subclass
 * supply the presenter through initPresenter and setPresenter, then starts the flow. The presenter
 * answers through the DownloadView callbacks, and each callback opens the next screen and finishes
 * this one so back never returns here. The retry button restarts the same flow after a failure.
 */
package com.cyvobex.ui_core.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog2.AppProviders
import app.dialog2.PermissionGuardActivity
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.callbacks.DownloadView
import com.cyvobex.ui_core.ui.presenter.SplashPresenter
import com.picardia.ott.R

/**
 * Start screen: runs the SplashPresenter flow and routes to home, login, a deep-linked video or a
 * notification link. Subclasses build the presenter in initPresenter and hand it to setPresenter.
 */
open class SplashActivity2 : PermissionGuardActivity(), DownloadView {

    /**
     * Set only through setPresenter; reading it before then throws, which is why onDestroy checks
     * isInitialized.
     */
    private lateinit var splashPresenter: SplashPresenter

    open fun initPresenter() {}

    fun setPresenter(presenter: SplashPresenter) {
        splashPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_uiscreens)
        findViewById<View>(R.id.btnSplashRetry).setOnClickListener { startFlow() }
        // The override must call setPresenter here, or the next line throws because
        // splashPresenter is still uninitialized.
        initPresenter()
        findViewById<TextView>(R.id.tvSplashVersion).text = splashPresenter.getAppVersion()
        startFlow()
    }

    /**
     * Shared by the first start and by retry: it clears the retry view and shows progress before
     * the presenter runs again.
     */
    private fun startFlow() {
        hideOverlay()
        findViewById<View>(R.id.splashProgress).visibility = View.VISIBLE
        splashPresenter.startFlow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so that a destroy before setPresenter ran does not throw.
        if (::splashPresenter.isInitialized) splashPresenter.dispose()
    }

    override fun onPausePlayer() {}

    /** Shows the retry view after a failed start. */
    override fun showOverlay() {
        findViewById<View>(R.id.splashRetryLayout).visibility = View.VISIBLE
    }

    override fun hideOverlay() {
        findViewById<View>(R.id.splashRetryLayout).visibility = View.GONE
    }

    /**
     * Only hides the progress indicator; onDownloadCancel calls it before showing the update
     * dialog.
     */
    override fun pauseDownloads() {
        findViewById<View>(R.id.splashProgress).visibility = View.GONE
    }

    /** Start is done: opens home. */
    override fun onDownloadStart() {
        AppProviders.navigator.goToHome(this)
        finish()
    }

    /** A deep link or notification named a video: home first, then its details. */
    override fun addDownload(content: Content) {
        // Home is started first so that it sits under the video screen when the user goes back.
        AppProviders.navigator.goToHome(this)
        AppProviders.navigator.goToVideoViewActivity(this, content)
        finish()
    }

    /** A notification carried a plain link: home first, then the link. */
    override fun setDownloadPath(path: String) {
        AppProviders.navigator.goToHome(this)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
        finish()
    }

    /** Signed in but no profile chosen yet. */
    override fun clearDownloads() {
        AppProviders.navigator.goToSettings(this)
        finish()
    }

    /** Not signed in: opens the login screen. */
    override fun onDownloadComplete() {
        AppProviders.navigator.goToSubscription(this)
        finish()
    }

    /** The app's version is too old: only updating goes on. */
    override fun onDownloadCancel() {
        pauseDownloads()
        // The first lambda finishes this screen and the second opens this package's store page
        // through a market: link, so neither path continues into the app.
        AppProviders.dialogProvider.createForceUpdateDialog(this, { finish() }) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }.showDialog()
    }

    /** The user's token expired: login opens. */
    override fun resumeDownloads() {
        // Reuses onDownloadComplete's navigation.
        onDownloadComplete()
    }
}
