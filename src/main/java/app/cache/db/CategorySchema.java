/*
 * Builds the CREATE TABLE statement for a category tree stored in one table, where each row may
 * point at a parent row.
 */
package app.cache.db;

public class CategorySchema {

    public static String createTableSql() {
        // IF NOT EXISTS lets this run on every open. A null parent_id marks a root, and deleting a
        // row cascades to the rows that name it as their parent.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS Category (")
                .append("id TEXT PRIMARY KEY NOT NULL, ")
                .append("name TEXT NOT NULL, ")
                .append("parent_id TEXT, ")
                .append("depth INTEGER DEFAULT 0, ")
                .append("metadata TEXT DEFAULT '', ")

                .append("FOREIGN KEY (parent_id) ")
                .append("REFERENCES Category(id) ")
                .append("ON DELETE CASCADE ")


                .append(");").toString();
    }

}
