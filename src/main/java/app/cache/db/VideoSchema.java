/*
 * Supplies the CREATE TABLE statement for cached videos and an empty sparse map from int keys to
 * lists of strings.
 */
package app.cache.db;

import android.util.SparseArray;

import java.util.List;

public class VideoSchema {


    public static String createTableSql() {

        // Besides id, publish_time is the only column that must be non-null, while tags and
        // metadata default to an empty string.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS Video (")
                .append("id TEXT PRIMARY KEY NOT NULL, ")
                .append("url TEXT, ")
                .append("title TEXT, ")
                .append("description TEXT,")
                .append("duration INTEGER DEFAULT 0, ")
                .append("thumbnail TEXT, ")
                .append("publish_time DATETIME NOT NULL, ")
                .append("type INTEGER DEFAULT 0, ")
                .append("tags TEXT DEFAULT '', ")
                .append("metadata TEXT DEFAULT '' ")

                .append(");").toString();
    }

    public static SparseArray<List<String>> createCategoryMap() {

        return new SparseArray<>();
    }
}
