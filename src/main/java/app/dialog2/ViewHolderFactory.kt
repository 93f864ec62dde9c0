/*
 * Builds the view holders that list adapters bind to inflated item views. Each method wraps the
 * given view in a stock holder from the UI library and forwards any extra argument to the
 * constructor unchanged. The methods are open, so a subclass passed through Config2 can replace
 * individual holders while the rest keep these defaults. Each declared return type sets the limit
 * on what an override may return, and in some methods it is wider than the class actually built.
 */
package app.dialog2

import android.view.View
import com.cyvobex.ui_core.ui.account_settings.AccountSettingsView
import com.cyvobex.ui_core.ui.adapter.MetadataAdapter
import com.cyvobex.ui_core.ui.adapter.PlaceholderBillingLogAdapter
import com.cyvobex.ui_core.ui.adapter.PlansAdapter
import com.cyvobex.ui_core.ui.adapter.ScheduleAdapter
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.button_card.ButtonCardView
import com.cyvobex.ui_core.ui.holder.subscriptionlist.SubscriptionListHolder
import com.cyvobex.ui_core.ui.login.LoginView
import com.cyvobex.ui_core.ui.plans.UserPlansViewHolder
import com.cyvobex.ui_core.ui.viewholder.AppVideoViewHolder
import com.cyvobex.ui_core.ui.viewholder.LogViewHolder
import com.cyvobex.ui_core.ui.viewholder.VideoListHolder
import com.cyvobex.ui_core.ui.viewholder.VideoRowTitleHolder
import com.cyvobex.ui_core.ui.viewholder.VideoViewHolder

open class ViewHolderFactory {

    /**
     * toggleChecked is passed to the BillingLogViewHolder constructor to set its initial state.
     */
    open fun createToggleHolder(view: View, toggleChecked: Boolean): PlaceholderBillingLogAdapter.BillingLogViewHolder {
        return PlaceholderBillingLogAdapter.BillingLogViewHolder(view, toggleChecked)
    }

    /**
     * Builds a VideoRowTitleHolder but declares VideoListHolder, so an override may return any
     * VideoListHolder.
     */
    open fun createTextHolder(view: View): VideoListHolder {
        return VideoRowTitleHolder(view)
    }

    open fun createChipHolder(view: View): VideoListHolder {
        return VideoListHolder(view)
    }

    open fun createThumbnailHolder(view: View): ScheduleAdapter.ScheduleViewHolder {
        return ScheduleAdapter.ScheduleViewHolder(view)
    }

    /**
     * The callback is handed to the holder, which passes item actions back to whoever supplied it.
     */
    open fun createSwipeHolder(
        view: View,
        callback: VideoAdapter.VideoActionListener
    ): VideoAdapter.VideoViewHolder {
        // Returns AppVideoViewHolder, typed as VideoAdapter.VideoViewHolder.
        return AppVideoViewHolder(view, callback)
    }

    open fun createBannerHolder(view: View): LoginView {
        return LoginView(view)
    }

    open fun createGridHolder(view: View): UserPlansViewHolder {
        return UserPlansViewHolder(view)
    }

    open fun createRatingHolder(view: View): ButtonCardView {
        return ButtonCardView(view)
    }

    /**
     * viewType goes to the holder constructor, so a single holder class can serve several item
     * types.
     */
    open fun createSpacerHolder(view: View, viewType: Int): VideoViewHolder {
        return VideoViewHolder(view, viewType)
    }

    open fun createPosterHolder(view: View): SubscriptionListHolder {
        return SubscriptionListHolder(view)
    }

    open fun createTitleHolder(view: View): MetadataAdapter.MetadataViewHolder {
        return MetadataAdapter.MetadataViewHolder(view)
    }

    open fun createProgressHolder(view: View): LogViewHolder {
        return LogViewHolder(view)
    }

    /**
     * The listener is passed to PlanViewHolder unchanged, with no wrapping.
     */
    open fun createRetryHolder(view: View, listener: () -> Unit): PlansAdapter.PlanViewHolder {
        return PlansAdapter.PlanViewHolder(view, listener)
    }

    /**
     * Returns AccountSettingsView directly as the holder for this item.
     */
    open fun createCarouselHolder(view: View): AccountSettingsView {
        return AccountSettingsView(view)
    }
}
