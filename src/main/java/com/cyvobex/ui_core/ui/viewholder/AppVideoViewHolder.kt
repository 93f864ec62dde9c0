/*
 * Binds a DetailedTitle row through the parent VideoAdapter.VideoViewHolder bind, then writes a
 * relative time for the item's date into the RelativeTimeTextView.
 */
package com.cyvobex.ui_core.ui.viewholder

import android.view.View
import app.dialog2.IdRes
import app.dialog2.RelativeTimeStrings
import app.dialog2.ResourceIds
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.util.TimeUtils
import com.cyvobex.ui_core.ui.adapter.VideoAdapter

class AppVideoViewHolder(
    containerView: View,
    callback: VideoAdapter.VideoActionListener
) :
    VideoAdapter.VideoViewHolder(containerView, callback) {

    override fun bind(appVideo: DetailedTitle) {
        super.bind(appVideo)

        // The date goes to TimeUtils as epoch milliseconds, together with the string resources for
        // the just now, minutes and hours cases and a default resource.
        val relativeTime =
            TimeUtils.formatRelativeTime(
                appVideo.date.time, itemView.context,
                RelativeTimeStrings.justNow,
                RelativeTimeStrings.minutesAgo,
                RelativeTimeStrings.hoursAgo,
                ResourceIds.relativeTimeDefault
            )

        containerView.findViewById<RelativeTimeTextView>(IdRes.tvRelativeTime).text = relativeTime
    }
}
