/*
 * Opens the SQLite file "boltplay.db" at schema version 3 and keeps one writable handle, opened as
 * soon as the helper is built. On a fresh install Android calls onCreate, and each of the four
 * Migration objects creates its own schema in array order. On a version bump onUpgrade hands the
 * old and new version to each Migration in that same order. The typed getters cast fixed array
 * slots, so the array order is also what they depend on.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import java.util.List;

/**
 * Helper class for managing database (SQLite) creation and version management.
 */

public class BoltPlayDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "boltplay.db";
    public static final int VERSION = 3;

    /**
     * Index order matters: the getters below cast slots 0 to 3 to fixed types, so reordering this
     * array makes them throw ClassCastException.
     */
    public Migration[] migrations = new Migration[] {
            new ContentDao(),
            new ContentStorageDao(),
            new ContentLogsTable(),
            new ReminderMigration(),
    };

    public SQLiteDatabase database;

    public BoltPlayDatabase(Context context) {
        // The helper keeps the application context rather than the one passed in.
        super(context.getApplicationContext(), DATABASE_NAME, null, VERSION);

        // Opening here runs onCreate or onUpgrade right away if needed, so constructing this
        // object does disk work on the calling thread.
        this.database = this.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    public ContentDao getContentMigration() {
        return (ContentDao) migrations[0];
    }

    public static abstract class Migration {
        public abstract void createSchema(SQLiteDatabase database);

        /**
         * Default does nothing, so a Migration with no version changes need not override it.
         */
        public void upgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        /**
         * Executes series of statements happening between oldVersion and newVersion in the given
         * version order
         */
        public void runStatementsBetween(SQLiteDatabase database,
                                         int oldVersion, int newVersion,
                                         SparseArray<List<String>> statementsByVersion) {
            // Starts one past oldVersion because that version's statements already ran; for
            // example, old 1 and new 3 runs the lists for 2 and then 3.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<String> statements = statementsByVersion.get(version);
                if (statements == null) {
                    continue;
                }

                for (String statement : statements) {
                    try {
                        // Each statement is tried on its own, so one that throws (such as an ALTER
                        // whose column already exists) does not stop the statements after it.
                        database.execSQL(statement);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public ReminderMigration getReminderMigration() {
        return (ReminderMigration) migrations[3];
    }

    public ContentLogsTable getIndexMigration() {
        return (ContentLogsTable) migrations[2];
    }

    public ContentStorageDao getScheduleMigration() {
        return (ContentStorageDao) migrations[1];
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (Migration migration : migrations) {
            migration.createSchema(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (Migration migration : migrations) {
            migration.upgradeSchema(database, oldVersion, newVersion);
        }
    }
}
