/*
 * Schema and data access for the "Content" SQLite table. As a database migration step it creates
 * and upgrades the table. Its delete, batch insert and query calls each take the database wrapper
 * and act on the SQLiteDatabase inside it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContentDao extends BoltPlayDatabase.Migration {
    @Override
    public void createSchema(SQLiteDatabase db) {
        db.execSQL(ContentTableSchema.getCreateTableSql());
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeSchema(db, oldVersion, newVersion);
        // The base upgrade runs first, then this table's own scripts for the versions between old
        // and new.
        runStatementsBetween(db, oldVersion, newVersion, ContentTableSchema.getUpgradeScripts());
    }

    public int deleteContent(BoltPlayDatabase db, String whereClause, String[] whereArgs) {
        SQLiteDatabase sQLiteDatabase = db.getDatabase();
        // Returns the number of rows removed; a null whereClause removes every row.
        return sQLiteDatabase.delete("Content", whereClause, whereArgs);
    }

    public int insertAll(BoltPlayDatabase db, ContentValues[] contentItems) {
        int insertionSuccesses = 0;
        SQLiteDatabase sQLiteDatabase = db.getDatabase();
        try {
            // All inserts share one transaction. A row that fails returns -1 and is only left out
            // of the count, so the other rows still commit. An exception skips
            // setTransactionSuccessful, and endTransaction in finally then rolls back every row.
            // An empty array commits nothing and returns 0.
            sQLiteDatabase.beginTransaction();
            int length = contentItems.length;
            for (int i = 0; i < length; i++) {
                long insertionResult = sQLiteDatabase.insert("Content", null, contentItems[i]);
                if (insertionResult != -1) {
                    insertionSuccesses++;
                }
            }
            sQLiteDatabase.setTransactionSuccessful();
            return insertionSuccesses;
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }

    public Cursor queryContent(BoltPlayDatabase db, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        SQLiteDatabase sQLiteDatabase = db.getDatabase();
        // The caller owns the returned cursor and must close it.
        return sQLiteDatabase.query("Content", projection, selection, selectionArgs, groupBy, having, orderBy);
    }
}
