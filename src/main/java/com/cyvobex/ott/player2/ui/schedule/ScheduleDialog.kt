/*
 * Shows a full-screen dialog holding a horizontal list of channels, with the selected channel
 * highlighted and scrolled into view. newInstance stores the channel list, the selected id and the
 * guide flag in the fragment arguments, and onCreate reads them back. onViewCreated wraps each
 * channel in a FlaggedValue and hands them to ChannelAdapter with this dialog as the callback.
 * Card and schedule clicks are logged and then relayed to the ScheduleListener given through
 * setListener, which is cleared on dismiss.
 */
package com.cyvobex.ott.player2.ui.schedule

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.LayoutIds
import app.player.ViewIds
import app.player.state.OttPlayerContent
import app.ui.util.FlaggedValue
import app.ui.util.SpaceItemDecoration
import app.ui.util.dpToPx
import timber.log.Timber
import com.cyvobex.ott.player2.ui.channels.ChannelAdapter

class ScheduleDialog : DialogFragment(), ChannelAdapter.ChannelListener {

    private var listener: ScheduleListener? = null

    /**
     * Both lateinit fields are assigned in onCreate, which the fragment lifecycle runs before
     * onViewCreated reads them.
     */
    private lateinit var selectedItemId: String
    private lateinit var channels: ArrayList<OttPlayerContent>

    /**
     * Overwritten in onCreate from the arguments.
     */
    private var hasTvGuide = true

    fun setListener(newListener: ScheduleListener) {
        listener = newListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutIds.dialog_schedule, container, false)

    /**
     * MATCH_PARENT on both axes makes the dialog window fill the screen, and the null background
     * drops the window's default background drawable.
     */
    override fun onStart() {
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        val dlp = dialog?.window!!.attributes

        dlp.width = width
        dlp.height = height

        dialog?.window?.attributes = dlp
        dialog?.window?.setBackgroundDrawable(null)

        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only channels whose id equals selectedItemId are flagged. If several share that id, each
        // is flagged, and indexOfFirst picks the first of them.
        val items: List<FlaggedValue<OttPlayerContent>> = channels.map { ch -> FlaggedValue(ch, selectedItemId == ch.id) }
        // This is -1 when no channel matches.
        val index = items.indexOfFirst { it.flag }

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(ViewIds.channels_list).also {
            it.adapter = ChannelAdapter(items, hasTvGuide, this)
            it.layoutManager = layoutManager
            it.addItemDecoration(SpaceItemDecoration(16.dpToPx()))
        }

        // The selected card is placed 64dp in from the list's start edge rather than flush with
        // it. For example, index 3 puts card 3's start 64dp into the visible list.
        layoutManager.scrollToPositionWithOffset(index, 64.dpToPx())

        requireView().findViewById<ImageButton>(ViewIds.close_button).setOnClickListener {
            dismiss()
        }
    }

    /**
     * With no listener set, or after dismiss, the click is only logged.
     */
    override fun onCardClicked(item: FlaggedValue<OttPlayerContent>) {
        Timber.d("onCardClicked")
        listener?.onCardClicked(item)
    }

    override fun onScheduleClicked(item: FlaggedValue<OttPlayerContent>) {
        Timber.d("onScheduleClicked")
        listener?.onScheduleClicked(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing channel list throws, so the dialog needs newInstance arguments.
        // Bundle.getBoolean returns false for an absent key, so the true fallback applies only
        // when arguments itself is null.
        channels = arguments?.getParcelableArrayList("args_channels") ?: throw Exception("list of channels can't be null")
        selectedItemId = arguments?.getString("args_selected_item_id") ?: ""
        hasTvGuide = arguments?.getBoolean("args_has_tv_guide") ?: true
    }

    /**
     * Dropping the listener here stops later clicks from reaching the host and releases the
     * reference to it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener = null
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * Método responsável por construir este fragmento.
         */
        fun newInstance(
            list: ArrayList<OttPlayerContent>,
            selectedItemId: String,
            hasTvGuide: Boolean
        ) = ScheduleDialog().apply {
            // These keys must match the ones read back in onCreate.
            arguments = Bundle().apply {
                putParcelableArrayList("args_channels", list)
                putString("args_selected_item_id", selectedItemId)
                putBoolean("args_has_tv_guide", hasTvGuide)
            }
        }
    }

    /**
     * The host implements this interface, and it receives the same two events as ChannelListener,
     * passed through unchanged.
     */
    interface ScheduleListener {
        fun onCardClicked(item: FlaggedValue<OttPlayerContent>)
        fun onScheduleClicked(item: FlaggedValue<OttPlayerContent>)
    }
}
