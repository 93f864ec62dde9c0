package com.cyvobex.cms_core.storage.database.dao;

import android.database.Cursor;

import androidx.room.d0;
import androidx.room.e0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.z0.b;
import androidx.room.z0.c;

import com.cyvobex.cms_core.storage.model.log.LocalContentLog;

import g.s.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the LocalContentLog table. It writes one log at a time, reads every stored
 * log, and deletes logs by id.
 */
public final class LocalContentLogDao implements LogDao {

    private final q0 database;
    private final e0<LocalContentLog> insertionAdapter;
    private final d0<LocalContentLog> deletionAdapter;

    public LocalContentLogDao(q0 database) {
        this.database = database;
        // Binds every column of a log, replacing a row with the same id
        insertionAdapter = new e0<LocalContentLog>(database) {
            // Positions 1 to 21 must follow the column list in the INSERT string returned by d():
            // id is 1, time is 2 and playerName is 21. Adding or reordering a column means
            // changing this method, that string and the reads in getDatabase together.
            @Override
            public void g(f_2 statement, LocalContentLog log) {
                if (log.getId() == null) {
                    statement.j2(1);
                } else {
                    statement.e0(1, log.getId());
                }
                // Primitive fields such as time, contentType, actionIsCached, the seconds counts,
                // megabytes and bitrate have no null branch. Each String field takes a separate
                // call when it is null.
                statement.a1(2, log.getTime());
                if (log.getContentId() == null) {
                    statement.j2(3);
                } else {
                    statement.e0(3, log.getContentId());
                }
                if (log.getContentUrl() == null) {
                    statement.j2(4);
                } else {
                    statement.e0(4, log.getContentUrl());
                }
                statement.a1(5, log.getContentType());
                statement.a1(6, log.getContentDuration());
                if (log.getContentTitle() == null) {
                    statement.j2(7);
                } else {
                    statement.e0(7, log.getContentTitle());
                }
                if (log.getContentDescription() == null) {
                    statement.j2(8);
                } else {
                    statement.e0(8, log.getContentDescription());
                }
                if (log.getDeviceConnectivity() == null) {
                    statement.j2(9);
                } else {
                    statement.e0(9, log.getDeviceConnectivity());
                }
                if (log.getDevicePlatform() == null) {
                    statement.j2(10);
                } else {
                    statement.e0(10, log.getDevicePlatform());
                }
                if (log.getDeviceCountry() == null) {
                    statement.j2(11);
                } else {
                    statement.e0(11, log.getDeviceCountry());
                }
                if (log.getUserId() == null) {
                    statement.j2(12);
                } else {
                    statement.e0(12, log.getUserId());
                }
                if (log.getUserProfileId() == null) {
                    statement.j2(13);
                } else {
                    statement.e0(13, log.getUserProfileId());
                }
                if (log.getUserPanId() == null) {
                    statement.j2(14);
                } else {
                    statement.e0(14, log.getUserPanId());
                }
                statement.a1(15, log.getActionIsCached());
                if (log.getActionState() == null) {
                    statement.j2(16);
                } else {
                    statement.e0(16, log.getActionState());
                }
                statement.a1(17, log.getActionWatchedSeconds());
                statement.a1(18, log.getActionBufferedSeconds());
                // actionDownloadedMegaBytes and playerBitrate are floats and use a different call
                // from the integer fields.
                statement.C0(19, log.getActionDownloadedMegaBytes());
                statement.C0(20, log.getPlayerBitrate());
                if (log.getPlayerName() == null) {
                    statement.j2(21);
                } else {
                    statement.e0(21, log.getPlayerName());
                }
            }

            @Override
            public String d() {
                // OR REPLACE means a log whose id already exists overwrites that row, so logs with
                // equal ids keep only the last write.
                return "INSERT OR REPLACE INTO `LocalContentLog` (`id`,`time`,`contentId`,`contentUrl`,`contentType`,`contentDuration`,`contentTitle`,`contentDescription`,`deviceConnectivity`,`devicePlatform`,`deviceCountry`,`userId`,`userProfileId`,`userPanId`,`actionIsCached`,`actionState`,`actionWatchedSeconds`,`actionBufferedSeconds`,`actionDownloadedMegaBytes`,`playerBitrate`,`playerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes logs by their id
        deletionAdapter = new d0<LocalContentLog>(database) {
            @Override
            public void g(f_2 statement, LocalContentLog log) {
                // Only the id is bound, so the other fields of a passed log play no part in which
                // row is deleted.
                if (log.getId() == null) {
                    statement.j2(1);
                } else {
                    statement.e0(1, log.getId());
                }
            }

            @Override
            public String d() {
                return "DELETE FROM `LocalContentLog` WHERE `id` = ?";
            }
        };
    }

    /**
     * Empty, since every field maps straight to a text, integer or real column and needs no
     * converter class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns every stored log in one list. An empty table gives an empty list, never null.
     */
    @Override
    public List<LocalContentLog> getDatabase() {
        t0 query = t0.e("SELECT * FROM LocalContentLog", 0);
        database.b();
        Cursor cursor = c.b(database, query, false, null);
        List<LocalContentLog> logs;
        try {
            // Column positions are looked up by name once, before the loop, so reading does not
            // depend on the table's column order.
            int idIndex = b.e(cursor, "id");
            int timeIndex = b.e(cursor, "time");
            int contentIdIndex = b.e(cursor, "contentId");
            int contentUrlIndex = b.e(cursor, "contentUrl");
            int contentTypeIndex = b.e(cursor, "contentType");
            int contentDurationIndex = b.e(cursor, "contentDuration");
            int contentTitleIndex = b.e(cursor, "contentTitle");
            int contentDescriptionIndex = b.e(cursor, "contentDescription");
            int deviceConnectivityIndex = b.e(cursor, "deviceConnectivity");
            int devicePlatformIndex = b.e(cursor, "devicePlatform");
            int deviceCountryIndex = b.e(cursor, "deviceCountry");
            int userIdIndex = b.e(cursor, "userId");
            int userProfileIdIndex = b.e(cursor, "userProfileId");
            int userPanIdIndex = b.e(cursor, "userPanId");
            int actionIsCachedIndex = b.e(cursor, "actionIsCached");
            int actionStateIndex = b.e(cursor, "actionState");
            int actionWatchedSecondsIndex = b.e(cursor, "actionWatchedSeconds");
            int actionBufferedSecondsIndex = b.e(cursor, "actionBufferedSeconds");
            int actionDownloadedMegaBytesIndex = b.e(cursor, "actionDownloadedMegaBytes");
            int playerBitrateIndex = b.e(cursor, "playerBitrate");
            int playerNameIndex = b.e(cursor, "playerName");
            logs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // String columns are checked for NULL first so a missing value reaches the
                // LocalContentLog constructor as null. Numeric columns are read without that
                // check.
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
                logs.add(new LocalContentLog(id, time, contentId, contentUrl, contentType, contentDuration,
                        contentTitle, contentDescription, deviceConnectivity, devicePlatform, deviceCountry, userId,
                        userProfileId, userPanId, actionIsCached, actionState, actionWatchedSeconds,
                        actionBufferedSeconds, actionDownloadedMegaBytes, playerBitrate, playerName));
            }
        } finally {
            // The cursor is closed on every path, including when a row fails to read.
            cursor.close();
            query.h();
        }
        return logs;
    }

    /**
     * y is reached only if the delete call returns without throwing, while g runs on every path. A
     * thrown exception passes to the caller and no count is returned.
     */
    @Override
    public int deleteLogs(List<LocalContentLog> logs) {
        database.b();
        database.c();
        int deleted;
        try {
            deleted = deletionAdapter.h(logs) + 0;
            database.y();
        } finally {
            database.g();
        }
        return deleted;
    }

    /**
     * Same shape as deleteLogs: y is reached only after the single insert returns, and g always
     * runs.
     */
    @Override
    public long insertLog(LocalContentLog log) {
        database.b();
        database.c();
        long rowId;
        try {
            rowId = insertionAdapter.i(log);
            database.y();
        } finally {
            database.g();
        }
        return rowId;
    }

}
