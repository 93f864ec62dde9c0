/*
 * Shows a list of Content in a grid and passes taps and lock checks on to a Listener. newInstance
 * puts the list in the arguments, onCreate moves it into mVideos, and onViewCreated installs a
 * GridLayoutManager and the adapter from createAdapter. The listener is cleared in onDetach, so
 * callbacks after detach go nowhere.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.IntegerRes
import app.dialog2.LayoutRes
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter

open class VideoGridFragment: Fragment(), VideoTypeAdapter.VideoSelectionListener {
    private var listener: Listener? = null
    protected lateinit var mVideos: ArrayList<Content>
    /**
     * Passed to VideoTypeAdapter, while the grid's span comes from the grid_span_count integer
     * resource, so the two values are set separately.
     */
    protected open val columnCount: Int = 3
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = GridLayoutManager(context, resources.getInteger(IntegerRes.grid_span_count))
        requireView().findViewById<RecyclerView>(IdRes.rvVideos).layoutManager = manager
        requireView().findViewById<RecyclerView>(IdRes.rvVideos).adapter = createAdapter()
    }

    /**
     * Open so subclasses can supply another adapter; the default uses columnCount, mVideos and a
     * default ListTemplate.
     */
    open fun createAdapter(): RecyclerView.Adapter<*> {
        return VideoTypeAdapter(columnCount, mVideos, this, ListTemplate())
    }

    override fun onVideoSelected(video: Content, videoConfig: ListTemplate) {
        listener?.onVideoSelected(video)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes the callbacks when there is one, otherwise the host
        listener = (parentFragment as Listener?) ?: context as Listener
    }

    /**
     * Returns the listener's isVideoSelectable result, or false when no listener is attached.
     */
    override fun isLocked(video: Content): Boolean {
        return listener?.isVideoSelectable(video) ?: false
    }

    override fun indexOf(video: Content): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list gives an empty grid, and removing the key afterwards means later reads of
        // the arguments, such as on recreation, find no list and take that empty fallback.
        mVideos = (arguments?.getParcelableArrayList<Content>("item_count")) ?: arrayListOf()
        arguments?.remove("item_count")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_video_grid, container, false)
    }

    interface Listener {
        fun isVideoSelectable(video: Content):Boolean
        fun onVideoSelected(video: Content)
    }

    companion object{
        fun newInstance(videoList: ArrayList<Content>) = VideoGridFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("item_count", videoList)
            }
        }
    }
}
