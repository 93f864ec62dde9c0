/*
 * Callback contract of two events without arguments: ready and retry requested.
 */
package com.cyvobex.ui_core.ui.callbacks

interface ProfileView {
    fun onReady()
    fun onRetryRequested()
}
