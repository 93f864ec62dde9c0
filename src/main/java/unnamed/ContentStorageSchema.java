/*
 * Builds the CREATE TABLE statement for ContentStorage. IF NOT EXISTS makes repeated runs harmless
 * on an existing database.
 */
package unnamed;

public class ContentStorageSchema {

    public static String getCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ContentStorage (");
        sb.append("id TEXT NOT NULL, ");
        sb.append("content_item_id TEXT NOT NULL, ");
        sb.append("url TEXT NOT NULL, ");
        sb.append("file TEXT NOT NULL, ");
        sb.append("mime_type TEXT NOT NULL, ");
        sb.append("total_file_size INTEGER DEFAULT 0, ");
        sb.append("downloaded_filesize INTEGER DEFAULT 0, ");
        sb.append("type INTEGER DEFAULT 0, ");
        // The uniqueness rule covers the pair, so one id may appear with several content item ids,
        // but the same pair cannot be inserted twice.
        sb.append("UNIQUE ( id,content_item_id)");
        sb.append(");");

        return sb.toString();
    }
}
