/*
 * Supplies the ContentLogs table definition and the upgrade statements for each version, kept in a
 * SparseArray keyed by version.
 */
package unnamed;

import android.util.SparseArray;

import java.util.List;

/**
 * Schema of the ContentLogs table, with the columns EventLogStore reads and writes.
 */
public class ContentLogsSql {

    public static String getCreateTableSql() {
        // IF NOT EXISTS lets this run on a database that already has the table. is_sent and
        // trans_complete start at 0 unless set, and AUTOINCREMENT assigns id.
        return "CREATE TABLE IF NOT EXISTS ContentLogs ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "trans_id TEXT, "
                + "log_time TEXT, "
                + "content_data TEXT, "
                + "cached_history TEXT, "
                + "device_status TEXT, "
                + "action TEXT, "
                + "extras TEXT, "
                + "content_id TEXT, "
                + "is_sent INTEGER DEFAULT 0, "
                + "trans_complete INTEGER DEFAULT 0, "
                + "log_type INTEGER, "
                + "trans_type INTEGER"
                + ");";
    }

    /**
     * The table has had one form since it was added, so no version has statements.
     */
    public static SparseArray<List<String>> getMigrationStatements() {
        // The array is empty, so an upgrade adds nothing for any version.
        return new SparseArray<>();
    }
}
