/*
 * Callback contract for overlay visibility, a download path, added Content, and start, cancel,
 * pause, resume, clear and complete events.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content

interface DownloadView {
    fun showOverlay()
    fun hideOverlay()
    fun onDownloadStart()
    fun addDownload(content: Content)
    fun onDownloadCancel()
    fun setDownloadPath(path: String)
    fun pauseDownloads()
    fun resumeDownloads()
    fun clearDownloads()
    fun onDownloadComplete()
}
