/*
 * Series screen whose plan items, when selected, show a subscription message through
 * SubscriptionLinks. newInstance passes the season group to the base class in the arguments bundle
 * under "series".
 */
package com.cyvobex.picardia.payment

import android.os.Bundle
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.picardia.util.SubscriptionLinks
import com.cyvobex.ui_core.ui.fragments.SeasonsFragment

open class SeriesFragment : SeasonsFragment() {
    companion object {
        fun newInstance(appSeries: SeasonGroup): SeasonsFragment {
            val seriesFragment = SeriesFragment()
            val bundle =
                Bundle()
            bundle.putParcelable("series", appSeries)
            seriesFragment.arguments = bundle
            return seriesFragment
        }
    }

    /**
     * The position is not used. The message is shown only while the fragment is attached to a
     * context.
     */
    override fun setItemState(position: Int, item: SubscriptionPlan2?) {
        val context = context
        if (context != null) {
            SubscriptionLinks.showSubscriptionMessage(
                context,
                item
            )
        }
    }
}
