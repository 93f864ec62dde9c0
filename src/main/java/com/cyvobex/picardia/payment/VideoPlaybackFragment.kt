/*
 * "More like this" list whose play actions first check login: each entry point returns early when
 * ensureLoggedIn returns true, and otherwise asks the presenter to play the title. newInstance
 * stores the title under "video". Selecting a plan item shows a subscription message through
 * SubscriptionLinks.
 */
package com.cyvobex.picardia.payment

import android.os.Bundle
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.picardia.util.SubscriptionLinks
import com.cyvobex.ui_core.ui.fragments.MoreLikeThisFragment
import app.dialog2.config.ListTemplate

open class VideoPlaybackFragment : MoreLikeThisFragment() {
    companion
    object {
        fun newInstance(video: DetailedTitle): MoreLikeThisFragment {
            val fragment = VideoPlaybackFragment()
            val bundle = Bundle()
            bundle.putParcelable("video", video)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPlayClicked(video: DetailedTitle) {
        if (ensureLoggedIn()) return
        mPresenter.playVideo(video)
    }

    override fun onVideoSelected(content: Content, videoConfig: ListTemplate) {
        // Only DetailedTitle items are played directly. Any other content goes to the base
        // handling with its list template.
        if (content is DetailedTitle) {
            if (ensureLoggedIn()) return
            mPresenter.playVideo(content)
        } else {
            super.onVideoSelected(content, videoConfig)
        }
    }

    override fun setItemState(position: Int, item: SubscriptionPlan2?) {
        val context = context
        if (context != null) {
            SubscriptionLinks.showSubscriptionMessage(
                context,
                item
            )
        }
    }

    /**
     * Tapping the lock icon follows the same login check and play path as the play button.
     */
    override fun onLockIconClicked(video: DetailedTitle) {
        if (ensureLoggedIn()) return
        mPresenter.playVideo(video)
    }
}
