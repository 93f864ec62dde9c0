/*
 * A vertical LinearLayout whose children come from view_guest_placeholder, inflated straight into
 * it. It has only a Context constructor, so it is built in code.
 */
package com.cyvobex.ui_core.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.picardia.ott.R

/**
 * What a guest sees in place of content that needs an account: an image, two lines of text and an
 * action button, which the host fills in.
 */
class GuestPlaceholderLayout(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_guest_placeholder, this, true)
    }
}
