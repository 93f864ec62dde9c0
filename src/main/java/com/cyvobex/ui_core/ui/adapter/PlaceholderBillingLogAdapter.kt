/*
 * Shows purchase history as rows, or a single placeholder row when the list given at construction
 * is empty. The placeholder flag is fixed in init and drives all three steps: getItemCount reports
 * one item, onCreateViewHolder inflates the placeholder layout, and the holder created with the
 * flag leaves its text unfilled.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.util.DateFormatUtils
import java.util.Date

class PlaceholderBillingLogAdapter(private val billingLogList: List<Purchase>) : RecyclerView.Adapter<PlaceholderBillingLogAdapter.BillingLogViewHolder>() {

    /**
     * Set once in init; the list is never reassigned, so the flag stays in step with getItemCount.
     */
    private var placeholder = false

    init {
        if(billingLogList.isEmpty()) {
            placeholder = true
        }

    }

    override fun onBindViewHolder(holder: BillingLogViewHolder, position: Int) {
        if (placeholder) {
            // The list is empty here and cannot be indexed, so a dummy Purchase is bound instead;
            // the placeholder holder ignores its fields.
            holder.bind(Purchase(Date(),"",0.0,"",null,"package"))
        }else{
            holder.bind(billingLogList[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingLogViewHolder {
        var containerView : View
        if (!placeholder){
            containerView =  LayoutInflater.from(parent.context).inflate(LayoutRes.itemBillingLog, parent, false)
        }else{
            containerView =  LayoutInflater.from(parent.context).inflate(LayoutRes.itemBillingLogPlaceholder, parent, false)
        }
        return AppProviders.viewHolderProvider.createToggleHolder(containerView, placeholder)
    }


    /**
     * An empty list yields 1 so the placeholder row appears; for example, three purchases give 3
     * and none gives 1.
     */
    override fun getItemCount() = if(billingLogList.isEmpty()) 1 else billingLogList.size

    open class BillingLogViewHolder(private val containerView: View, private val placeholder: Boolean) : RecyclerView.ViewHolder(containerView){

        open fun bind(billingLog : Purchase) {
            // Placeholder holders leave the placeholder layout as inflated.
            if(!placeholder) {
                getView().findViewById<TextView>(IdRes.tvBillingDate).text = DateFormatUtils.formatDate(billingLog.subscriptionDate.time)
                getView().findViewById<TextView>(IdRes.tvBillingItemName).text = billingLog.itemName
                getView().findViewById<TextView>(IdRes.tvBillingPrice).text = billingLog.price.toString()
            }
        }

        fun isPlaceholder() = placeholder

        open fun getView() = containerView
    }
}
