/*
 * A migration step whose createSchema does nothing, so running it leaves the database unchanged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The fourth migration of boltplay.db. Nothing in the SDK reads or writes a table through it, so
 * it creates none.
 */
public class ReminderMigration extends BoltPlayDatabase.Migration {
    @Override
    public void createSchema(SQLiteDatabase database) {
    }
}
