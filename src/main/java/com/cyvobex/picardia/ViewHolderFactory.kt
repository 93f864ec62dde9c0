/*
 * Creates the app's own view holders for the shared list adapters by overriding each factory
 * method of the base ViewHolderFactory. Every method wraps the given view in one concrete holder
 * class. Where a method takes an extra argument (a toggle flag, listener, callback or margin),
 * that argument goes to the holder's constructor unchanged. Each holder must subclass the type its
 * method declares, because that is the type the adapters expect.
 */
package com.cyvobex.picardia

import android.view.View
import com.cyvobex.ui_core.ui.viewholder.AppVideoViewHolder
import com.cyvobex.picardia.adapter.holder.BillingLogCompactViewHolder
import com.cyvobex.picardia.presentation.adapter.holder.BillingLogViewHolder
import com.cyvobex.picardia.adapter.holder.LiveCardViewHolder
import com.cyvobex.picardia.adapter.holder.SettingCardViewHolder
import com.cyvobex.picardia.plans.presenter.PlanListViewHolder
import com.cyvobex.picardia.plans.presenter.PlanViewHolder
import com.cyvobex.ui_core.ui.adapter.PlaceholderBillingLogAdapter
import com.cyvobex.ui_core.ui.adapter.PlansAdapter
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.viewholder.LogViewHolder
import com.cyvobex.ui_core.ui.viewholder.VideoViewHolder
import com.cyvobex.ui_core.ui.button_card.ButtonCardView
import com.cyvobex.ui_core.ui.holder.subscriptionlist.SubscriptionListHolder

class ViewHolderFactory : app.dialog2.ViewHolderFactory() {
    override fun createProgressHolder(view: View): LogViewHolder { return BillingLogViewHolder(view) }
    override fun createToggleHolder(view: View, checkToggle: Boolean): PlaceholderBillingLogAdapter.BillingLogViewHolder { return BillingLogCompactViewHolder(view, checkToggle) }
    override fun createRatingHolder(view: View): ButtonCardView { return SettingCardViewHolder(view) }
    override fun createRetryHolder(view: View, listener: () -> Unit): PlansAdapter.PlanViewHolder { return PlanViewHolder(view, listener) }
    override fun createPosterHolder(view: View): SubscriptionListHolder { return PlanListViewHolder(view) }
    override fun createSwipeHolder(view: View, callback: VideoAdapter.VideoActionListener): VideoAdapter.VideoViewHolder { return AppVideoViewHolder(view, callback) }
    /**
     * The Int margin reaches LiveCardViewHolder with no conversion here.
     */
    override fun createSpacerHolder(view: View, margin: Int): VideoViewHolder { return LiveCardViewHolder(view, margin) }
}
