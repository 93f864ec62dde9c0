/*
 * Extends the integer-valued card view with enabled and disabled states.
 */
package com.cyvobex.ui_core.ui.app_settings

import com.cyvobex.ui_core.ui.cards.CardView

interface AppSettingsContract: CardView<Int> {
    fun showEnabled()
    fun showDisabled()
}
