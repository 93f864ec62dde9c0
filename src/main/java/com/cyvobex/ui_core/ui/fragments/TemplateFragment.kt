/*
 * Shows a template's content lists in a recycler backed by ListsAdapter, with
 * HomeTemplatePresenter loading and holding the data. The calls run in lifecycle order: onAttach
 * demands a TemplateFragmentListener host, onCreate reads the template id and builds the
 * presenter, and onViewCreated sets up the adapter and recycler before calling loadHome. The
 * presenter reports back through the PlaybackView callbacks, which toggle the progress bar, the
 * placeholder and the recycler. The adapter pulls sections and items back from the presenter as a
 * ListDataProvider. Taps route to navigator screens or dialogs, and the presenter is disposed with
 * the view.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.CustomDialog
import app.dialog2.AppProviders
import app.base.ui.R
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.model.content.Episode
import com.cyvobex.ott.app_core.model.content.Section
import com.cyvobex.ui_core.ui.adapter.ListsAdapter
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.custom.BetterRecyclerView
import com.cyvobex.ui_core.ui.presenter.HomeTemplatePresenter
import com.cyvobex.ui_core.ui.callbacks.PlaybackView
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class TemplateFragment : Fragment(), PlaybackView, VideoTypeAdapter.VideoSelectionListener,
        ListsAdapter.ListDataProvider {

    /**
     * This is assigned in onCreate before initPresenter reads it; reading it earlier throws.
     */
    protected lateinit var mTemplateId : String

    private var menuItemType : Int? = null

    private var listener : TemplateFragmentListener? = null

    /**
     * This is assigned by initPresenter during onCreate, and every callback below assumes it is
     * initialized.
     */
    protected open lateinit var mTemplatePresenter : HomeTemplatePresenter

    /**
     * Subclasses can read the adapter but not replace it. A new one is created each time the view
     * is created.
     */
    protected var adapter : ListsAdapter? = null
        private set

    private var playbackHandle: CustomDialog? = null


    /**
     * This is captured once in onCreate from the auth manager's premium check and is not refreshed
     * afterwards.
     */
    private var loggedIn = false


    override fun onDestroyView() {
        super.onDestroyView()
        // This is paired with loadHome in onViewCreated, so presenter work started for a view is
        // disposed when that view is destroyed.
        mTemplatePresenter.dispose()
    }

    override fun showChannel(appContent: Content) {
        // When the fragment is detached, the context is null and nothing happens.
        context?.run {
            AppProviders.navigator.goToVideoViewActivity(this, appContent)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }



    override fun getTemplate(listId: String): Section? {
        return mTemplatePresenter.getQueryList(listId)
    }


    override fun onBack() {
        requireView().findViewById<View>(R.id.progressTemplate).hide()

        // Once loading ends, the placeholder replaces the recycler if every list came back empty;
        // otherwise the recycler is shown.
        if (mTemplatePresenter.isAllListsEmpty()) {
            requireView().findViewById<View>(R.id.layoutPlaceholder).show()
            requireView().findViewById<View>(R.id.recycler).hide()
        } else {
            requireView().findViewById<View>(R.id.layoutPlaceholder).hide()
            requireView().findViewById<View>(R.id.recycler).show()
        }
    }

    override fun showEmptyState() {
        requireView().findViewById<View>(R.id.layoutPlaceholder).show()
        requireView().findViewById<View>(R.id.progressTemplate).hide()
    }

    override fun onResume() {
        super.onResume()
        adapter?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with no lists, and content arrives later through showRecommendations.
        // The fragment fills both callback parameters.
        adapter = ListsAdapter(ArrayList(), this, this)
        requireView().findViewById<BetterRecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            setItemViewCacheSize(5)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            // The qualifier is needed because, inside apply, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@TemplateFragment.adapter
        }
        // Loading starts only after the recycler and adapter exist, because the result callbacks
        // touch both.
        mTemplatePresenter.loadHome()

    }

    /**
     * When loggedIn is true, this shows the guest-user dialog, whose action opens the subscription
     * screen, and returns false so the caller stops; otherwise it returns true.
     */
    protected fun ensureLoggedIn(): Boolean {
        if (loggedIn) {
            // show sign-in dialog
            AppProviders.dialogProvider.createGuestUserDialog(requireContext()) {
                AppProviders.navigator.goToSubscription(requireContext())
            }.showDialog()
            return false
        }
        return true
    }


    override fun onVideoSelected(video: Content, videoConfig: ListTemplate) {
        context?.let {
            // Content that requires login goes to the presenter only if ensureLoggedIn returns
            // true. All other content opens the video view directly.
            if (videoConfig.requiresLogin()) {
                if (ensureLoggedIn()) mTemplatePresenter.onContentClicked(video)
            } else {
                AppProviders.navigator.goToVideoViewActivity(it, video)
            }
        }
    }

    open fun initPresenter() {
        val appController = AppController.getInstance()
        // The template id is passed in, so mTemplateId must already be set; onCreate keeps that
        // order.
        mTemplatePresenter = HomeTemplatePresenter(this,
                mTemplateId,
                appController.configCache,
                appController.syncRepository,
                appController.accountManager,
                appController.userSettingsStorage,
                appController.eventSender,
                appController.downloadManager
        )
    }


    override fun showRecommendations(templateLists: List<Episode>) {
        adapter?.setLists(templateLists)
        requireView().findViewById<View>(R.id.recycler).show()
    }

    fun refresh() {
        mTemplatePresenter.loadHome()
    }

    override fun isLocked(video: Content): Boolean {
        return mTemplatePresenter.isSubscribedContent(video)
    }


    override fun onItemTap(appVideo: Title) {
        context?.run {
            AppProviders.navigator.goToPlayer(this, listOf(appVideo))
        }
    }

    override fun setItemState(vid: Int, status: SubscriptionPlan?) {
        // The dialog is built on the first call that has a context and is kept for the fragment's
        // lifetime. Later calls reshow that same dialog, built with the first vid and status.
        if (playbackHandle == null) {
            context?.let {
                playbackHandle = AppProviders.dialogProvider.createGetContentDialog(it, vid, status) {
                    AppProviders.navigator.goToDownloads(it)
                }
            }
        }

        // If the first call came without a context, the handle stays null and nothing is shown.
        playbackHandle?.showDialog()
    }


    override fun getListItems(listId: String): List<Content>? {
        return mTemplatePresenter.getListVideos(listId)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is TemplateFragmentListener) {
            // Throwing here fails the attach, so any host that does not implement the listener
            // interface cannot hold this fragment.
            throw RuntimeException("${requireContext()} must implement TemplateFragmentListener")
        }

        listener = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment created without this argument fails in onCreate.
        mTemplateId = arguments?.getString(KEY_TEMPLATE_ID) ?: throw Exception("templateId cant be null")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all. For example, a bundle holding just the template id gives 0.
        menuItemType = arguments?.getInt(KEY_MENU_ITEM_TYPE)

        // This must come after mTemplateId is assigned, because initPresenter passes that id to
        // the presenter.
        initPresenter()
        loggedIn = AppController.getInstance().authManager.isPremium()
    }


    override fun indexOf(video: Content): Int {
        // Only content whose count is 1 gets a progress value, and it is treated as a
        // DetailedTitle. Content with a count of 3, for example, returns 0.
        return if (video.count == 1) mTemplatePresenter.getProgressPercent(video as DetailedTitle) else 0
    }

    override fun showStatus(listId: String) {
        // The list with this id is removed from the adapter; a null adapter, before the view
        // exists, ignores the call.
        adapter?.removeListById(listId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_template_rv, container, false)
    }

    companion object {
        /**
         * These are the argument keys read in onCreate.
         */
        const val KEY_TEMPLATE_ID = "template"
        const val KEY_MENU_ITEM_TYPE = "menu_item_type"

    }

    /**
     * This interface has no members. onAttach only checks that the host implements it.
     */
    interface TemplateFragmentListener

}
