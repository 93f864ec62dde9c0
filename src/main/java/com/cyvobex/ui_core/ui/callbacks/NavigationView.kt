/*
 * Callback contract of four events without arguments: show start, show end, reset and cancel.
 */
package com.cyvobex.ui_core.ui.callbacks

interface NavigationView {
    fun onShowStart()
    fun onShowEnd()
    fun onReset()
    fun onCancel()
}
