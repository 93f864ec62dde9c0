package com.cyvobex.picardia.adapter.holder

import android.view.View
import com.cyvobex.ui_core.ui.viewholder.VideoViewHolder

/**
 * A content card of this app. viewType is handed to VideoViewHolder unchanged, which picks the
 * image, the placeholder and the live card size from it.
 */
class LiveCardViewHolder(view: View, viewType: Int) : VideoViewHolder(view, viewType)
