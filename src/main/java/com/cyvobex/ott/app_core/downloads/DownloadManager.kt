/*
 * Abstract base for download handling. Subclasses report whether an item can start, resume or
 * cancel, and supply its URL and the lists of completed and failed ids. The companion holds
 * process-wide state that every subclass shares.
 */
package com.cyvobex.ott.app_core.downloads

import com.cyvobex.ott.app_core.download.DownloadInfo
import com.cyvobex.ott.app_core.downloads.events.DownloadEventListener
import java.util.Date
import io.reactivex.Single

abstract class DownloadManager {

    companion object {
        /**
         * One list serves all instances; addEventListener appends without checking, so adding a
         * listener twice registers it twice.
         */
        val eventListeners = mutableListOf<DownloadEventListener>()
        /**
         * Can be changed only through setEnabled.
         */
        var enabled = true
            private set
        var downloadCount = 0

        /**
         * 0 turns downloading off; any other value turns it on.
         */
        fun setEnabled(flag: Int) {
            enabled = flag != 0
        }

        fun addEventListener(eventListener: DownloadEventListener) {
            eventListeners.add(eventListener)
        }
    }

    abstract fun isStarted(downloadInfo: DownloadInfo?): Boolean
    abstract fun canStart(downloadInfo: DownloadInfo): Boolean
    abstract fun parseExecutionDate(dateString: String?): Date?
    abstract fun getDownloadUrl(entryId: DownloadInfo): Single<String>
    abstract fun getCompletedIds(): List<String>
    abstract fun getFailedIds(): List<String>
    abstract fun canResume(downloadInfo: DownloadInfo?): Boolean
    abstract fun canCancel(downloadInfo: DownloadInfo?): Boolean

}
