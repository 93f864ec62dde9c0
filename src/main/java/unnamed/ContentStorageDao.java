/*
 * Gives access to the ContentStorage table: it creates the table from ContentStorageSchema and
 * offers delete, batched insert and query. Each call reaches the database through the
 * BoltPlayDatabase helper it is given. SQL fragments and arguments go straight to SQLiteDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data accessor class for the ContentStorage table of the internal database.
 */
public class ContentStorageDao extends BoltPlayDatabase.Migration {

    @Override
    public void createSchema(SQLiteDatabase database) {
        database.execSQL(ContentStorageSchema.getCreateTableSql());
    }

    @Override
    public void upgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Adds no steps of its own; upgrades are whatever the parent migration does.
        super.upgradeSchema(database, oldVersion, newVersion);
    }

    /**
     * Returns the number of rows removed.
     */
    public int delete5(BoltPlayDatabase helper, String whereClause, String[] whereArgs) {
        return helper.getDatabase().delete("ContentStorage", whereClause, whereArgs);
    }

    /**
     * All inserts share one transaction, and a row whose insert returns -1 is skipped without
     * being counted. If an exception escapes, setTransactionSuccessful is never reached and
     * endTransaction rolls back every row, while the exception still reaches the caller.
     */
    public int bulkInsert(BoltPlayDatabase helper, ContentValues[] values) {
        int insertedRows = 0;
        SQLiteDatabase database = helper.getDatabase();

        try {
            database.beginTransaction();

            for (ContentValues val : values) {
                if (database.insert("ContentStorage", null, val) != -1) {
                    insertedRows++;
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return insertedRows;
    }

    public Cursor query6(BoltPlayDatabase helper, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        SQLiteDatabase database = helper.getDatabase();

        return database.query("ContentStorage", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
