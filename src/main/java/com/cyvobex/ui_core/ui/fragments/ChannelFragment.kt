/*
 * Shows one channel's details and schedule. onCreate reads the channel id from the arguments, and
 * each onViewCreated builds a fresh DetailPresenter from AppController's push helper and sync
 * repository, passing the fragment itself as the ChannelView. It then shows a loading dialog and
 * asks the presenter for that channel. The overridden view methods fill the layout, and the
 * loading dialog is dismissed by either showSchedule or showError. onDestroyView disposes the
 * presenter, so each view instance has its own presenter.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.R
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.ScheduleItem
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.ui.adapter.ScheduleAdapter
import com.cyvobex.ui_core.ui.presenter.DetailPresenter
import com.cyvobex.ui_core.ui.callbacks.ChannelView
import com.cyvobex.ui_core.util.AppNavigator

class ChannelFragment : Fragment(), ChannelView {

    private lateinit var presenter: DetailPresenter

    /**
     * Set in onCreate, before any view callback that reads it.
     */
    private lateinit var channelId: String

    /**
     * Created on the first showLoading that has a context, then reused, including after the view
     * is recreated.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        return inflater.inflate(R.layout.fragment_channel, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or key throws, so the fragment has to be built through
        // newInstance with a non-null id. newInstance(null) stores null and ends up here too.
        channelId = arguments?.getString("channel_id") ?: throw RuntimeException("Invalid Channel ID")


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appController = AppController.getInstance()
        // A new presenter is built per view, and the previous one was disposed in onDestroyView.
        presenter          = DetailPresenter(appController.pushHelper, appController.syncRepository,this)


        // Loading starts each time the view is created. showLoading only needs a context.
        showLoading()
        presenter.loadDetails(channelId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disposing here ties the presenter's work to this view, since the next onViewCreated
        // builds a new one.
        presenter.dispose()
    }

    override fun showDetails(
        imageUrl: String?,
        title: String,
        description: String,
        subtitle: String?,
        secondaryText: String?,
        tertiaryText: String?,
        duration: String,
        startTime: String
    ) {
        // context!! throws if the fragment is detached when details arrive. The placeholder shows
        // until Glide finishes loading the image.
        GlideHelper.with(context!!).load(imageUrl)
                .placeholder(R.drawable.ic_channel_placeholder)
                .into(requireView().findViewById<ImageView>(R.id.ivChannelImage))


        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvStartTime).text = startTime
        requireView().findViewById<TextView>(R.id.tvDescription).text = description
        requireView().findViewById<TextView>(R.id.tvDuration).text = duration

        // A null optional text leaves that TextView with whatever text it already had.
        subtitle?.also {
            requireView().findViewById<TextView>(R.id.tvSubtitle).text = it
        }
        secondaryText?.also {
            requireView().findViewById<TextView>(R.id.tvSecondaryText).text = it
        }
        tertiaryText?.also {
            requireView().findViewById<TextView>(R.id.tvTertiaryText).text = it
        }
    }

    override fun showSchedule(scheduleItems: List<ScheduleItem>) {
        // The layout manager and a new adapter are set on every call, replacing any earlier
        // schedule list.
        requireView().findViewById<RecyclerView>(R.id.rvSchedule).layoutManager = LinearLayoutManager(context)
        val adapter                        = ScheduleAdapter(scheduleItems)
        requireView().findViewById<RecyclerView>(R.id.rvSchedule).adapter       = adapter

        // The loading dialog closes once the schedule arrives. On failure, showError
        // closes it instead.
        hideLoading()
    }

    private fun showLoading() {
        context?.let {
            // Without a context and with no earlier dialog, nothing is created, and dialog?.show()
            // below does nothing.
            if(dialog == null) dialog = AppNavigator.showLoadingDialog(it, null)
        }
        dialog?.show()
    }

    /**
     * An error only dismisses the loading dialog. No message is shown here.
     */
    override fun showError() = hideLoading()

    private fun hideLoading() {
        dialog?.dismiss()
    }

    companion object {
        fun newInstance(channelId: String?) : ChannelFragment {
            val fragment = ChannelFragment()
            val args = Bundle()
            // The key must match the one read in onCreate.
            args.putString("channel_id", channelId)
            fragment.arguments = args
            return fragment
        }
    }
}
