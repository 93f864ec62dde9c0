/*
 * Turns subscription plans into a price-sorted list of clickable rows, each showing a plan's name,
 * its cheapest package price with a period suffix, and its description. The list is built once at
 * construction by buildPlans, which drops excluded ids and plans without packages, then sorts
 * ascending or descending. Every row click calls the same no-argument listener, so the callback is
 * not told which plan was chosen.
 */
package com.cyvobex.ui_core.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.ResourceIds
import app.dialog2.core.templates.PlanItem
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ui_core.util.inflateView

class PlansAdapter(
    context: Context,
    subscriptionPlan: List<SubscriptionPlan>,
    excludedPlansIds: List<String> = emptyList(),
    ascending: Boolean = true,
    private var listener: () -> Unit

) : RecyclerView.Adapter<PlansAdapter.PlanViewHolder>() {

    /**
     * Orders by each item's package price, lowest first; the descending comparator gets the
     * reverse order by swapping the arguments.
     */
    private class PriceAscComparator : Comparator<PlanItem> {
        override fun compare(first: PlanItem, second: PlanItem) =
            compareValues(first.pkg.price, second.pkg.price)
    }

    private class PriceDescComparator : Comparator<PlanItem> {
        override fun compare(first: PlanItem, second: PlanItem) =
            compareValues(second.pkg.price, first.pkg.price)
    }

    /**
     * Built once from the constructor arguments; the adapter offers no way to replace the plans
     * later.
     */
    private val plans: List<PlanItem> =
        buildPlans(context, subscriptionPlan, excludedPlansIds, ascending)

    // One entry per plan that is not excluded, priced by its cheapest package
    private fun buildPlans(
        context: Context,
        subscriptionPlans: List<SubscriptionPlan>,
        excludedPlansIds: List<String>,
        ascending: Boolean
    ): List<PlanItem> {
        val plansId = mutableListOf<PlanItem>()
        subscriptionPlans.forEach {
            if (!excludedPlansIds.contains(it.id)) {
                // A plan with no packages gives null here and is skipped; the return leaves only
                // this forEach lambda, not buildPlans.
                val pkg = it.packages.minByOrNull { pkg -> pkg.price } ?: return@forEach
                // Only periods of exactly 30, 90 or 365 get a localized suffix; any other value,
                // for example 60, gets an empty string.
                val periodText = when (pkg.period) {
                    30 -> context.getString(ResourceIds.otherPlansMonthlyPricePostfix)
                    90 -> context.getString(ResourceIds.otherPlansSemesterPricePostfix)
                    365 -> context.getString(ResourceIds.otherPlansYearlyPricePostfix)
                    else -> ""
                }
                plansId.add(PlanItem(it.name, it.description, pkg, periodText))
            }
        }
        // sortWith is stable, so plans with equal prices keep the order they arrived in.
        if (ascending) {
            if (plansId.size > 1) {
                plansId.sortWith(PriceAscComparator())
            }
        } else {
            if (plansId.size > 1) {
                plansId.sortWith(PriceDescComparator())
            }
        }
        // Returns a read-only copy, so the sorted list cannot be changed through plansId.
        return plansId.toList()
    }

    open class PlanViewHolder(private val containerView: View, private val listener: () -> Unit) : RecyclerView.ViewHolder(containerView), View.OnClickListener {

        open fun bind(plan: PlanItem) {
            getView().setOnClickListener(this)
            // For name "Gold", price 4.5 and periodText "/mo", this gives "Gold - " plus the price
            // prefix plus "4.50/mo"; %.2f uses the default locale, so the decimal separator may be
            // a comma.
            getView().findViewById<TextView>(IdRes.tvPlanTitle).text = String.format(
                "%s - %s%.2f%s",
                plan.name,
                itemView.context.getString(ResourceIds.pricePrefix),
                plan.pkg.price,
                plan.periodText
            )
            getView().findViewById<TextView>(IdRes.tvPlanDescription).text = plan.description
        }

        open fun getView() = containerView

        /**
         * The clicked view is ignored; every row triggers the same listener.
         */
        override fun onClick(view: View?) {
            listener()
        }

    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.bind(plans[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        return AppProviders.viewHolderProvider.createRetryHolder(parent.inflateView(LayoutRes.itemPlan), listener)
    }

    override fun getItemCount() = plans.size
}
