/*
 * Card row that shows the user's current and next plan names and the current plan's expiry.
 * Results come from UserPlansPresenter through render, and the presenter calls onUnbind
 * afterwards, which clears the shimmer on both plan placeholders. Rows are shown or hidden from
 * the model's nulls and from the current plan's first package price.
 */
package com.cyvobex.ui_core.ui.plans

import android.view.View
import android.widget.TextView
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.util.capitalizeFirst
import com.cyvobex.ui_core.R
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardViewHolder
import com.cyvobex.ui_core.util.getLocale
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show
import java.text.SimpleDateFormat
import java.util.Locale

open class UserPlansViewHolder(view: View) :
    CardViewHolder<UserPlansSettingsModel>(view) {

    private val rootView: View = view
    override fun getCard(): BaseCard<UserPlansSettingsModel> = presenter

    /**
     * Open so that a subclass can supply a different presenter; the download manager is passed as
     * the subscription source.
     */
    protected open val presenter = UserPlansPresenter(
        this,
        AppController.getInstance().downloadManager,
        AppController.getInstance().authManager
    )

    private val shimmer: Shimmer = Shimmer.AlphaHighlightBuilder().setAutoStart(false).build()

    /**
     * Called by the presenter after each result, so the shimmer placeholders stop once data or an
     * error arrives.
     */
    override fun onUnbind() {
        super.onUnbind()
        containerView.findViewById<ShimmerFrameLayout>(R.id.shimmerCurrentPlan).setShimmer(null)
        containerView.findViewById<ShimmerFrameLayout>(R.id.shimmerNextPlan).setShimmer(null)
    }


    override fun render(data: UserPlansSettingsModel) {

        containerView.findViewById<TextView>(R.id.tvCurrentPlan).text = data.currentPlan?.name
        containerView.findViewById<TextView>(R.id.tvNextPlan).text = data.nextPlan?.name

        data.currentPlanExpiry?.let {
            containerView.findViewById<View>(R.id.tvCurrentPlanExpiry).show()
            // Uses the context's locale if there is one, else the default locale, so month names
            // follow the app language; capitalizeFirst is applied to the formatted text.
            val locale: Locale = itemView.context.getLocale() ?: Locale.getDefault()
            val expiryDate = SimpleDateFormat("MMM. dd, yyyy", locale).format(it).capitalizeFirst()
            containerView.findViewById<TextView>(R.id.tvCurrentPlanExpiry).text = containerView.context.getString(R.string.current_plan_expiry, expiryDate)
        }
        // a free current plan has neither a next plan nor an expiry to show
        data.currentPlan?.let {
            // The check runs after the expiry row is shown, so a zero-priced first package hides
            // it again; a plan with no packages is never treated as free.
            if (it.packages.isNotEmpty() && it.packages[0].price == 0.0) {
                containerView.findViewById<View>(R.id.shimmerNextPlan).hide()
                containerView.findViewById<View>(R.id.tvCurrentPlanExpiry).hide()
            }
        }
        // The next-plan row is hidden here but never shown again in render.
        if (data.nextPlan == null) {
            containerView.findViewById<View>(R.id.shimmerNextPlan).hide()
        }
    }

    override fun onCardClick() {
    }




}
