/*
 * Creates the table from VideoListsSchema and offers bulk insert, delete and query on the
 * VideoLists table, taking the database from the passed helper on each call.
 */
package com.cyvobex.cms_core.storage.database.video;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.db.VideoListsSchema;

import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class VideoListsDao extends CmsDatabaseHelper.Migration {
    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(VideoListsSchema.createTableSql());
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

            // The loop runs inside one transaction that commits even when single rows fail. A
            // conflicting row returns -1 and an exception is caught, so only newly inserted rows
            // are counted. An empty array commits nothing and returns 0.
            for (ContentValues contentValue : values) {
                try {
                    long row = db.insertWithOnConflict("VideoLists", null,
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

    public int deleteLists(CmsDatabaseHelper dbHelper, String whereClause, String[] whereArgs) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // A null whereClause removes all rows. The count of removed rows is returned.
        return db.delete("VideoLists", whereClause, whereArgs);
    }

    public Cursor queryLists(CmsDatabaseHelper dbHelper, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // The returned cursor belongs to the caller, who must close it.
        return db.query("VideoLists", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

}
