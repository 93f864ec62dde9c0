/*
 * Builds the link table joining videos to categories. Each row pairs one video id with one
 * category id, UNIQUE rejects a repeated pair, and deleting a Video row cascades to its links.
 */
package app.cache.db;

public class VideoCategoriesSchema {

    public static String createTableSql() {

        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS VideoCategories (")
                .append("video_id TEXT NOT NULL, ")
                .append("category_id TEXT NOT NULL, ")

                .append("FOREIGN KEY (video_id) ")
                .append("REFERENCES Video(id) ")
                .append("ON DELETE CASCADE, ")

                .append("UNIQUE ( video_id,category_id)")

                .append(");").toString();
    }
}
