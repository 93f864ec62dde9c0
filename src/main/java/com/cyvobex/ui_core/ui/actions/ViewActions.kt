/*
 * Callbacks a view raises for its dismiss, add-to-list, play and retry actions.
 */
package com.cyvobex.ui_core.ui.actions

interface ViewActions {

    fun onDismiss()
    fun onAddToList()
    fun onPlay()
    fun onRetry()
}
