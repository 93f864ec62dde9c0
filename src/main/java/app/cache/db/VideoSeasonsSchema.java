/*
 * Builds the table linking video ids to season ids. A pair may appear only once, and the rows
 * disappear when their Video row is deleted through the cascading foreign key.
 */
package app.cache.db;

public class VideoSeasonsSchema {

    public static String createTableSql() {

        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS VideoSeasons (")
                .append("video_id TEXT NOT NULL, ")
                .append("season_id TEXT NOT NULL, ")

                .append("FOREIGN KEY (video_id) ")
                .append("REFERENCES Video(id) ")
                .append("ON DELETE CASCADE, ")

                .append("UNIQUE ( video_id,season_id)")

                .append(");").toString();
    }
}
