/*
 * Contract for reading, adding and removing locally stored content log entries.
 */
package app.logs

import com.cyvobex.cms_core.storage.model.log.LocalContentLog

interface LogStore {

    fun getLogs(): List<LocalContentLog>

    fun insertLog(localContentLog: LocalContentLog)

    fun deleteLogs(localContentLogs: List<LocalContentLog>)
}
