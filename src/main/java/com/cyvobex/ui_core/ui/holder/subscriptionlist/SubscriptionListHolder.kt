/*
 * Shows a list of subscription plans in a RecyclerView. The presenter is created on the first
 * getCard call through createPresenter, which subclasses can override. render builds a
 * PlansAdapter from the plans and the presenter's subscription types, so getCard must run before
 * render. Clicking the card or any plan opens the downloads screen.
 */
package com.cyvobex.ui_core.ui.holder.subscriptionlist

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.R
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ui_core.ui.adapter.PlansAdapter
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardViewHolder
import app.ui.util.SpaceItemDecoration

open class SubscriptionListHolder(open val view: View) : CardViewHolder<List<SubscriptionPlan>>(view) {

    protected lateinit var presenter: SubscriptionListPresenter

    override fun getCard(): BaseCard<List<SubscriptionPlan>> {
        // Later getCard calls return the same presenter, because it is created only once.
        if(!::presenter.isInitialized) {
            presenter = createPresenter()
        }
        return presenter
    }

    public override fun onCardClick() {
        val context = view.context
        AppProviders.navigator.goToDownloads(context)
    }

    open fun createPresenter(): SubscriptionListPresenter {
        val subscriptionController = AppController.getInstance().downloadManager
        val userLoginController = AppController.getInstance().authManager

        return SubscriptionListPresenter(
                this,
                subscriptionController,
                userLoginController
        )
    }

    override fun render(data: List<SubscriptionPlan>) {
        val context = containerView.context
        showSubscriptions(context, data)
    }

    private fun showSubscriptions(context: Context, list: List<SubscriptionPlan>){
        // Reading presenter here throws UninitializedPropertyAccessException if getCard has not
        // created it yet.
        val adapter = PlansAdapter(context,list,presenter.getSubscriptionTypes(),listener = {
            onCardClick()
        })

        val recyclerView = containerView.findViewById<RecyclerView>(R.id.subscriptions_list)
        // The layout manager and adapter are replaced on every render.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // The spacing decoration is added only when none is present, so rendering the recycled
        // holder again does not stack the spacing.
        if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is SpaceItemDecoration }) {
            recyclerView.addItemDecoration(SpaceItemDecoration(context.resources.getDimension(R.dimen.subscriptions_list_spacing).toInt()))
        }
    }

}
