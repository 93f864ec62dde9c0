/*
 * Implements LogStore by passing each call to LogDao and logging the result with Timber: the list
 * size, the deleted count or the inserted id.
 */
package app.logs.impl

import app.logs.LogStore
import com.cyvobex.cms_core.storage.database.dao.LogDao
import com.cyvobex.cms_core.storage.model.log.LocalContentLog
import timber.log.Timber

class LogStoreImpl constructor(
    private val logsDao: LogDao
) : LogStore {

    /**
     * apply logs the size and returns the same list unchanged.
     */
    override fun getLogs() = logsDao.getDatabase().apply {
        Timber.d("get logs of size = " + size)
    }

    override fun deleteLogs(localContentLogs: List<LocalContentLog>) {
        val count = logsDao.deleteLogs(localContentLogs)
        Timber.d("deleted items with count " + count)
    }

    override fun insertLog(localContentLog: LocalContentLog) {
        val id = logsDao.insertLog(localContentLog)
        Timber.d("inserted item its id = " + id)
    }
}
