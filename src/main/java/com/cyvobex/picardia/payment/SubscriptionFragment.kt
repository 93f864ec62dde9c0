/*
 * Shows subscription plans in a list and hands loading, period switching and plan choice to a
 * SubscriptionPlansPresenter, which reports back through the SubscriptionPlansView methods. Plans
 * are loaded on each resume, sorted by price in showPlans and passed to the adapter. A tap on a
 * plan goes to onPlanSelected, then to presenter.selectPlan, and back to showPlanSelected, which
 * starts PaymentActivity for a result. A successful checkout calls onCompleted on the host
 * Callback. The presenter is created in onViewCreated before the list is set up and is disposed in
 * onDestroyView.
 */
package com.cyvobex.picardia.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.picardia.R.id as ViewIds
import com.cyvobex.picardia.adapter.SubscriptionPlanAdapter
import com.cyvobex.picardia.presenter.SubscriptionPlansPresenter
import com.cyvobex.picardia.plans.view.SubscriptionPlansView
import com.cyvobex.picardia.subscription.SubscriptionPeriod
import com.cyvobex.picardia.ui.activities.PaymentActivity
import com.cyvobex.ui_core.ui.fragments.BaseFragment
import com.cyvobex.ui_core.ui.callback.Callback
import app.ui.util.SpaceItemDecoration as SpacingItemDecoration
import com.cyvobex.ui_core.util.dpToPx
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R
import timber.log.Timber

class SubscriptionFragment : BaseFragment(), SubscriptionPlansView, SubscriptionPlanAdapter.Callback {
    private lateinit var presenter: SubscriptionPlansPresenter
    private lateinit var subscriptionAdapter: SubscriptionPlanAdapter
    /**
     * Set in onAttach only when the host context implements Callback; otherwise it stays null and
     * completion calls do nothing.
     */
    private var subscriptionListener: Callback? = null
    /**
     * When true, the adapter gets null for both user name and email.
     */
    private var isFirstRun: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both missing arguments and a missing key give false, for example when the fragment is
        // built without newInstance.
        isFirstRun = arguments?.getBoolean(PAYMENT_FIRST_RUN, false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appController = AppController.getInstance()
        // Must be assigned before setupRecyclerView, which reads user name and email from the
        // presenter; reading the lateinit field earlier would throw
        // UninitializedPropertyAccessException.
        presenter = SubscriptionPlansPresenter(this, appController.downloadManager, appController.authManager, appController.analytics, AnalyticsTracker.getInstance())

        setupRecyclerView()

        // Retry asks the presenter to load the whole plan list again.
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener {
            presenter.loadPlans()
        }

        // Each period button passes its own SubscriptionPeriod to the presenter.
        requireView().findViewById<Button>(ViewIds.btnPlansMonthly).setOnClickListener {
            presenter.showPlansFor(SubscriptionPeriod.MONTHLY)
        }
        requireView().findViewById<Button>(ViewIds.btnPlansSemester).setOnClickListener {
            presenter.showPlansFor(SubscriptionPeriod.SEMESTER)
        }
        requireView().findViewById<Button>(ViewIds.btnPlansYearly).setOnClickListener {
            presenter.showPlansFor(SubscriptionPeriod.YEARLY)
        }
    }

    /**
     * Only reveals buttons for the listed periods and never hides any, so an empty list leaves
     * every button as the layout set it.
     */
    override fun showAddOns(types: List<SubscriptionPeriod>) {
        types.forEach { type ->
            when (type) {
                SubscriptionPeriod.MONTHLY -> requireView().findViewById<View>(ViewIds.btnPlansMonthly).show()
                SubscriptionPeriod.SEMESTER -> requireView().findViewById<View>(ViewIds.btnPlansSemester).show()
                SubscriptionPeriod.YEARLY -> requireView().findViewById<View>(ViewIds.btnPlansYearly).show()
            }
        }
    }

    override fun showPlanAddOn(tab: SubscriptionPeriod) {
        // Every tab in the holder is deselected first so that only the requested tab ends up
        // selected.
        requireView().findViewById<ViewGroup>(ViewIds.holderPlanTabs).apply {
            children.forEach {
                it.isSelected = false
            }
        }
        when (tab){
            SubscriptionPeriod.MONTHLY -> requireView().findViewById<Button>(ViewIds.btnPlansMonthly).isSelected = true
            SubscriptionPeriod.SEMESTER -> requireView().findViewById<Button>(ViewIds.btnPlansSemester).isSelected = true
            SubscriptionPeriod.YEARLY -> requireView().findViewById<Button>(ViewIds.btnPlansYearly).isSelected = true
        }
    }

    private fun setupRecyclerView() {
        // On a first run the presenter is not asked for user details.
        val userName = if (isFirstRun) null else presenter.getUserName()
        val email = if (isFirstRun) null else presenter.getUserEmail()
        // The adapter starts with an empty list that showPlans fills later; this fragment receives
        // its item clicks.
        subscriptionAdapter = SubscriptionPlanAdapter(mutableListOf(), userName, email, this)
        requireView().findViewById<RecyclerView>(ViewIds.rvPlans).apply {
            layoutManager = LinearLayoutManager(this@SubscriptionFragment.context)
            adapter = subscriptionAdapter
            // 16 dp is converted to pixels for the current screen density.
            addItemDecoration(SpacingItemDecoration(16.dpToPx()))
        }
    }

    override fun showPlans(plans: List<SubscriptionPlan>) {
        clearPlans()
        goBack()
        // The adapter gets a sorted copy; first packages priced 5, 20 and 10 come out as 20, 10,
        // 5.
        subscriptionAdapter.updatePlans(plans.sortedWith(PlanPriceComparator()))
    }

    // Orders plans by the price of their first package, highest first
    private class PlanPriceComparator : Comparator<SubscriptionPlan> {
        override fun compare(first: SubscriptionPlan, second: SubscriptionPlan): Int {
            // The arguments are swapped to sort in descending order; compareValues ranks null
            // below any price, so plans without packages end up last.
            return compareValues(second.packages.firstOrNull()?.price, first.packages.firstOrNull()?.price)
        }
    }

    override fun showPlanSelected(subscriptionPlan: SubscriptionPlan) {
        // Only the first package is checked out; a plan with no packages starts nothing.
        val subscriptionPackage = subscriptionPlan.packages.takeIf { it.isNotEmpty() }?.first()
        subscriptionPackage?.let {
            // The request code lets onActivityResult recognise the checkout's return.
            PaymentActivity.startForResult(this, CHECKOUT_ACTIVITY, it)
        }
    }

    override fun showOffline() {
        requireView().findViewById<View>(ViewIds.progress).show()
    }

    override fun showLoading() {
        requireView().findViewById<View>(ViewIds.error_layout).hide()
    }

    override fun hideLoading() {
        requireView().findViewById<View>(ViewIds.groupContent).hide()
    }

    override fun showSubscribed() {
        requireView().findViewById<View>(ViewIds.error_layout).show()
    }

    override fun showRetry() {
        Timber.d("mSubscriptionListener = $subscriptionListener")
        subscriptionListener?.onCompleted()
    }

    override fun showNoPlans() {
        Toast.makeText(context, R.string.subscription_connection_error, Toast.LENGTH_LONG).show()
    }

    override fun clearPlans() {
        requireView().findViewById<View>(ViewIds.groupContent).show()
    }

    override fun goBack() {
        requireView().findViewById<View>(ViewIds.progress).hide()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from PaymentActivity, so the list reflects
        // the latest purchase state.
        presenter.loadPlans()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter lives as long as the view; a new one is built the next time onViewCreated
        // runs.
        presenter.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            subscriptionListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscription, container, false)

    override fun onPlanSelected(subscriptionPlan: SubscriptionPlan) {
        presenter.selectPlan(subscriptionPlan)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult  requestCode= $requestCode, resultCode= $resultCode")
        // Only checkout results are handled here, and among them only RESULT_OK acts; other
        // request codes go to the superclass.
        if (requestCode == CHECKOUT_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                showRetry()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val PAYMENT_FIRST_RUN = "is_first_run"
        /**
         * Request code passed to startForResult and matched in onActivityResult.
         */
        private const val CHECKOUT_ACTIVITY = 5566

        /**
         * The flag is stored in the arguments Bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(isFirstRun: Boolean): SubscriptionFragment {
            return SubscriptionFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PAYMENT_FIRST_RUN, isFirstRun)
                }
            }
        }

    }
}
