/*
 * Shows one channel's programme schedule as a full-screen dialog, with a horizontal list of items
 * and a dropdown for choosing the date. newInstance stores the channel id and name as arguments,
 * onCreate reads them back, and onCreateView asks the application to inject the presenter for that
 * channel id. onViewCreated then builds the list and the dropdown before requesting the first
 * schedule load. Date picks reach the presenter as a day offset from today, and taps on schedule
 * items are forwarded to it. Both dismissing and cancelling the dialog call presenter.onDestroy.
 */
package com.cyvobex.ott.player2.ui.schedule.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.cyvobex.ott.app_core.model.ScheduleItem
import com.cyvobex.ott.app_core.util.capitalizeFirst
import com.cyvobex.ott.app_core.util.getLocale
import com.cyvobex.ott.app_core.util.isSameDay
import com.cyvobex.ott.player2.R
import com.cyvobex.ott.player2.di.TvGuideInjector
import app.ui.util.SpaceItemDecoration
import app.ui.util.addDays
import app.view.ext.pxToDp
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Renders the TV Guide view.
 */
class TvGuideFragment : DialogFragment(), ScheduleAdapter.ScheduleItemListener {

    @Inject
    lateinit var presenter: SchedulePresenter

    /**
     * Created in setupRecyclerView with this fragment as its listener, so item taps come back
     * through onItemClick.
     */
    internal lateinit var adapter: ScheduleAdapter

    lateinit var layoutManager: LinearLayoutManager

    lateinit var channelId: String

    lateinit var channelName: String

    companion object {

        /**
         * The argument keys must match the ones onCreate reads, or onCreate will throw.
         */
        fun newInstance(channelId: String, channelName: String): TvGuideFragment {
            return TvGuideFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString("player_tv_guide_fragment_channel_id", channelId)
                            putString("player_tv_guide_fragment_channel_name", channelName)
                        }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument throws a NullPointerException, so instances have to be built through
        // newInstance.
        channelId = arguments?.getString("player_tv_guide_fragment_channel_id") ?: throw NullPointerException("Channel Id passed to PlayerTvGuideFragment can't be null")
        channelName = arguments?.getString("player_tv_guide_fragment_channel_name") ?: throw NullPointerException("Channel Name passed to PlayerTvGuideFragment can't be null")
    }

    /**
     * Injection happens here, after onCreate has set channelId and before onViewCreated first uses
     * the presenter. It throws a RuntimeException when the application context does not implement
     * TvGuideInjector.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (context?.applicationContext as? TvGuideInjector)?.injectTvGuide(this, channelId)
            ?: throw RuntimeException("You must implement TvGuideInjector in your Application Class to Proceed (Check ImpresaApp Class)")

        return inflater.inflate(R.layout.fragment_tv_guide, container, false)
    }

    override fun onStart() {
        // The !! throws if the fragment has no dialog window. Otherwise the window is stretched to
        // fill the screen in both directions.
        dialog?.window!!.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

        // Removing the window background leaves only the layout's own background visible.
        dialog?.window?.setBackgroundDrawable(null)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both setups run before the first load request.
        setupRecyclerView()
        setupDateDropdown()

        presenter.loadSchedule()

        requireView().findViewById<TextView>(R.id.channel_name_text).text = channelName

        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        adapter = ScheduleAdapter(this)
        // Horizontal and not reversed, so schedule items run from left to right.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        with(requireView().findViewById<RecyclerView>(R.id.schedule_recycler_view)) {
            layoutManager = this@TvGuideFragment.layoutManager
            // Falls back to a fixed spacing when the fragment has no context
            addItemDecoration(SpaceItemDecoration(this@TvGuideFragment.context?.let { pxToDp(10, it) } ?: 4, true, false))

            adapter = this@TvGuideFragment.adapter
        }
    }

    private fun setupDateDropdown() {
        val dates = presenter.getDatesList()
        // Each date gets a label. For three dates starting today the labels are "Today",
        // "Tomorrow" and then a date formatted as day, short month and year in the resources'
        // locale, with its first letter capitalized.
        val items = dates.map { scheduleDate ->
            when {
                scheduleDate.isSameDay(Date()) -> getString(R.string.today)
                scheduleDate.isSameDay(Date().addDays(1)) -> getString(R.string.tomorrow)
                else -> SimpleDateFormat("dd MMM yyyy", resources.getLocale()).format(scheduleDate).capitalizeFirst()
            }
        }
        // This is -1 when no date in the list falls on today, so the getItem call below relies on
        // today being in the list.
        val todayIndex = dates.indexOfFirst { schedeuleDate -> schedeuleDate.isSameDay(Date()) }

        with(requireView().findViewById<TextInputLayout>(R.id.date_dropdown_layout)) {
            val dropDown = editText
            (dropDown as? AutoCompleteTextView)?.let { autoCompleteTextView ->

                autoCompleteTextView.setAdapter(ArrayAdapter(requireContext(), R.layout.item_date_dropdown, items))
                autoCompleteTextView.setText(autoCompleteTextView.adapter.getItem(todayIndex) as String, false)
                // The presenter receives a day offset rather than a list position. With todayIndex
                // 2, picking position 4 loads offset 2 and picking position 0 loads offset -2.
                autoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
                    presenter.loadSchedule(position - todayIndex)
                }

                // Returning true consumes every touch, so the field never takes typed input. A
                // touch only opens the list and highlights the entry whose text is currently
                // shown.
                autoCompleteTextView.setOnTouchListener { _, _ ->
                    autoCompleteTextView.run {
                        showDropDown()
                        setListSelection((adapter as? ArrayAdapter<String>)!!.getPosition(text.toString()))
                        true
                    }
                }
            }
        }
    }

    override fun onItemClick(scheduleItem: ScheduleItem) {
        presenter.onItemClick(scheduleItem)
    }

    /**
     * The close button lands here, and the presenter is released before the dialog is torn down.
     */
    override fun dismiss() {
        presenter.onDestroy()
        super.dismiss()
    }

    /**
     * Back key and outside touches cancel the dialog without calling dismiss(), so the presenter
     * is released here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        presenter.onDestroy()
        super.onCancel(dialog)
    }
}
