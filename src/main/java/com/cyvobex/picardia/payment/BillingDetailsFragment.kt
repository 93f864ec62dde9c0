/*
 * Shows the user's billing screen: the current and next subscription plan, the next billing date
 * and lists of purchases and rentals. initPresenter must run first, because every later call goes
 * through the CardPaymentPresenter it stores in mPresenter. That presenter then calls back into
 * the show* methods, which write the results into views looked up by id from ViewIds. Cancelling a
 * subscription only asks for confirmation here and hands the work back to the presenter.
 */
package com.cyvobex.picardia.payment

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.ott.app_core.util.DateFormatUtils
import com.cyvobex.picardia.ViewIds
import com.cyvobex.picardia.presenter.CardPaymentPresenter
import com.cyvobex.ui_core.ui.adapter.BillingLogAdapter
import com.cyvobex.ui_core.ui.adapter.PlaceholderBillingLogAdapter
import com.cyvobex.ui_core.ui.fragments.BillingDetailsFragment as BaseBillingDetailsFragment
import app.ui.util.SpaceItemDecoration as SpacingItemDecoration
import com.cyvobex.ui_core.util.show
import app.dialog.CustomDialog.Builder as CustomDialogBuilder
import com.picardia.ott.R
import java.util.Date

class BillingDetailsFragment : BaseBillingDetailsFragment() {

    companion object {
        fun newInstance(): BaseBillingDetailsFragment {
            return BillingDetailsFragment()
        }
    }

    /**
     * Builds the presenter with this fragment as its view plus the shared auth and download
     * managers from the AppController singleton. It replaces mPresenter, so the presenter is only
     * usable after this runs.
     */
    override fun initPresenter() {
        val appController = AppController.getInstance()
        val cardPaymentPresenter = CardPaymentPresenter(
            this,
            appController.authManager,
            appController.downloadManager)
        mPresenter=cardPaymentPresenter
    }

    override fun showPlanDetails(
        currentPlan: SubscriptionPlan2?,
        nextPlan: SubscriptionPlan2?,
        date: Date?
    ) {
        hideLoading()
        // Stays false unless the first package of the next plan has a positive price. For example,
        // a price of 0 leaves the change-plan button dimmed to 0.5 alpha and disabled.
        var isSubscribed = false
        // Only the first package of nextPlan is read. A null nextPlan or an empty packages list
        // throws here, and a package that is not a SubscriptionPackage fails the cast.
        val subscriptionPackage = nextPlan!!.packages[0] as SubscriptionPackage
        val subscriptionPrice = subscriptionPackage.price

        if (subscriptionPrice > 0) {
            if (subscriptionPackage.price > 0) {
                isSubscribed = true
            }
        }

        // The next plan's name is written in both branches. Only the button state depends on
        // isSubscribed.
        if (isSubscribed) {
            requireView().findViewById<Button>(ViewIds.change_plan_btn).alpha = 1f
            requireView().findViewById<Button>(ViewIds.change_plan_btn).isEnabled = true
            requireView().findViewById<TextView>(ViewIds.plan_next_name).text = nextPlan.name
        } else {
            requireView().findViewById<TextView>(ViewIds.plan_next_name).text = nextPlan.name
            requireView().findViewById<Button>(ViewIds.change_plan_btn).alpha = 0.5f
            requireView().findViewById<Button>(ViewIds.change_plan_btn).isEnabled = false
        }

        // A date is shown only when one is given and the package is paid. With a price of 9.99 and
        // a null date, or any date with a price of 0, the no-billing text is shown instead.
        if (date != null && subscriptionPackage.price > 0) {
            requireView().findViewById<TextView>(ViewIds.billing_date).text =
                DateFormatUtils.formatDate(date.time)
        } else {
            requireView().findViewById<TextView>(ViewIds.billing_date).setText(R.string.billing_details_no_billing)
        }
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it shows a confirmation dialog
     * whose positive action asks the presenter to load the subscription status and returns true.
     * The negative button has no handler.
     */
    override fun cancelSubscription() {
        context?.let {
            CustomDialogBuilder(it)
                .setIconRes(R.drawable.ic_alert)
                .setPositiveText(getString(R.string.billing_details_cancel_subscription_action))
                .setOnPositiveCheck {
                    mPresenter.loadSubscriptionStatus()
                    true
                }
                .setNegativeText(getString(R.string.billing_details_cancel_subscription_cancel))
                .setMessage(getString(R.string.billing_details_cancel_confirmation_message))
                .build()
                .showDialog()
        }
    }


    override fun showBillingLogs(billingLogList: MutableList<Purchase>) {
        // Lets the base class fill the log list first, then reveals the rentals history section.
        super.showBillingLogs(billingLogList)
        requireView().findViewById<View>(ViewIds.layout_rentals_history).show()
    }

    override fun showPpvHistory(ppvHistory: MutableList<Purchase>) {
        // The list setup runs only while a context is available. The title and container below are
        // made visible even when it is not.
        context?.let {
            requireView().findViewById<RecyclerView>(ViewIds.rental_history).layoutManager =
                LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(ViewIds.rental_history).adapter =
                BillingLogAdapter(ppvHistory)
            requireView().findViewById<RecyclerView>(ViewIds.rental_history).addItemDecoration(
                SpacingItemDecoration(
                    it.resources.getDimensionPixelSize(R.dimen.rental_history_margin)
                )
            )
        }
        requireView().findViewById<TextView>(ViewIds.rental_history_title).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(ViewIds.billing_history_container).visibility = View.VISIBLE
    }

    override fun showPurchaseHistory(billingLogList: MutableList<Purchase>) {
        // Fills the billing log list with PlaceholderBillingLogAdapter, unlike the rental list,
        // which uses BillingLogAdapter.
        hideLoading()
        val adapter = PlaceholderBillingLogAdapter(billingLogList)
        requireView().findViewById<RecyclerView>(ViewIds.billing_log).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.billing_log).adapter = adapter
    }

}
