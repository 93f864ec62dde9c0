/*
 * Creates the table whose SQL CategorySchema.createTableSql() returns when the database is first
 * built, and hands upgrades to the parent Migration unchanged.
 */
package com.cyvobex.cms_core.storage.database.video;

import android.database.sqlite.SQLiteDatabase;

import app.cache.db.CategorySchema;

import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class CacheSchemaMigration extends CmsDatabaseHelper.Migration {

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(CategorySchema.createTableSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgrade(db, oldVersion, newVersion);
    }

}
