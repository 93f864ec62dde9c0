/*
 * Loads subscription plans for a card that has no value yet, and reports the current profile's
 * plan id as its subscription types. The holder reads those types when it builds its adapter.
 * fetchSubscriptions and the other members are open, so a subclass can swap the source of the
 * plans.
 */
package com.cyvobex.ui_core.ui.holder.subscriptionlist

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class SubscriptionListPresenter(open val view: CardView<List<SubscriptionPlan>>,
                                open val subscriptionController: SubscriptionManager,
                                open val userLoginController: AuthRepository)
    : BaseCard<List<SubscriptionPlan>>(view) {

    override fun onValueMissing() {
        fetchSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ManagedObserver<List<SubscriptionPlan>>() {
                    override fun onNext(subscriptionList: List<SubscriptionPlan>) {
                        // Each emission renders the list first and then stores it as the pending
                        // value. Errors are only logged.
                        view.render(subscriptionList)
                        setPendingValue(subscriptionList)
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    open fun getSubscriptionTypes(): List<String> {
        val subType = userLoginController.currentProfile()?.planId

        // A missing profile or a null plan id gives an empty list.
        return if(subType != null) listOf(subType) else listOf();
    }

    open fun fetchSubscriptions() = subscriptionController.getAllPlans(false)

}
