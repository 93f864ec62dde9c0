/*
 * Binds one PlanItem to a plan card: one line with name, price and period, plus the description,
 * with clicks going to this holder.
 */
package com.cyvobex.picardia.plans.presenter

import android.view.View
import android.widget.TextView
import app.dialog2.core.templates.PlanItem
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.adapter.PlansAdapter
import com.picardia.ott.R

class PlanViewHolder(private val view: View, private val listener2: () -> Unit) :
    PlansAdapter.PlanViewHolder(view, listener2) {

    override fun bind(plan: PlanItem) {
        view.setOnClickListener(this)
        val price =
            getView().context.getString(R.string.subscription_plan_currency)

        getView().findViewById<TextView>(ViewIds.tvPlanName).text =
            String.format("%s - %.2f %s%s", plan.name, plan.pkg.price, price, plan.periodText)

        getView().findViewById<TextView>(ViewIds.tvPlanDescription).text = plan.description
    }
}
