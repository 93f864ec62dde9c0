/*
 * Shows profiles with a logo, a name and a selected or unselected marker, and lets the user toggle
 * a single selected profile by tapping. selectedPosition is the only selection state: clicks
 * change it and call notifyDataSetChanged, after which bind redraws each row from it. The callback
 * receives onProfileSelected both from clicks and from every bind of the selected row, and
 * onProfileUnselected when the selected row is tapped again.
 */
package com.cyvobex.ui_core.ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.bumptech.glide.load.Transformation
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.util.inflateView

class ProfileAdapter(
    private val mProfiles: List<ChannelInfo>,
    private val mCallback: ProfileCallback,
    selectedPosition: Int,
    private val transformations: List<Transformation<Bitmap>>? = null
) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Out-of-range starting positions, for example -1 or the list size, become NO_POSITION, so
     * selectedProfile never indexes outside the list at the start.
     */
    private var selectedPosition = if (selectedPosition < 0 || selectedPosition >= mProfiles.size) NO_POSITION else selectedPosition

    val selectedProfile: ChannelInfo?
        get() = if (selectedPosition == NO_POSITION) {
            null
        } else {
            mProfiles[selectedPosition]
        }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.bind(mProfiles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder =
        ProfileViewHolder(parent.inflateView(LayoutRes.itemProfile))

    override fun getItemCount() = mProfiles.size

    inner class ProfileViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        init {
            containerView.setOnClickListener { view ->
                if (selectedPosition == NO_POSITION) {
                    mCallback.onProfileSelected()
                }

                // Tapping the selected row clears the selection, and tapping any other row moves
                // the selection there, so at most one row is selected.
                if (selectedPosition == adapterPosition) {
                    selectedPosition = NO_POSITION
                    mCallback.onProfileUnselected()
                    // A full refresh is needed because both the previously selected row and the
                    // tapped row must redraw.
                    notifyDataSetChanged()
                } else {
                    selectedPosition = adapterPosition
                    notifyDataSetChanged()
                }
            }
        }

        fun bind(profile: ChannelInfo) {
            val request = GlideHelper.with(containerView.findViewById<ImageView>(IdRes.ivProfileImage))
                .load(profile.logo)
            // Optional transformations are spread onto the request before the placeholder and the
            // target are set.
            transformations?.let { request.applyTransforms(*it.toTypedArray()) }
            request.placeholderRes(DrawableRes.profilePlaceholder)
                .into(containerView.findViewById<ImageView>(IdRes.ivProfileImage))
            containerView.findViewById<TextView>(IdRes.tvProfileName).text =
                profile.name
            // The selected row is drawn fully opaque and notifies the callback on every bind, so
            // onProfileSelected fires again each time this row rebinds.
            if (selectedPosition == adapterPosition) {
                GlideHelper.with(itemView.context)
                    .load(DrawableRes.profileSelected)
                    .into(containerView.findViewById<ImageView>(IdRes.ivProfileSelection))
                containerView.findViewById<RelativeLayout>(IdRes.rlProfileContainer).alpha =
                    1f
                mCallback.onProfileSelected()
            } else {
                GlideHelper.with(itemView.context)
                    .load(DrawableRes.profileUnselected)
                    .into(containerView.findViewById<ImageView>(IdRes.ivProfileSelection))
                // Unselected rows are drawn at half opacity.
                containerView.findViewById<RelativeLayout>(IdRes.rlProfileContainer).alpha =
                    0.5f
            }
        }
    }

    interface ProfileCallback {
        fun onProfileUnselected()
        fun onProfileSelected()
    }
}
