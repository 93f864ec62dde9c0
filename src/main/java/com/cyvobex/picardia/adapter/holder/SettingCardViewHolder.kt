package com.cyvobex.picardia.adapter.holder

import android.view.View
import com.cyvobex.ui_core.ui.button_card.ButtonCardView

/**
 * A settings button card of this app: a tap on the card or its button opens the profile page.
 */
class SettingCardViewHolder(view: View) : ButtonCardView(view)
