/*
 * Creates the table from VideoCategoriesSchema and offers bulk insert, delete and query on the
 * VideoCategories table. Each data method takes the database from the passed CmsDatabaseHelper on
 * every call and keeps no state of its own.
 */
package com.cyvobex.cms_core.storage.database.video;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.db.VideoCategoriesSchema;

import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class VideoCategoriesDao extends CmsDatabaseHelper.Migration {

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(VideoCategoriesSchema.createTableSql());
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

            // All values go in under one transaction that still commits when single rows fail. A
            // conflicting row is ignored and returns -1, and an exception on one row is caught, so
            // neither is counted. For five values with two already stored, the result is 3.
            for (ContentValues contentValue : values) {
                try {
                    long row = db.insertWithOnConflict("VideoCategories", null,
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

    public int deleteCategories(CmsDatabaseHelper dbHelper, String whereClause, String[] whereArgs) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // A null whereClause deletes every row. The result is the number of rows removed.
        return db.delete("VideoCategories", whereClause, whereArgs);
    }

    public Cursor queryCategories(CmsDatabaseHelper dbHelper, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {

        SQLiteDatabase db = dbHelper.getDatabase();

        // The caller owns the returned cursor and must close it.
        return db.query("VideoCategories", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

}
