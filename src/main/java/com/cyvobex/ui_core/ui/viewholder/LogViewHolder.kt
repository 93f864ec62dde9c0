/*
 * Shows one Purchase in a list row: the item name, the subscription date and the expiry date, with
 * both dates formatted through DateFormatUtils.
 */
package com.cyvobex.ui_core.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.ResourceIds
import com.cyvobex.ott.app_core.model.Purchase
import com.cyvobex.ott.app_core.util.DateFormatUtils

open class LogViewHolder constructor(open val containerView: View) : RecyclerView.ViewHolder(containerView) {

    open fun bind(log: Purchase) {
        containerView.findViewById<TextView>(IdRes.tvItemName).text = log.itemName
        containerView.findViewById<TextView>(IdRes.tvSubscriptionDate).text =
                DateFormatUtils.formatDate(log.subscriptionDate.time)

        // expiryDate may be null, and then the expiry field gets the fallback string; both
        // branches set the text, so a recycled row never keeps the expiry date of the item it
        // showed before.
        log.expiryDate?.let {
            containerView.findViewById<TextView>(IdRes.tvExpiryDate).text =  DateFormatUtils.formatDate(it.time)
        } ?: run {
            containerView.findViewById<TextView>(IdRes.tvExpiryDate).text =
                itemView.context.getString(ResourceIds.expiryDateFallback)
        }
    }
}
