package com.cyvobex.picardia.plans.presenter

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.ui_core.ui.cards.CardView
import com.cyvobex.ui_core.ui.holder.subscriptionlist.SubscriptionListPresenter

open class PlansPresenter(
    override val view: CardView<List<SubscriptionPlan2>>,
    override val subscriptionController: SubscriptionManager,
    override val userLoginController: AuthRepository
) :
    SubscriptionListPresenter(view, subscriptionController, userLoginController) {

    private fun formatDescriptions(items: List<SubscriptionPlan2>): List<SubscriptionPlan2> {
        return items.map { item ->
            with(item) {
                description = description.replace("$$", "\n")
                item
            }
        }
    }

    override fun fetchSubscriptions(): io.reactivex.Observable<List<SubscriptionPlan2>> {
        return super.fetchSubscriptions().map { items -> formatDescriptions(items) }
    }
}
