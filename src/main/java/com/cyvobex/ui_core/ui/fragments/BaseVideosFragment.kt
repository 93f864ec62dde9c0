/*
 * Serves as the shared base for screens that list videos and let the user download, cancel, delete
 * or play them, handing each action to a VideoListPresenter that setPresenter must inject before
 * any of these calls. Between onStart and onStop it listens for local broadcasts. Progress updates
 * record which video is active, queue or completion events clear it, and both ask the subclass to
 * redraw through onVideosChanged. A download request first passes ensureLoggedIn and then waits
 * for the storage permission, with the video parked in pendingVideo until the permission result
 * arrives. Several BaseView callbacks are answered by opening dialogs or navigating through
 * AppProviders.
 */
package com.cyvobex.ui_core.ui.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog2.AppProviders
import app.dialog2.R
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.presenter.VideoListPresenter
import com.cyvobex.ui_core.ui.callbacks.BaseView

abstract class BaseVideosFragment : Fragment(),
        VideoAdapter.VideoActionListener,
        BaseView {
    /**
     * This is lateinit, so any action or receiver that fires before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBaseVideosPresenter: VideoListPresenter

    fun setPresenter(presenter: VideoListPresenter) {
        mBaseVideosPresenter = presenter
    }
    /**
     * Holds the video_id from the last progress_changed broadcast, and queue_changed or a download
     * result action resets it to null. For example, an extra of "a1" makes isDownloading true only
     * for the title whose token is "a1".
     */
    private var currentVideoId: String? = null
    /**
     * Holds at most one video waiting on the storage permission, so a second request before the
     * result replaces the first.
     */
    private var pendingVideo: DetailedTitle? = null
    /**
     * Read once in onCreate from isPremium() and never refreshed while this fragment instance
     * lives.
     */
    private var isLoggedIn = false

    private val queueChangedReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            currentVideoId = null
            onVideosChanged()
        }

    }

    private val progressChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            currentVideoId = intent.getStringExtra("video_id")
            onVideosChanged()
        }

    }

    /**
     * Each of its actions is also in queueIntentFilter, so one download result both resumes
     * downloads here and clears currentVideoId in queueChangedReceiver.
     */
    private val downloadSucceededReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshVideos()
        }
    }

    abstract fun onVideosChanged()

    private fun refreshVideos() {
        mBaseVideosPresenter.resumeDownloads()
    }

    private fun clearPendingVideo() {
        pendingVideo = null
    }
    private fun resumePendingDownload() {
        // Plays the video only if one is parked, then clears it so that a later permission result
        // does nothing.
        pendingVideo?.let {
            mBaseVideosPresenter.playVideo(it)
            pendingVideo = null
        }
    }

    /**
     * The guest check runs before the permission check, so a blocked request never reaches the
     * system permission prompt.
     */
    override fun onDownloadRequested(video: DetailedTitle) {
        if (ensureLoggedIn()) {
            return
        }
        if (!hasStoragePermission()) {
            pendingVideo = video
            requestStoragePermission()
        } else {
            mBaseVideosPresenter.playVideo(video)
        }
    }

    override fun isDownloading(video: DetailedTitle): Boolean {
        return currentVideoId != null && currentVideoId == video.token
    }

    override fun onDownloadCancelled(video: DetailedTitle) {
        mBaseVideosPresenter.cancelDownload(video)
    }

    override fun isDownloaded(video: DetailedTitle): Boolean {
        return mBaseVideosPresenter.isVideoDownloaded(video)
    }

    override fun onDeleteRequested(video: DetailedTitle) {
        mBaseVideosPresenter.deleteDownload(video)
    }

    override fun isLocked(appContent: Content): Boolean{
        return mBaseVideosPresenter.isContentAccessible(appContent)
    }

    override fun isDownloadPending(video: DetailedTitle): Boolean {
        return mBaseVideosPresenter.isVideoInProgress(video)
    }

    override fun showItems(appVideos: List<Title>, invalidItems: Int, playlistId: String?) {
        this.context?.let {
            AppProviders.navigator.goToPlayer(it, appVideos, invalidItems, token = playlistId)
        }
    }

    override fun clearItems() {
        this.context?.let {
            AppProviders.dialogProvider.createDownloadNotSupportedDialog(it).showDialog()
        }
    }

    /**
     * Reports false while the fragment is detached.
     */
    protected fun hasStoragePermission(): Boolean {
        return this.context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    protected fun requestStoragePermission() {
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), EXTERNAL_STORAGE_PERMISSION)
    }

    /**
     * Only EXTERNAL_STORAGE_PERMISSION is handled here. A denial drops the parked video, and a
     * grant hands it to the presenter.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            EXTERNAL_STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.context, getString(R.string.permission_storage_denied), Toast.LENGTH_LONG).show()
                    clearPendingVideo()
                } else {
                    Toast.makeText(this.context, R.string.permission_storage_granted, Toast.LENGTH_LONG).show()
                    resumePendingDownload()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authManager = AppController.getInstance().authManager
        isLoggedIn = authManager.isPremium()
    }

    // Shows the guest dialog and returns true when the action has to be blocked.
    protected fun ensureLoggedIn(): Boolean {
        if (!isLoggedIn) { return false }
        // The dialog's action opens the subscription screen.
        AppProviders.dialogProvider.createGuestUserDialog(requireContext()) {
            AppProviders.navigator.goToSubscription(requireContext())
        }.showDialog()
        return true
    }

    /**
     * Registering here and unregistering in onStop keeps the three receivers active only while the
     * fragment is started. A broadcast sent while it is stopped is missed, and currentVideoId
     * keeps its old value.
     */
    override fun onStart() {
        super.onStart()
        context?.let {
            val downloadListenerIntentFilter = IntentFilter()
            downloadListenerIntentFilter.addAction("add_download_succeeded")
            downloadListenerIntentFilter.addAction("delete_download_succeeded")
            downloadListenerIntentFilter.addAction("add_download_succeeded")
            downloadListenerIntentFilter.addAction("download_succeeded")
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    downloadSucceededReceiver,
                    downloadListenerIntentFilter
            )
            val queueIntentFilter = IntentFilter()
            queueIntentFilter.addAction("queue_changed")
            queueIntentFilter.addAction("add_download_succeeded")
            queueIntentFilter.addAction("delete_download_succeeded")
            queueIntentFilter.addAction("add_download_succeeded")
            queueIntentFilter.addAction("download_succeeded")
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    queueChangedReceiver,
                    queueIntentFilter
            )
            val progressIntentFilter = IntentFilter()
            progressIntentFilter.addAction("progress_changed")
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    progressChangedReceiver,
                    progressIntentFilter
            )
        }
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(downloadSucceededReceiver)
            LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(queueChangedReceiver)
            LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(progressChangedReceiver)
        }
    }

    /**
     * Opens the player with just the selected title, and does nothing while detached.
     */
    override fun onItemSelected2(appVideo: Title) {
        this.context?.let {
            AppProviders.navigator.goToPlayer(it, listOf(appVideo))
        }
    }

    /**
     * Toast.makeText with an Int uses the string-resource overload, so code must be a valid string
     * resource id, otherwise Resources.NotFoundException is thrown.
     */
    override fun showErrorCode(code: Int) {
        this.context?.let { Toast.makeText(it, code, Toast.LENGTH_SHORT).show() }
    }

    override fun showEmpty() {
        this.context?.let {
            AppProviders.dialogProvider.createWifiDownloadDialog(it).showDialog()
        }
    }

    override fun hideProgress() {
        this.context?.let {
            AppProviders.dialogProvider.createDownloadLimitDialog(it).showDialog()
        }
    }

    /**
     * position and plan go straight into the dialog, and its callback opens the downloads screen.
     */
    override fun setItemState(position: Int, plan: SubscriptionPlan?) {
        this.context?.let { context ->
            AppProviders.dialogProvider.createGetContentDialog(context, position, plan) {
            AppProviders.navigator.goToDownloads(context)

            }.showDialog()
        }
    }

    companion object {
        /**
         * This request code is passed to requestPermissions and matched in
         * onRequestPermissionsResult, which ignores every other code.
         */
        private const val EXTERNAL_STORAGE_PERMISSION = 220
    }
}
