/*
 * Callback contract for network-error visibility, a message, loading visibility, retry and
 * dismiss.
 */
package com.cyvobex.ui_core.ui.callbacks

interface ProgressView {
    fun showNetworkError()
    fun hideNetworkError()
    fun showMessage(message: String)
    fun showLoading()
    fun hideLoading()
    fun onRetry()
    fun onDismiss()
}
