/*
 * Binds subscription plans into a RecyclerView, with an optional user header row ahead of them.
 * Positions shift by one whenever the header is shown, and taps on plan rows go to Callback.
 */
package com.cyvobex.picardia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.picardia.ott.R

/**
 * The plan picker's list. When a user name or email is given, the first row shows them; every
 * other row is a plan, and tapping it hands the plan to the callback.
 */
class SubscriptionPlanAdapter(
    private val plans: MutableList<SubscriptionPlan>,
    private val userName: String?,
    private val email: String?,
    private val callback: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onPlanSelected(subscriptionPlan: SubscriptionPlan)
    }

    /**
     * An empty but non-null name or email still shows the header.
     */
    private val hasHeader get() = userName != null || email != null

    fun updatePlans(newPlans: List<SubscriptionPlan>) {
        // plans is the caller's list itself, so this also changes the list passed to the
        // constructor.
        plans.clear()
        plans.addAll(newPlans)
        notifyDataSetChanged()
    }

    /**
     * Three plans with a header give four rows; without one, three.
     */
    override fun getItemCount() = plans.size + if (hasHeader) 1 else 0

    override fun getItemViewType(position: Int) = if (hasHeader && position == 0) TYPE_USER else TYPE_PLAN

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_USER) R.layout.item_subscription_user_picardia else R.layout.item_subscription_plan_picardia
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // A bare holder, so views are looked up on every bind rather than cached.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == TYPE_USER) {
            view.findViewById<TextView>(R.id.tvUserName).text = userName.orEmpty()
            view.findViewById<TextView>(R.id.tvUserEmail).text = email.orEmpty()
            return
        }
        // With the header, position 1 maps to plans[0].
        val plan = plans[position - if (hasHeader) 1 else 0]
        view.findViewById<TextView>(R.id.tvPlanName).text = plan.name
        view.findViewById<TextView>(R.id.tvPlanDescription).text = plan.description
        // Uses the first package's price, or the plan's own price when there is no package. "%.2f"
        // turns 4.5 into "4.50", using the default locale's decimal separator.
        view.findViewById<TextView>(R.id.tvPlanPrice).text = String.format("%.2f", plan.packages.firstOrNull()?.price ?: plan.price)
        // Set on every bind, so a recycled row always reports the plan it now shows.
        view.setOnClickListener { callback.onPlanSelected(plan) }
    }

    private companion object {
        const val TYPE_USER = 0
        const val TYPE_PLAN = 1
    }
}
