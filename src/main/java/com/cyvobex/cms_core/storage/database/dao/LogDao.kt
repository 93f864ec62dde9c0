/*
 * Declares Room operations on the log table: read every row, delete given rows matched by primary
 * key, and insert one row.
 */
package com.cyvobex.cms_core.storage.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.cyvobex.cms_core.storage.model.log.LocalContentLog

@Dao
interface LogDao {
    @Query("SELECT * from log")
    fun getDatabase(): List<LocalContentLog>

    @Delete
    fun deleteLogs (logs: List<LocalContentLog>) : Int

    /**
     * Returns the new rowid; with no conflict strategy set, inserting an existing id throws.
     */
    @Insert
    fun insertLog(log: LocalContentLog): Long
}
