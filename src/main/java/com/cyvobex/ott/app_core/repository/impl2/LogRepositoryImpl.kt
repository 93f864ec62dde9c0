/*
 * Connects the app's content logs to local storage and to the remote sink. Local reads and writes
 * go through AnalyticsLogMapper's database form, and uploads go through ContentLogMapper's remote
 * form.
 */
package com.cyvobex.ott.app_core.repository.impl2

import analytics.RemoteLogSink
import app.logs.LogStore
import com.cyvobex.ott.app_core.model.AppContentLog
import com.cyvobex.ott.app_core.model.mapper.AnalyticsLogMapper
import com.cyvobex.ott.app_core.model.mapper.ContentLogMapper
import com.cyvobex.ott.app_core.repository2.LogRepository
import java.io.IOException

class LogRepositoryImpl(private val localDataSource: LogStore, private val remoteDataSource: RemoteLogSink) : LogRepository {

    override val logs: List<AppContentLog>
        get() = localDataSource.getLogs().map { AnalyticsLogMapper.toContentLog(it) }

    /**
     * Deletes the given logs, in their database form, from the local store; nothing is inserted
     * here.
     */
    override fun saveLogs(remainingLogs: List<AppContentLog>) {
        localDataSource.deleteLogs(remainingLogs.map{AnalyticsLogMapper.toDbLog(it)})
    }

    @Throws(IOException::class)
    override fun uploadLogs(logs: List<AppContentLog>): Boolean {
        // The Boolean comes straight from the sink, and an IOException from it reaches the caller.
        return remoteDataSource.sendLogs(logs.map { ContentLogMapper.toRemoteLog(it) })
    }

    override fun addLog(log: AppContentLog) {
        localDataSource.insertLog(AnalyticsLogMapper.toDbLog(log))
    }
}
