/*
 * Room database implementation for a single log table: it builds the SQLite open helper whose
 * callbacks create, drop, validate and open the schema at version 2, sets up change tracking over
 * the table, and lazily provides one shared DAO instance. RoomOpenHelper drives these callbacks,
 * calling createAllTables on a new file, onValidateSchema after creation or migration, and onOpen
 * last, which is where the live database handle is stored. clearAllTables empties the table inside
 * a transaction and then compacts the file.
 */
package com.cyvobex.cms_core.storage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvobex.cms_core.storage.database.dao.LocalContentLogDao;
import com.cyvobex.cms_core.storage.database.dao.LogDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class LogDatabase_Impl extends LogDatabase {
  /**
   * Volatile so the double-checked creation in getLogDao publishes a fully built DAO to other
   * threads.
   */
  private volatile LogDao _logDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 2 is the schema version; RoomOpenHelper compares the hash strings passed at the end of
    // this constructor with the one recorded in room_master_table to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every column is NOT NULL and id is the text primary key; this statement must match
        // onValidateSchema column by column or opening fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, `content_id` TEXT NOT NULL, `content_url` TEXT NOT NULL, `content_type` INTEGER NOT NULL, `content_duration` INTEGER NOT NULL, `content_title` TEXT NOT NULL, `content_description` TEXT NOT NULL, `device_connectivity` TEXT NOT NULL, `device_platform` TEXT NOT NULL, `device_country` TEXT NOT NULL, `user_id` TEXT NOT NULL, `user_profile_id` TEXT NOT NULL, `user_pan_id` TEXT NOT NULL, `action_is_cached` INTEGER NOT NULL, `action_state` TEXT NOT NULL, `action_watched_seconds` INTEGER NOT NULL, `action_buffered_seconds` INTEGER NOT NULL, `action_downloaded_mb` REAL NOT NULL, `player_bitrate` REAL NOT NULL, `player_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so re-creating the tables overwrites the recorded
        // hash instead of failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bcc45f48f30e40bb136ba098525c3af')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the log table is dropped; registered callbacks are then told the data was discarded
        // by a destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `log`");
        // mCallbacks can be null when no callbacks were added, hence the same guard here, in
        // onCreate and in onOpen.
        if (LogDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (LogDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before the invalidation tracker is set up and before user callbacks
        // run, so both see an open database.
        LogDatabase_Impl.this.mDatabase = db;
        LogDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (LogDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected description of the log table; 21 is the column count and sizes the
        // map.
        final HashMap<String, TableInfo.Column> _columnsLocalContentLog = new HashMap<String, TableInfo.Column>(21);
        // The third argument marks NOT NULL and the fourth is the primary key position: 1 for id,
        // 0 for every other column.
        _columnsLocalContentLog.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLocalContentLog.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("content_id", new TableInfo.Column("content_id", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("content_url", new TableInfo.Column("content_url", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("content_duration", new TableInfo.Column("content_duration", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("content_title", new TableInfo.Column("content_title", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("content_description", new TableInfo.Column("content_description", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("device_connectivity", new TableInfo.Column("device_connectivity", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("device_platform", new TableInfo.Column("device_platform", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("device_country", new TableInfo.Column("device_country", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("user_profile_id", new TableInfo.Column("user_profile_id", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("user_pan_id", new TableInfo.Column("user_pan_id", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("action_is_cached", new TableInfo.Column("action_is_cached", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("action_state", new TableInfo.Column("action_state", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("action_watched_seconds", new TableInfo.Column("action_watched_seconds", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("action_buffered_seconds", new TableInfo.Column("action_buffered_seconds", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("action_downloaded_mb", new TableInfo.Column("action_downloaded_mb", "REAL", true, 0, null, 1));
        _columnsLocalContentLog.put("player_bitrate", new TableInfo.Column("player_bitrate", "REAL", true, 0, null, 1));
        _columnsLocalContentLog.put("player_name", new TableInfo.Column("player_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalContentLog = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesLocalContentLog = new HashSet<>(0);
        final TableInfo _infoLocalContentLog = new TableInfo("log", _columnsLocalContentLog, _foreignKeysLocalContentLog, _indicesLocalContentLog);
        // Reads the table's actual columns, foreign keys and indices from SQLite for comparison.
        final TableInfo _existingLocalContentLog = TableInfo.read(db, "log");
        // Any difference, such as a missing column or a changed type, fails validation, and the
        // message prints both descriptions.
        if (! _infoLocalContentLog.equals(_existingLocalContentLog)) {
          return new RoomOpenHelper.ValidationResult(false, "log(com.cyvobex.cms_core.storage.model.log.LocalContentLog).\n"
                  + " Expected:\n" + _infoLocalContentLog + "\n"
                  + " Found:\n" + _existingLocalContentLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db){}
      },
      "8bcc45f48f30e40bb136ba098525c3af",
      "6fec4bbf02bd2304d8df6cfc24e96472");
    // The helper is opened under the configured database name and uses the callback above for
    // create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory decides which SQLite helper implementation backs the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the log table is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converters the DAO implementation reports it needs, keyed by the DAO
    // interface.
    _typeConvertersMap.put(LogDao.class, LocalContentLogDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread because the delete, checkpoint and VACUUM below do blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it commits as a whole.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back to the main
      // file; the cursor is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open; otherwise it shrinks the file to reclaim the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LogDao getLogDao() {
    // Fast path without locking once the DAO exists.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two racing threads create only one DAO.
        if(_logDao == null) {
          _logDao = new LocalContentLogDao(this);
        }
        return _logDao;
      }
    }
  }
}
