/*
 * Supplies the ContentLogs table's creation and migration steps as a BoltPlayDatabase.Migration.
 * It also wraps delete, insert, query and update for that table. The SQL text comes from
 * ContentLogsSql, and each data method works on the SQLiteDatabase obtained from the given
 * BoltPlayDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Manages read and write access to the ContentLogs table.
 *
 */
public class ContentLogsTable extends BoltPlayDatabase.Migration {
    @Override
    public void createSchema(SQLiteDatabase db) {
        String createLogs = ContentLogsSql.getCreateTableSql();
        db.execSQL(createLogs);
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base class upgrade runs first. Then runStatementsBetween applies the ContentLogs
        // statements selected for the old-to-new version range.
        super.upgradeSchema(db, oldVersion, newVersion);

        runStatementsBetween(db, oldVersion, newVersion, ContentLogsSql.getMigrationStatements());

    }

    /**
     * Returns the number of rows deleted, as reported by SQLiteDatabase.delete.
     */
    public int deleteLogs(BoltPlayDatabase db, String where, String[] whereArgs) {
        return db.getDatabase().delete("ContentLogs", where, whereArgs);
    }

    /**
     * @return the number of rows inserted
     */
    public int insertLogs(BoltPlayDatabase db, ContentValues[] values) {
        SQLiteDatabase sqliteDb = db.getDatabase();
        int numberInserted = 0;

        try {
            // All inserts share one transaction. If an exception escapes the loop,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted
            // so far.
            sqliteDb.beginTransaction();

            for (ContentValues contValues : values) {
                // A failing row does not throw here. It only goes uncounted, and the rows that
                // succeeded are still committed.
                long id = sqliteDb.insert("ContentLogs", null, contValues);

                // Insert returns -1 on error
                if (id != -1) {
                    ++numberInserted;
                }
            }

            sqliteDb.setTransactionSuccessful();
        } finally {
            sqliteDb.endTransaction();
        }

        return numberInserted;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor queryLogs(BoltPlayDatabase db, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.getDatabase().query("ContentLogs", projection, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void updateLogs(BoltPlayDatabase db, ContentValues values, String where, String[] whereArgs) {
        db.getDatabase().update("ContentLogs", values, where, whereArgs);
    }
}
