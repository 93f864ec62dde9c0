/*
 * Opens the Room database stored in the file logs.db and hands out one process-wide instance,
 * created on the first call under a lock so that concurrent first calls build only one.
 */
package com.cyvobex.cms_core.storage.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyvobex.cms_core.storage.database.dao.LogDao

abstract class LogDatabase : RoomDatabase() {

    abstract val logDao: LogDao

    companion object {

        private var instance: LogDatabase? = null

        private val lock = Any()

        fun getDatabase(context: Context): LogDatabase {
            synchronized(lock) {
                if (instance == null) {
                    // The instance keeps the application context rather than the caller's, and
                    // main-thread queries are allowed, so DAO calls may run on the UI thread.
                    instance = Room.databaseBuilder(context.applicationContext, LogDatabase::class.java, "logs.db")
                        .allowMainThreadQueries().build()
                }
                return instance!!
            }
        }
    }
}
