package com.cyvobex.picardia.adapter.holder

import android.view.View
import com.cyvobex.ui_core.ui.adapter.PlaceholderBillingLogAdapter

/**
 * A billing log row of this app. checkToggle marks a placeholder row, which keeps the layout's own
 * content.
 */
class BillingLogCompactViewHolder(view: View, checkToggle: Boolean) :
    PlaceholderBillingLogAdapter.BillingLogViewHolder(view, checkToggle)
