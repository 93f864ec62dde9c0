/*
 * Creates the table from VideoSeasonsSchema and offers bulk insert, delete and query on the
 * VideoSeasons table. The database comes from the passed helper on every call, and no state is
 * held between calls.
 */
package com.cyvobex.cms_core.storage.database.video;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.db.VideoSeasonsSchema;

import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class VideoSeasonsDao extends CmsDatabaseHelper.Migration {
    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(VideoSeasonsSchema.createTableSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgrade(db, oldVersion, newVersion);
    }

    public int insertAll(CmsDatabaseHelper dbHelper, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getDatabase();

        int rowCount = 0;

        try {
            db.beginTransaction();

            // Every value is tried inside one transaction that still commits if some rows fail. An
            // insert ignored for a conflict returns -1, and a thrown exception is caught, so
            // neither is counted. For four values with one duplicate, the result is 3.
            for (ContentValues contentValue : values) {
                try {
                    long row = db.insertWithOnConflict("VideoSeasons", null,
                            contentValue, SQLiteDatabase.CONFLICT_IGNORE);

                    if (row != -1) {
                        rowCount++;
                    }
                } catch (Exception ignored) {
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

        return rowCount;
    }

    public int deleteSeasons(CmsDatabaseHelper dbHelper, String whereClause, String[] whereArgs) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // Passing a null whereClause deletes the whole table's rows. The result is the number
        // deleted.
        return db.delete("VideoSeasons", whereClause, whereArgs);
    }

    public Cursor querySeasons(CmsDatabaseHelper dbHelper, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // The caller must close the returned cursor.
        return db.query("VideoSeasons", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

}
