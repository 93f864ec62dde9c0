/*
 * Shows a user's subscription billing: next plan name and price, next billing date, purchase
 * history with a summed total, and billing logs, plus a cancel button that is enabled only when
 * the next plan has a paid package. onCreate builds the presenter through the overridable
 * initPresenter, starts observing subscription changes and shows a loading dialog before any view
 * exists. The presenter then answers through the BillingDetailsView callbacks, most of which
 * dismiss that dialog. Those callbacks use requireView, so they throw if they arrive while no view
 * exists. The presenter is disposed in onDestroyView.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.mobile.R
import app.dialog.CustomDialog
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.util.DateFormatUtils
import com.cyvobex.ui_core.ui.adapter.BillingLogAdapter
import com.cyvobex.ui_core.ui.adapter.PlaceholderBillingLogAdapter
import com.cyvobex.ui_core.ui.presenter.SubscriptionPresenter
import com.cyvobex.ui_core.ui.callbacks.BillingDetailsView
import com.cyvobex.ui_core.util.AppNavigator
import app.ui.util.SpaceItemDecoration as SpacingItemDecoration
import java.util.Date

abstract class BillingDetailsFragment : Fragment(), BillingDetailsView {


    /**
     * Assigned in initPresenter during onCreate; any use before that throws because it is
     * lateinit.
     */
    protected lateinit var mPresenter: SubscriptionPresenter
    /**
     * Loading dialog, created lazily by showLoading and kept so later calls reuse the same
     * instance.
     */
    private var dialog: AlertDialog? = null

    /**
     * Open so subclasses can supply their own presenter, but it must assign mPresenter, because
     * onCreate calls observeSubscriptionChanges on it straight afterwards.
     */
    open fun initPresenter() {
        val appController = AppController.getInstance()
        mPresenter = SubscriptionPresenter(
            this,
            appController.authManager,
            appController.downloadManager
        )
    }

    /**
     * Builds the confirmation dialog only while attached to a context; when detached, nothing is
     * shown. The positive handler returns true after calling the presenter.
     */
    open fun cancelSubscription() {
        context?.let { safeContext ->
            CustomDialog.Builder(safeContext)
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

    /**
     * Called from onViewCreated, the first point at which requireView can find the button.
     */
    private fun bindCancelButton() {
        requireView().findViewById<Button>(R.id.buttonCancelSubscription).setOnClickListener { cancelSubscription() }
    }

    /**
     * Hides loading, then binds a new layout manager and adapter on every call. The total is
     * printed with Float.toString, so prices 2.5 and 3.0 give "5.5", and an empty list gives
     * "0.0".
     */
    override fun showPurchaseHistory(billingLogList: MutableList<Purchase>) {
        hideLoading()
        val adapter =
            PlaceholderBillingLogAdapter(billingLogList)
        requireView().findViewById<RecyclerView>(R.id.recyclerPurchaseHistory)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerPurchaseHistory).adapter = adapter
        // Each price is converted to float before it is added to the total
        var totalPrice = 0f
        for (purchase in billingLogList) {
            totalPrice += purchase.price.toFloat()
        }
        requireView().findViewById<TextView>(R.id.textTotalPrice).text = totalPrice.toString()
    }

    /**
     * The toast is shown before the loading dialog is dismissed.
     */
    override fun showError() {
        Toast.makeText(context, R.string.general_error_message, Toast.LENGTH_SHORT)
            .show()
        hideLoading()
    }

    override fun showBillingLogs(billingLogList: MutableList<Purchase>) {
        // The layout manager, adapter and spacing are applied only while attached, but the title
        // and the list are made visible in either case.
        context?.let { safeContext ->
            requireView().findViewById<RecyclerView>(R.id.recyclerBillingLogs)
                .layoutManager = LinearLayoutManager(safeContext)
            requireView().findViewById<RecyclerView>(R.id.recyclerBillingLogs).adapter = BillingLogAdapter(billingLogList)
            requireView().findViewById<RecyclerView>(R.id.recyclerBillingLogs)
                .addItemDecoration(SpacingItemDecoration(safeContext.resources.getDimensionPixelSize(
                    R.dimen.billing_log_spacing
                )))
        }
        requireView().findViewById<TextView>(R.id.textBillingLogsTitle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerBillingLogs).visibility = View.VISIBLE
    }

    /**
     * Purchases of this kind are ignored here; a subclass can override this to show them.
     */
    override fun showPpvHistory(ppvHistory: MutableList<Purchase>) = Unit

    /**
     * The paid case needs a non-null first package priced above 0.0. For example, a package priced
     * 0.0 still shows the plan name and "0.0", but the button is dimmed to half alpha and
     * disabled.
     */
    override fun showPlanDetails(
        currentPlan: SubscriptionPlan?,
        nextPlan: SubscriptionPlan?,
        nextBillingDate: Date?
    ) {
        hideLoading()
        // Only the first package of the next plan is read. No next plan, an empty packages list or
        // a null element takes the else branch.
        val nextPackage = nextPlan?.packages?.firstOrNull()
        if (nextPackage != null && nextPackage.price > 0.0) {
            if (nextPackage.price > 0.0) {
                requireView().findViewById<Button>(R.id.buttonCancelSubscription).alpha = 1f
                requireView().findViewById<Button>(R.id.buttonCancelSubscription).setEnabled(true)
                requireView().findViewById<TextView>(R.id.textNextPlanName).text = nextPlan?.name
                requireView().findViewById<TextView>(R.id.textNextPlanPrice).text = nextPackage.price.toString()
            }
        } else {
            nextPackage?.let {
                requireView().findViewById<TextView>(R.id.textNextPlanName).text = nextPlan?.name
                requireView().findViewById<TextView>(R.id.textNextPlanPrice).text = it.price.toString()
            }
            requireView().findViewById<Button>(R.id.buttonCancelSubscription).alpha = .5f
            requireView().findViewById<Button>(R.id.buttonCancelSubscription).setEnabled(false)
        }

        // The date is shown under the same paid-package condition and also needs a non-null date;
        // otherwise the fixed no-next-billing string is used.
        if (nextBillingDate != null && nextPackage != null && nextPackage.price > 0.0) {
            requireView().findViewById<TextView>(R.id.textNextBillingDate).text =
                DateFormatUtils.formatDate(nextBillingDate.time)
        } else {
            requireView().findViewById<TextView>(R.id.textNextBillingDate).setText(R.string.billing_details_no_next_billing_date)
        }
    }

    override fun showLoading() {
        // With no context and no cached dialog, nothing is created and the show call below does
        // nothing.
        if (dialog == null) context?.let { safeContext ->
            dialog = AppNavigator.showLoadingDialog(safeContext, null)
        }
        dialog?.show()
    }

    override fun hideLoading() {
        // The dialog is dismissed but the reference is kept, so the next showLoading shows the
        // same instance again.
        dialog?.dismiss()
    }

    override fun refreshSettings() {
        // Sends a local, in-process broadcast with this action string; only receivers registered
        // for that action react to it.
        context?.let { safeContext ->
            LocalBroadcastManager.getInstance(safeContext)
                .sendBroadcast(Intent("action_refresh_settings_fragment"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before observeSubscriptionChanges, which needs mPresenter to be set.
        initPresenter()
        mPresenter.observeSubscriptionChanges()
        showLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_billing_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCancelButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the presenter after the superclass has torn down the view.
        mPresenter.dispose()
    }
}
