/*
 * Shows a fixed list of Purchase records in a RecyclerView, one row per purchase, with each row
 * inflated from LayoutRes.itemLog and wrapped in a holder obtained from
 * AppProviders.viewHolderProvider.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ui_core.ui.viewholder.LogViewHolder
import com.cyvobex.ui_core.util.inflateView

open class BillingLogAdapter(private val billingLogList: List<Purchase>) : RecyclerView.Adapter<LogViewHolder>() {

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        // Position stays below getItemCount, which reports the list size, so it indexes the list
        // directly.
        holder.bind(billingLogList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        parent.inflateView(LayoutRes.itemLog).let {
            return AppProviders.viewHolderProvider.createProgressHolder(it)
        }
    }

    override fun getItemCount() = billingLogList.size

}
