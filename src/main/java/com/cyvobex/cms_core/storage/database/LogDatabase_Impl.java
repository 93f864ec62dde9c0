package com.cyvobex.cms_core.storage.database;

import androidx.room.b0;
import androidx.room.s0;
import androidx.room.z0.g_2;

import com.cyvobex.cms_core.storage.database.dao.LocalContentLogDao;
import com.cyvobex.cms_core.storage.database.dao.LogDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class LogDatabase_Impl extends LogDatabase {
  private volatile LogDao _logDao;

  @Override
  protected g.s.a.c f(final b0 configuration) {
    final s0 _openCallback = new s0(configuration, new s0.a(2) {
      @Override
      public void a(g.s.a.b db) {
        // This column list must stay in step with the 21 entries checked in g(db). The identity
        // hash inserted below must equal the first string passed after the callback.
        db.c0("CREATE TABLE IF NOT EXISTS `LocalContentLog` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `contentUrl` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `contentDuration` INTEGER NOT NULL, `contentTitle` TEXT NOT NULL, `contentDescription` TEXT NOT NULL, `deviceConnectivity` TEXT NOT NULL, `devicePlatform` TEXT NOT NULL, `deviceCountry` TEXT NOT NULL, `userId` TEXT NOT NULL, `userProfileId` TEXT NOT NULL, `userPanId` TEXT NOT NULL, `actionIsCached` INTEGER NOT NULL, `actionState` TEXT NOT NULL, `actionWatchedSeconds` INTEGER NOT NULL, `actionBufferedSeconds` INTEGER NOT NULL, `actionDownloadedMegaBytes` REAL NOT NULL, `playerBitrate` REAL NOT NULL, `playerName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.c0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row is written with INSERT OR REPLACE, so repeating this never adds a second row
        // with id 42.
        db.c0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bcc45f48f30e40bb136ba098525c3af')");
      }

      @Override
      public void b(g.s.a.b db) {
        // IF EXISTS lets this run on a database where the table was never created.
        db.c0("DROP TABLE IF EXISTS `LocalContentLog`");
        // The list may be null, in which case no entries are called. Its size is read once, so
        // entries added during the loop are not visited.
        if (LogDatabase_Impl.this.h_3 != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.h_3.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.h_3.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(g.s.a.b db) {
        if (LogDatabase_Impl.this.h_3 != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.h_3.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.h_3.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(g.s.a.b db) {
        // The field is set before p(db) and the loop, so both run with it already assigned.
        LogDatabase_Impl.this.a_4 = db;
        LogDatabase_Impl.this.p(db);
        if (LogDatabase_Impl.this.h_3 != null) {
          for (int _i = 0, _size = LogDatabase_Impl.this.h_3.size(); _i < _size; _i++) {
            LogDatabase_Impl.this.h_3.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(g.s.a.b db) {
        androidx.room.z0.c.a(db);
      }

      @Override
      protected s0.b g(g.s.a.b db) {
        // Capacity 21 matches the column count of the CREATE TABLE above. Only id has 1 in the
        // fourth argument, mirroring PRIMARY KEY(`id`).
        final HashMap<String, g_2.a> _columnsLocalContentLog = new HashMap<String, g_2.a>(21);
        _columnsLocalContentLog.put("id", new g_2.a("id", "TEXT", true, 1, null, 1));
        _columnsLocalContentLog.put("time", new g_2.a("time", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("contentId", new g_2.a("contentId", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("contentUrl", new g_2.a("contentUrl", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("contentType", new g_2.a("contentType", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("contentDuration", new g_2.a("contentDuration", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("contentTitle", new g_2.a("contentTitle", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("contentDescription", new g_2.a("contentDescription", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("deviceConnectivity", new g_2.a("deviceConnectivity", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("devicePlatform", new g_2.a("devicePlatform", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("deviceCountry", new g_2.a("deviceCountry", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("userId", new g_2.a("userId", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("userProfileId", new g_2.a("userProfileId", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("userPanId", new g_2.a("userPanId", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("actionIsCached", new g_2.a("actionIsCached", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("actionState", new g_2.a("actionState", "TEXT", true, 0, null, 1));
        _columnsLocalContentLog.put("actionWatchedSeconds", new g_2.a("actionWatchedSeconds", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("actionBufferedSeconds", new g_2.a("actionBufferedSeconds", "INTEGER", true, 0, null, 1));
        _columnsLocalContentLog.put("actionDownloadedMegaBytes", new g_2.a("actionDownloadedMegaBytes", "REAL", true, 0, null, 1));
        _columnsLocalContentLog.put("playerBitrate", new g_2.a("playerBitrate", "REAL", true, 0, null, 1));
        _columnsLocalContentLog.put("playerName", new g_2.a("playerName", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysLocalContentLog = new HashSet<>(0);
        final HashSet<g_2.d> _indicesLocalContentLog = new HashSet<>(0);
        final g_2 _infoLocalContentLog = new g_2("LocalContentLog", _columnsLocalContentLog, _foreignKeysLocalContentLog, _indicesLocalContentLog);
        final g_2 _existingLocalContentLog = g_2.a(db, "LocalContentLog");
        // Any difference between the expected description and the table found on disk yields a
        // false result. The message lists both so the mismatch can be read from it.
        if (! _infoLocalContentLog.equals(_existingLocalContentLog)) {
          return new s0.b(false, "LocalContentLog(com.cyvobex.cms_core.storage.model.log.LocalContentLog).\n"
                  + " Expected:\n" + _infoLocalContentLog + "\n"
                  + " Found:\n" + _existingLocalContentLog);
        }
        return new s0.b(true, null);
      }

      @Override
      public void e(g.s.a.b db){}
      },
      "8bcc45f48f30e40bb136ba098525c3af",
      "6fec4bbf02bd2304d8df6cfc24e96472");
    final g.s.a.c.b _sqliteConfig = g.s.a.c.b.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final g.s.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.i0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // LocalContentLog is the only table named, and there are no shadow tables or views.
    return new androidx.room.i0(this, _shadowTablesMap, _viewTables, "LocalContentLog");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> k() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters come from LocalContentLogDao, the same class getLogDao builds.
    _typeConvertersMap.put(LogDao.class, LocalContentLogDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LogDao getLogDao() {
    // Double-checked locking on a volatile field. All callers share one DAO, and it is built at
    // most once.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LocalContentLogDao(this);
        }
        return _logDao;
      }
    }
  }
}
