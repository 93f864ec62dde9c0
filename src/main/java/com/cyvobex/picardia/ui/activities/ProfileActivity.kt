/*
 * A ProfileActivity2 that lays out profiles in a vertical list whose images are center-cropped and
 * given rounded corners.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.features.image.RoundedCornersTransform
import com.cyvobex.ui_core.ui.activity.ProfileActivity2
import com.cyvobex.ui_core.ui.adapter.ProfileAdapter
import com.picardia.ott.R

class ProfileActivity : ProfileActivity2() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }

    /**
     * Each call builds a new layout manager and adapter, so the list is fully rebuilt.
     * currentIndex is passed to the adapter unchanged.
     */
    override fun showPage(profiles: List<ChannelInfo>, currentIndex: Int) {
        findViewById<RecyclerView>(ViewIds.rvProfiles).layoutManager =
            LinearLayoutManager(this)

        // Transforms run in list order: CenterCrop first, then rounded corners sized by
        // profile_item_radius.
        val bitmapTransform = listOf<BitmapTransformation>(
            CenterCrop(),
            RoundedCornersTransform(
                this.resources.getDimensionPixelSize(
                    R.dimen.profile_item_radius
                ), 0
            )
        )
        // Stored in the inherited profileAdapter field and also set on the RecyclerView, so both
        // refer to the same instance.
        profileAdapter =
            ProfileAdapter(
                profiles,
                this,
                currentIndex,
                bitmapTransform
            )
        findViewById<RecyclerView>(ViewIds.rvProfiles).adapter = profileAdapter
    }
}
