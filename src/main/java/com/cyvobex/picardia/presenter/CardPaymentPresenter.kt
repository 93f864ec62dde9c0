package com.cyvobex.picardia.presenter

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ui_core.ui.presenter.SubscriptionPresenter
import com.cyvobex.ui_core.ui.callbacks.BillingDetailsView

/**
 * Implements [SubscriptionPresenter] for its associated view [BillingDetailsView].
 *
 * @param view The [BillingDetailsView] associated with this presenter.
 */
class CardPaymentPresenter(
	view: BillingDetailsView,
	userLoginController: AuthRepository,
	subscriptionController: SubscriptionManager,
) : SubscriptionPresenter(
	view,
	userLoginController,
	subscriptionController
) {

	/**
	 * Fixed page size returned through getPageSize to the base SubscriptionPresenter, which uses
	 * it for its paging.
	 */
	private val pageSize = 20

	override fun getPageSize() = pageSize

}
