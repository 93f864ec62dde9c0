/*
 * Dialog that shows a fixed list of tracks in a full-screen bottom sheet and hands the tapped
 * track to onItemClick. onCreate sets the content view first, then setupBottomSheet finds the
 * sheet container, expands it and fills the recycler through populateTracks. The dialog itself is
 * the adapter's click listener.
 */
package com.cyvobex.ott.player2.ui.track

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.player.Dimens
import app.player.LayoutIds
import app.player.ViewIds
import app.ui.util.SpaceItemDecoration
import app.player.state.OttTrack
import app.ui.sheet.attrs.AttrIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class TrackBottomSheet(
    context: Context,
    private val tracks: List<OttTrack>,
    private val onItemClick: (OttTrack) -> Unit
) : BottomSheetDialog(context),
    TrackAdapter.TrackClickListener {

    /**
     * Built with this dialog as listener, so adapter taps come back through onTrackClick.
     */
    private val adapter = TrackAdapter(this)

    private fun populateTracks(list: List<OttTrack>) {
        adapter.submitList(list)
        // The non-null assertions throw if the layout has no track_recycler. Each call adds
        // another decoration, so this runs once per onCreate.
        findViewById<RecyclerView>(ViewIds.track_recycler)!!.addItemDecoration(SpaceItemDecoration(context.resources.getDimensionPixelSize(Dimens.ITEM_SPACING), true, true))
        findViewById<RecyclerView>(ViewIds.track_recycler)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(ViewIds.track_recycler)!!.adapter = adapter
    }


    private fun setupBottomSheet() {
        val bottomSheet = findViewById<FrameLayout>(AttrIds.design_bottom_sheet)
        // If the sheet container is not found, the list is never populated and the dialog opens
        // empty.
        if (bottomSheet != null) {
            // Open fully expanded without a collapsed peek and fill the whole screen
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            populateTracks(tracks)
        }
    }

    override fun onTrackClick(ottTrack: OttTrack) {
        // Dismisses before invoking the callback, so the callback runs with the sheet already
        // closing.
        dismiss()
        onItemClick.invoke(ottTrack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.track_sheet)
        setupBottomSheet()
    }

}
