/*
 * Shows subscription plans in a vertical RecyclerView inside the holder's container view. The base
 * class gets its presenter from createPresenter, which builds a PlansPresenter from the
 * AppController singleton's download and auth managers. render then receives the plan list and
 * passes it to showSubscriptions. Each render builds a fresh PlansAdapter from the plans and the
 * presenter's subscription types, and sends card clicks to onCardClick.
 */
package com.cyvobex.picardia.plans.presenter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.adapter.PlansAdapter
import com.cyvobex.ui_core.ui.holder.subscriptionlist.SubscriptionListHolder
import com.cyvobex.ui_core.ui.holder.subscriptionlist.SubscriptionListPresenter
import app.ui.util.SpaceItemDecoration as SpacingItemDecoration
import com.picardia.ott.R

class PlanListViewHolder(view: View) : SubscriptionListHolder(view) {

    private val holderView = view

    fun getItemView(): View? = holderView

    private fun showSubscriptions(context: Context, planList: List<SubscriptionPlan2>) {
        val typeList = presenter.getSubscriptionTypes()
        val adapter = PlansAdapter(
            context,
            planList,
            typeList,
            false,
            listener = { onCardClick() })
        containerView.findViewById<RecyclerView>(ViewIds.rvPlans).run {
            layoutManager = LinearLayoutManager(this.context)
            this.adapter = adapter
            // render can run more than once on the same RecyclerView. The adapter and layout
            // manager are simply replaced, but decorations pile up, so spacing is added only when
            // none is present yet.
            if ((0 until itemDecorationCount).none { getItemDecorationAt(it) is SpacingItemDecoration }) {
                addItemDecoration(
                    SpacingItemDecoration(
                        context.resources.getDimension(
                            R.dimen.settings_card_spacing
                        ).toInt()
                    )
                )
            }
        }
    }

    override fun createPresenter(): SubscriptionListPresenter {
        return PlansPresenter(
            this,
            AppController.getInstance().downloadManager,
            AppController.getInstance().authManager
        )
    }

    override fun render(data: List<SubscriptionPlan2>) {
        val context = containerView.context
        showSubscriptions(context, data)
    }
}
