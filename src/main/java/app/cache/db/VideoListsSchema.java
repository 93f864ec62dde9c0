/*
 * Builds the table linking video ids to list ids. Each pair may occur once, and rows are removed
 * with their Video row through the cascading foreign key.
 */
package app.cache.db;

public class VideoListsSchema {

    public static String createTableSql() {

        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS VideoLists (")
                .append("video_id TEXT NOT NULL, ")
                .append("list_id TEXT NOT NULL, ")

                .append("FOREIGN KEY (video_id) ")
                .append("REFERENCES Video(id) ")
                .append("ON DELETE CASCADE, ")

                .append("UNIQUE ( video_id,list_id)")

                .append(");").toString();
    }
}
