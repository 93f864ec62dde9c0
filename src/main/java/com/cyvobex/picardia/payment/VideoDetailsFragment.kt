/*
 * Content detail screen where the purchase, rental and pay-per-view hooks of the base class show
 * link messages through SubscriptionLinks instead of dialogs. newInstance passes the content under
 * ContentDetailFragment.contentKey, and the base class exposes it as content. The get-content
 * button navigates to the video detail screen via AppProviders.navigator. Metadata binding and
 * get-content button binding are overridden as empty, so the base behaviour for them does not run.
 */
package com.cyvobex.picardia.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.util.SubscriptionLinks
import com.cyvobex.ui_core.ui.fragments.ContentDetailFragment
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show
import app.dialog2.AppProviders
import com.picardia.ott.R
import com.cyvobex.boltplay.logging.Logger

class VideoDetailsFragment : ContentDetailFragment() {

    companion object {
        fun newInstance(appContent: Content): VideoDetailsFragment {
            val videoDetailsFragment = VideoDetailsFragment()

            val bundle =
                Bundle()
            bundle.putParcelable(ContentDetailFragment.contentKey, appContent)
            videoDetailsFragment.arguments = bundle

            return videoDetailsFragment
        }
        /**
         * Navigates with the fragment's current content. requireContext throws if the fragment is
         * detached.
         */
        private fun onPurchaseClick(videoDetailsFragment: VideoDetailsFragment, view: View) {
            AppProviders.navigator.goToVideoDetail(videoDetailsFragment.requireContext(),videoDetailsFragment.content)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.get_content_btn).setOnClickListener{
            onPurchaseClick(this, it)
        }
        // A timestamp of zero or less hides the rating count block.
        if (content.timestamp <= 0) {
            requireView().findViewById<View>(ViewIds.layout_rating_count).hide()
        }
    }

    override fun bindDescription() {
        var description: String?
        description = if (!TextUtils.isEmpty(content.image)) {
            content.image
        } else if (!TextUtils.isEmpty(content.description)) {
            content.description
        } else {
            ""
        }
        if (!TextUtils.isEmpty(description)) {
            requireView().findViewById<TextView>(ViewIds.video_description).setText(description)
        } else {
            requireView().findViewById<View>(ViewIds.video_description).hide()
        }
    }

    /**
     * Left empty, so the base metadata list is never bound.
     */
    override fun bindMetaDataList() {}

    /**
     * Episode details and rentals both show the rent message, while pay-per-view purchases use
     * their own message. Each is skipped when no context is attached.
     */
    override fun showEpisodeDetails(auxiliaryPackage: AuxiliaryPackage) {
        val context = context
        if (context != null) {
            SubscriptionLinks.showLinkMessage(context, R.string.dialog_subscription_message_rent)
        }
    }

    override fun showPurchaseDialog(auxiliaryPackage: AuxiliaryPackage, videoId: String) {
        val context = context
        if (context != null) {
            SubscriptionLinks.showLinkMessage(context, R.string.dialog_subscription_message_ppv)
        }
    }

    override fun showRentalDialog(auxiliaryPackage: AuxiliaryPackage) {
        val context = context
        if (context != null) {
            SubscriptionLinks.showLinkMessage(context, R.string.dialog_subscription_message_rent)
        }
    }

    override fun bindGetContentButton() {
    }

    /**
     * Shows the general metadata and the live label, and hides the live counter.
     */
    override fun updateLiveState() {
        requireView().findViewById<View>(ViewIds.layout_general_metadata).show()
        requireView().findViewById<View>(ViewIds.tvLive).show()
        requireView().findViewById<View>(ViewIds.liveCounterView).hide()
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("onActivityResult requestCode= $requestCode, resultCode= $resultCode")
        // Request code 1100 is handled here and never reaches the base class. It only logs when
        // the result is RESULT_OK, and every other code is passed to super.
        when (requestCode) {

            // payment request
            1100 ->{
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("PaymentDone")
                }
            }
            else ->{
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
