/*
 * Contract for the stored content logs: listing them, adding one, uploading a batch (which may
 * throw IOException), and saveLogs.
 */
package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.AppContentLog
import java.io.IOException

interface LogRepository {
    val logs: List<AppContentLog>

    @Throws(IOException::class)
    fun uploadLogs(logs: List<AppContentLog>): Boolean

    fun addLog(log: AppContentLog)

    fun saveLogs(remainingLogs: List<AppContentLog>)
}
