/*
 * Lists downloaded videos in a RecyclerView through a VideoAdapter, with data loaded by a
 * DownloadsPresenter that is also handed to BaseVideosFragment through setPresenter. onCreate
 * builds the presenter, and onViewCreated binds the adapter to the current list. onResume checks
 * authManager.isPremium to choose between a guest placeholder frame and loading downloads, which
 * first checks for storage permission. The presenter answers through showSeries, which replaces
 * the list and toggles the empty placeholder. onVideosChanged redraws the list and asks for a
 * reload, and the presenter is disposed in onDestroyView.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.ui.mobile.R
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.repository.impl.DownloadItemsRepositoryImpl
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.custom.GuestPlaceholderLayout
import com.cyvobex.ui_core.ui.presenter.DownloadsPresenter
import com.cyvobex.ui_core.ui.callbacks.SeriesView
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class DownloadedVideosFragment : BaseVideosFragment(), SeriesView {

    protected lateinit var mPresenter: DownloadsPresenter
    /**
     * Replaced, not mutated in place, by showSeries, which then hands the new list to the adapter.
     */
    private var downloadedVideos: MutableList<DetailedTitle> = mutableListOf()
    /**
     * Null until onViewCreated, so the adapter calls made through ?. do nothing before the view
     * exists.
     */
    private var adapter: VideoAdapter? = null

    companion object {

        fun newInstance(): DownloadedVideosFragment {
            return DownloadedVideosFragment().apply {
                // An empty Bundle, so arguments is non-null even though nothing is stored in it.
                arguments = Bundle()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.dispose()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloaded_videos, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (AppController.getInstance().authManager.isPremium) {
            showContent()
        } else {
            loadContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .layoutManager = LinearLayoutManager(context)
        adapter = VideoAdapter(downloadedVideos, this)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun showContent() {
        // The frame is cleared before the new placeholder is added, so repeated onResume calls
        // leave exactly one placeholder in it.
        val placeholder = createGuestPlaceholder()
        requireView().findViewById<View>(R.id.recycler).hide()
        requireView().findViewById<View>(R.id.frameGuestUserPlaceholder).show()
        requireView().findViewById<FrameLayout>(R.id.frameGuestUserPlaceholder)
            .removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.frameGuestUserPlaceholder)
            .addView(placeholder)
    }

    /**
     * Fills the GuestPlaceholderLayout's image, texts and button by id. The button opens the
     * subscription screen.
     */
    private fun createGuestPlaceholder(): View {
        val layout = GuestPlaceholderLayout(requireContext())
        layout.findViewById<AppCompatImageView>(R.id.image_placeholder).setImageResource(R.drawable.ic_downloads_guest)
        layout.findViewById<TextView>(R.id.text_placeholder_primary).setText(R.string.downloads_guest_title)
        layout.findViewById<TextView>(R.id.text_placeholder_secondary).setText(R.string.downloads_guest_message)
        layout.findViewById<Button>(R.id.button_placeholder_action).setText(R.string.downloads_guest_action)
        layout.findViewById<Button>(R.id.button_placeholder_action).setOnClickListener {
            AppProviders.navigator.goToSubscription(requireContext())
        }
        return layout
    }

    /**
     * Open for subclasses, but it must set mPresenter, which onResume, the permission result and
     * onDestroyView use without a check.
     */
    open fun initPresenter() {
        val appController = AppController.getInstance()
        mPresenter = DownloadsPresenter(
            this, DownloadItemsRepositoryImpl(
                appController.playerService,
                appController.syncRepository
            ), appController.playerService,
            appController.downloadManager,
            appController.services,
            AnalyticsTracker.getInstance()
        )
        setPresenter(mPresenter)
    }

    open fun loadContent() {
        // When permission is missing, the request result arrives in onRequestPermissionsResult
        // instead of loading here.
        if (hasStoragePermission()) mPresenter.loadDownloads()
        else requestStoragePermission()
    }

    override fun onLockIconClicked(video: DetailedTitle) {
        context?.let { safeContext ->
            AppProviders.navigator.goToVideoViewActivity(safeContext, video)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 220 leads to loadDownloads here.
        if (requestCode == 220) {
            mPresenter.loadDownloads()
        }
    }

    /**
     * The parameter shadows the field, hence this. For example, an empty list shows
     * layoutPlaceholder, and a list of three hides it.
     */
    override fun showSeries(downloadedVideos: List<DetailedTitle>) {
        this.downloadedVideos = downloadedVideos.toMutableList()
        adapter?.videos = this.downloadedVideos
        if (downloadedVideos.isEmpty()) {
            requireView().findViewById<View>(R.id.layoutPlaceholder).show()
        } else {
            requireView().findViewById<View>(R.id.layoutPlaceholder).hide()
        }
    }

    override fun refresh() {
        requireView().findViewById<View>(R.id.layoutPlaceholder).show()
    }

    override fun onVideosChanged() {
        // Redraws the current list first; the reload then delivers fresh data through showSeries.
        adapter?.notifyDataSetChanged()
        mPresenter.loadDownloads()
    }

    override fun onPlayClicked(video: DetailedTitle) {
        // Same navigation as onLockIconClicked; nothing happens while the fragment is detached.
        context?.let { safeContext ->
            AppProviders.navigator.goToVideoViewActivity(safeContext, video)
        }
    }
}
