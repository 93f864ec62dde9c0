/*
 * Subclasses the shared video details screen without changes and adds a launcher. The launcher
 * packs the clicked Content under the "clicked_video" extra and starts this screen, with
 * HomeActivity placed as its parent when withParent is true.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.ui.activity.VideoDetailsActivity
import com.cyvobex.ui_core.util.startActivityWithParent

class VideoViewActivity  : VideoDetailsActivity() {
    companion object Launcher {
        fun launch(context: Context, clickedItem: Content, withParent: Boolean) {
            val intent = Intent(context, VideoViewActivity::class.java)
            intent.putExtra("clicked_video", clickedItem)

            if (withParent) {
                context.startActivityWithParent(HomeActivity::class.java, intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
