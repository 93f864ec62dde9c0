/*
 * Gives access to log rows by taking the shared LogDatabase when constructed and returning its DAO
 * from the dao property.
 */
package com.cyvobex.cms_core.storage.database

import android.content.Context
import com.cyvobex.cms_core.storage.database.dao.LogDao

class LogRepository(context: Context) {

    private val database: LogDatabase

    init {
        database = LogDatabase.getDatabase(context)
    }

    val dao: LogDao
        get() {
            return database.logDao
        }
}
