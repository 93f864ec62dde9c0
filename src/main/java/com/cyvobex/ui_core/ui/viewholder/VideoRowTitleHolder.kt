/*
 * A VideoListHolder whose row never shows a title. It runs the full parent bind and then hides the
 * title view, overriding whatever the parent chose from the row type, the position or an empty
 * list.
 */
package com.cyvobex.ui_core.ui.viewholder

import android.view.View
import app.dialog2.IdRes
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter.VideoSelectionListener
import com.cyvobex.ui_core.util.hide

class VideoRowTitleHolder constructor(containerView: View) : VideoListHolder(containerView) {

    override fun bind(
        viewType: Int, title: String, list: List<Content>?,
        videoConfig: ListTemplate,
        videoListener: VideoSelectionListener
    ) {
        super.bind(viewType, title, list, videoConfig, videoListener)

        containerView.findViewById<View>(IdRes.tvTitle).hide()
    }
}
