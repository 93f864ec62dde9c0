/*
 * Card view contract that toggles between an enabled and a disabled display.
 */
package com.cyvobex.ui_core.ui.autorenew

import com.cyvobex.ui_core.ui.cards.CardView

interface AutoRenewView : CardView<Int> {
    fun showEnabled()
    fun showDisabled()
}
