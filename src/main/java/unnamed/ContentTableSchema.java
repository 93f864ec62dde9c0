/*
 * Builds the SQL text for the Content table. It supplies a full CREATE statement for new databases
 * and a version-keyed map of ALTER statements for upgrades. The map is in the form
 * Migration.runStatementsBetween replays.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public class ContentTableSchema {

    public static SparseArray<List<String>> getUpgradeScripts() {
        SparseArray<List<String>> scripts = new SparseArray<List<String>>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("ALTER TABLE Content");

        // add deletion factor column
        sqlBuilder.append(" ADD COLUMN deletion_factor INTEGER DEFAULT 1");


        // Keyed to version 2: upgrading from 1 adds the column, while upgrading from 2 or higher
        // skips it.
        scripts.put(2, Arrays.asList(sqlBuilder.toString()));
        sqlBuilder.setLength(0);
        return scripts;
    }

    public static String getCreateTableSql() {
        final StringBuilder builder = new StringBuilder();
        // The CREATE already includes deletion_factor, so a new database never needs the version-2
        // ALTER. IF NOT EXISTS lets the statement run again without failing.
        builder.append("CREATE TABLE IF NOT EXISTS Content (")
                .append("id TEXT PRIMARY KEY, ")
                .append("url TEXT NOT NULL, ")
                .append("download_type INTEGER DEFAULT 0, ")
                .append("content_type INTEGER DEFAULT -2,")
                .append("downloaded_filesize INTEGER DEFAULT 0, ")
                .append("expiry_time DATETIME NOT NULL, ")
                .append("download_time DATETIME NOT NULL, ")
                .append("is_negelect_peak INTEGER DEFAULT 0, ")
                .append("deletion_factor INTEGER DEFAULT 1 ")
                .append(");");
        return builder.toString();
    }
}
