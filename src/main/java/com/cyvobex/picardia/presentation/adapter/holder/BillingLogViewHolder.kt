package com.cyvobex.picardia.presentation.adapter.holder

import android.view.View
import com.cyvobex.ui_core.ui.viewholder.LogViewHolder

/**
 * A billing log entry of this app, bound as the shared LogViewHolder binds it.
 */
class BillingLogViewHolder(view: View) : LogViewHolder(view)
