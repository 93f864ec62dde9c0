/*
 * Creates the Video table from VideoSchema. On upgrade it runs the parent's upgrade first and then
 * passes VideoSchema.createCategoryMap() to runSqlForVersions with both versions. Writes go
 * through insertOrUpdateAll in one transaction, and each data method takes the database from the
 * helper on every call.
 */
package com.cyvobex.cms_core.storage.database.video;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.db.VideoSchema;

import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class VideoDao extends CmsDatabaseHelper.Migration {

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(VideoSchema.createTableSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgrade(db, oldVersion, newVersion);

        runSqlForVersions(db, oldVersion, newVersion, VideoSchema.createCategoryMap());
    }

    public int insertOrUpdateAll(CmsDatabaseHelper dbHelper, ContentValues[] values) {

        SQLiteDatabase db = dbHelper.getDatabase();

        int rowCount = 0;

        try {
            db.beginTransaction();

            for (ContentValues contentValue : values) {
                try {
                    long row = db.insertWithOnConflict("Video", null,
                            contentValue, SQLiteDatabase.CONFLICT_IGNORE);

                    // An existing row is updated instead, counted only if it changed a row
                    if (row == -1) {
                        // An insert returning -1 falls back to an update keyed on the id. The id
                        // is removed from the caller's ContentValues so the update does not
                        // rewrite it, and it stays removed after this method returns.
                        String id = contentValue.getAsString("id");

                        contentValue.remove("id");

                        row = db.update("Video", contentValue, "id= ? ", new String[]{id});

                        // When the update changes no row, no stored row had that id, so the value
                        // is skipped without being counted. For example, with id 7 already stored,
                        // the insert gives -1, the update gives 1, and the value is counted once.
                        if (row <= 0) {
                            continue;
                        }
                    }

                    rowCount++;

                } catch (Exception ignored) {
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

        return rowCount;
    }

    public Cursor queryVideos(CmsDatabaseHelper dbHelper, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        SQLiteDatabase db = dbHelper.getDatabase();

        return db.query("Video", projection, selection, selectionArgs, groupBy,
                having, sortOrder);
    }

}
