/*
 * Room-style data access for the log table, built on one RoomDatabase that every method shares.
 * The constructor prepares an INSERT OR REPLACE adapter and a DELETE-by-id adapter. insertLog and
 * deleteLogs each run their adapter inside a transaction, while getDatabase runs a plain SELECT
 * and maps each cursor row by column name into a LocalContentLog. getDatabase, insertLog and
 * deleteLogs each call assertNotMainThread first, so callers must run them on a background thread.
 */
package com.cyvobex.cms_core.storage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvobex.cms_core.storage.model.log.LocalContentLog;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the log table. It writes one log at a time, reads every stored
 * log, and deletes logs by id.
 */
public final class LocalContentLogDao implements LogDao {

    /**
     * Both adapters and the read query work against this database, which also supplies the
     * transactions that insertLog and deleteLogs open.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE text and the bind order that insertLog reuses on each call.
     */
    private final EntityInsertionAdapter<LocalContentLog> insertionAdapter;
    /**
     * Only the id is bound, so a delete matches rows by id alone and ignores every other field of
     * the passed log.
     */
    private final EntityDeletionOrUpdateAdapter<LocalContentLog> deletionAdapter;

    /**
     * Both adapters are tied to the database passed here, so inserts, deletes and reads made
     * through this object all go to that one database.
     */
    public LocalContentLogDao(RoomDatabase database) {
        this.database = database;
        // Binds every column of a log, replacing a row with the same id
        insertionAdapter = new EntityInsertionAdapter<LocalContentLog>(database) {
            // Positions 1 to 21 must follow the column list in the INSERT string returned by createQuery():
            // id is 1, time is 2 and playerName is 21. Adding or reordering a column means
            // changing this method, that string and the reads in getDatabase together.
            @Override
            public void bind(SupportSQLiteStatement statement, LocalContentLog log) {
                // Each nullable text field takes this null-or-string branch, so a missing value is
                // stored as SQL NULL at its own position.
                if (log.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, log.getId());
                }
                // Numeric fields are bound with no null branch, so time, content_type,
                // content_duration and the other numeric columns always receive a number.
                statement.bindLong(2, log.getTime());
                if (log.getContentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, log.getContentId());
                }
                if (log.getContentUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, log.getContentUrl());
                }
                statement.bindLong(5, log.getContentType());
                statement.bindLong(6, log.getContentDuration());
                if (log.getContentTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, log.getContentTitle());
                }
                if (log.getContentDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, log.getContentDescription());
                }
                if (log.getDeviceConnectivity() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, log.getDeviceConnectivity());
                }
                if (log.getDevicePlatform() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, log.getDevicePlatform());
                }
                if (log.getDeviceCountry() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, log.getDeviceCountry());
                }
                if (log.getUserId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, log.getUserId());
                }
                if (log.getUserProfileId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, log.getUserProfileId());
                }
                if (log.getUserPanId() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, log.getUserPanId());
                }
                // action_is_cached is stored as an integer rather than a boolean, and getDatabase
                // reads it back with getInt.
                statement.bindLong(15, log.getActionIsCached());
                if (log.getActionState() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, log.getActionState());
                }
                statement.bindLong(17, log.getActionWatchedSeconds());
                statement.bindLong(18, log.getActionBufferedSeconds());
                // The two fractional fields are bound as doubles but read back with getFloat in
                // getDatabase, so what comes out keeps only float precision.
                statement.bindDouble(19, log.getActionDownloadedMegaBytes());
                statement.bindDouble(20, log.getPlayerBitrate());
                if (log.getPlayerName() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, log.getPlayerName());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a log whose id is already stored overwrite that row instead of
                // failing. The 21 placeholders match the 21 bind positions above.
                return "INSERT OR REPLACE INTO `log` (`id`,`time`,`content_id`,`content_url`,`content_type`,`content_duration`,`content_title`,`content_description`,`device_connectivity`,`device_platform`,`device_country`,`user_id`,`user_profile_id`,`user_pan_id`,`action_is_cached`,`action_state`,`action_watched_seconds`,`action_buffered_seconds`,`action_downloaded_mb`,`player_bitrate`,`player_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes logs by their id
        deletionAdapter = new EntityDeletionOrUpdateAdapter<LocalContentLog>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LocalContentLog log) {
                // A null id binds SQL NULL, and `id = NULL` is never true in SQL, so such a log
                // removes no row and adds 0 to the count deleteLogs returns.
                if (log.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, log.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `log` WHERE `id` = ?";
            }
        };
    }

    /**
     * The list is empty because every column is bound and read directly as text, integer or real
     * in bind and getDatabase.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<LocalContentLog> getDatabase() {
        // The query takes no arguments, hence 0. It comes from Room's pool and must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM log", 0);
        database.assertNotMainThread();
        // maybeCopy is false and no cancellation signal is passed, so the cursor reads the table
        // directly.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<LocalContentLog> logs;
        try {
            // Columns are found by name, so the column order SELECT * returns does not matter. A
            // renamed or missing column throws here, before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_id");
            int contentUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_url");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
            int contentDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_duration");
            int contentTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_title");
            int contentDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_description");
            int deviceConnectivityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_connectivity");
            int devicePlatformIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_platform");
            int deviceCountryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_country");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int userProfileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_profile_id");
            int userPanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_pan_id");
            int actionIsCachedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_is_cached");
            int actionStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_state");
            int actionWatchedSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_watched_seconds");
            int actionBufferedSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_buffered_seconds");
            int actionDownloadedMegaBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_downloaded_mb");
            int playerBitrateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "player_bitrate");
            int playerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "player_name");
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            logs = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once and ends
            // when none remain.
            while (cursor.moveToNext()) {
                // Text columns turn SQL NULL into null through isNull, while numeric columns are
                // read without that check.
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                long time = cursor.getLong(timeIndex);
                String contentId = cursor.isNull(contentIdIndex) ? null : cursor.getString(contentIdIndex);
                String contentUrl = cursor.isNull(contentUrlIndex) ? null : cursor.getString(contentUrlIndex);
                int contentType = cursor.getInt(contentTypeIndex);
                int contentDuration = cursor.getInt(contentDurationIndex);
                String contentTitle = cursor.isNull(contentTitleIndex) ? null : cursor.getString(contentTitleIndex);
                String contentDescription = cursor.isNull(contentDescriptionIndex) ? null
                        : cursor.getString(contentDescriptionIndex);
                String deviceConnectivity = cursor.isNull(deviceConnectivityIndex) ? null
                        : cursor.getString(deviceConnectivityIndex);
                String devicePlatform = cursor.isNull(devicePlatformIndex) ? null
                        : cursor.getString(devicePlatformIndex);
                String deviceCountry = cursor.isNull(deviceCountryIndex) ? null : cursor.getString(deviceCountryIndex);
                String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                String userProfileId = cursor.isNull(userProfileIdIndex) ? null
                        : cursor.getString(userProfileIdIndex);
                String userPanId = cursor.isNull(userPanIdIndex) ? null : cursor.getString(userPanIdIndex);
                int actionIsCached = cursor.getInt(actionIsCachedIndex);
                String actionState = cursor.isNull(actionStateIndex) ? null : cursor.getString(actionStateIndex);
                int actionWatchedSeconds = cursor.getInt(actionWatchedSecondsIndex);
                int actionBufferedSeconds = cursor.getInt(actionBufferedSecondsIndex);
                float actionDownloadedMegaBytes = cursor.getFloat(actionDownloadedMegaBytesIndex);
                float playerBitrate = cursor.getFloat(playerBitrateIndex);
                String playerName = cursor.isNull(playerNameIndex) ? null : cursor.getString(playerNameIndex);
                // Arguments follow the same 21-column order as bind(). Swapping two of the same
                // type, such as userId and userProfileId, would compile and quietly mix the
                // fields.
                logs.add(new LocalContentLog(id, time, contentId, contentUrl, contentType, contentDuration,
                        contentTitle, contentDescription, deviceConnectivity, devicePlatform, deviceCountry, userId,
                        userProfileId, userPanId, actionIsCached, actionState, actionWatchedSeconds,
                        actionBufferedSeconds, actionDownloadedMegaBytes, playerBitrate, playerName));
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the query
            // returned to the pool before the exception reaches the caller.
            cursor.close();
            query.release();
        }
        return logs;
    }

    /**
     * setTransactionSuccessful is reached only if the delete call returns without throwing, while
     * endTransaction runs on every path. A
     * thrown exception passes to the caller and no count is returned.
     */
    @Override
    public int deleteLogs(List<LocalContentLog> logs) {
        // The main-thread check comes before beginTransaction, so a rejected call leaves no
        // transaction open.
        database.assertNotMainThread();
        database.beginTransaction();
        int deleted;
        try {
            // handleMultiple runs the DELETE once per log and sums the rows each one removed. For
            // three logs where one id is not stored, the result is 2; an empty list gives 0.
            deleted = deletionAdapter.handleMultiple(logs) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return deleted;
    }

    /**
     * Same shape as deleteLogs: setTransactionSuccessful is reached only after the single insert
     * returns, and endTransaction always
     * runs.
     */
    @Override
    public long insertLog(LocalContentLog log) {
        database.assertNotMainThread();
        database.beginTransaction();
        long rowId;
        try {
            // Because of OR REPLACE, a log whose id is already stored replaces that row, and the
            // value returned is the rowid SQLite assigns to the written row.
            rowId = insertionAdapter.insertAndReturnId(log);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

}
