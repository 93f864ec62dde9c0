/*
 * Two-callback contract, one for closing and one for an action.
 */
package com.cyvobex.picardia.ui.activities.listeners

interface Listener {
    fun onClose()
    fun onAction()
}
