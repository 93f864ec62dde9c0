/*
 * Stores download cache entries in two tables. Each CacheEntry becomes one Content row, and its
 * main file and sub files become file rows linked by content_item_id. insert writes both; loadAll
 * rebuilds entries by querying each entry's files; delete and deleteAll remove file rows before
 * their content rows. Every method takes the database through database() at call time rather than
 * holding it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.cache.util.SqlUtils;

/**
 * Keeps the download cache in boltplay.db: one Content row per entry and one ContentStorage row
 * per file. The database is taken from AppContainer when first used, since this store is built
 * while AppContainer itself is being built.
 */
public class CacheStore {
    /**
     * Holds the application context, so the store keeps no activity alive.
     */
    public final Context context;

    public CacheStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public final BoltPlayDatabase database() {
        return AppContainer.getInstance(context).getDatabase();
    }

    public boolean delete(String id) {
        BoltPlayDatabase db = database();
        // File rows go first. Only the Content delete count decides the result, so true means an
        // entry row with this id existed.
        db.getScheduleMigration().delete5(db, "content_item_id = ?", new String[]{id});
        return db.getContentMigration().deleteContent(db, "id = ?", new String[]{id}) > 0;
    }

    public boolean deleteAll(List<CacheEntry> entries) {
        String[] ids = new String[entries.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entries.get(i).getId();
        }
        // One placeholder per id. The same ids array is bound to both statements, so file rows and
        // entry rows are matched by the same ids.
        String placeholders = SqlUtils.placeholders(ids.length);
        BoltPlayDatabase db = database();
        db.getScheduleMigration().delete5(db, String.format(Locale.ENGLISH, "content_item_id IN (%s)", placeholders), ids);
        return db.getContentMigration().deleteContent(db, String.format(Locale.ENGLISH, "id IN (%s)", placeholders), ids) > 0;
    }

    public void insert(CacheEntry entry) {
        BoltPlayDatabase db = database();
        ContentValues values = new ContentValues();
        values.put("id", entry.getId());
        values.put("url", entry.getUrl());
        values.put("download_type", entry.getContentType());
        values.put("content_type", entry.getQuality());
        values.put("downloaded_filesize", entry.getSize());
        values.put("expiry_time", entry.getCreatedAt().getTime());
        values.put("download_time", entry.getExpiresAt().getTime());
        // Stored as 1 or 0; loadAll treats only 1 as true.
        values.put("is_negelect_peak", entry.isCompleted() ? 1 : 0);
        db.getContentMigration().insertAll(db, new ContentValues[]{values});

        // The entry row is written first, then its files: the main file, if any, leads the batch,
        // followed by the sub files in list order.
        List<ContentValues> files = new ArrayList<>();
        if (entry.getMainFile() != null) {
            files.add(fileValues(entry.getMainFile()));
        }
        for (DownloadItem2 file : entry.getSubFiles()) {
            files.add(fileValues(file));
        }
        // With no files the batch is an empty array.
        db.getScheduleMigration().bulkInsert(db, files.toArray(new ContentValues[0]));
    }

    public final ContentValues fileValues(DownloadItem2 file) {
        ContentValues values = new ContentValues();
        // The file row's id is the file name, not the entry id; content_item_id ties the file to
        // its entry.
        values.put("id", file.getFileName());
        values.put("content_item_id", file.getContentId());
        values.put("url", file.getUrl());
        values.put("file", file.getPath());
        // A null content type is stored as an empty string, so toFile reads back "" rather than
        // null.
        values.put("mime_type", file.getContentType() != null ? file.getContentType() : "");
        values.put("total_file_size", file.getSize());
        values.put("downloaded_filesize", file.getDownloadedBytes());
        values.put("type", file.getState());
        return values;
    }

    /**
     * How many entries, oldest download first, it takes to free the given size.
     */
    public int countForSize(long size) {
        // Walks entries from the oldest download_time, adding each downloaded_filesize until the
        // sum reaches size. For example, sizes 100, 200 and 300 with size 250 give sums of 100
        // then 300, so the result is 2. A size of 0 or less gives 0, and if all rows together fall
        // short, every row is counted.
        int count = 0;
        long freed = 0;
        BoltPlayDatabase db = database();
        Cursor cursor = db.getContentMigration().queryContent(db, new String[]{"downloaded_filesize"}, null, null, null, null, "download_time ASC");
        try {
            while (freed < size && cursor.moveToNext()) {
                freed += cursor.getLong(0);
                count++;
            }
        } finally {
            // Closed in finally so that an exception while reading still releases the cursor.
            cursor.close();
        }
        return count;
    }

    public long getTotalSize() {
        BoltPlayDatabase db = database();
        // A single aggregate over all Content rows.
        Cursor cursor = db.getContentMigration().queryContent(db, new String[]{"SUM(downloaded_filesize)"}, null, null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true, after storing the new url, when the item is already downloaded.
     */
    public boolean updateUrl(String id, String url) {
        BoltPlayDatabase db = database();
        ContentValues values = new ContentValues();
        values.put("url", url);
        // Writes through the raw database handle. The result is true when at least one Content row
        // has this id; when none does, it is false and nothing is stored.
        return db.getDatabase().update("Content", values, "id = ?", new String[]{id}) > 0;
    }

    public DownloadItem2 findFile(String key) {
        BoltPlayDatabase db = database();
        // Matches key against the file column, which holds the stored path, and returns the first
        // matching row or null.
        Cursor cursor = db.getScheduleMigration().query6(db, null, "file = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? toFile(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<CacheEntry> loadAll() {
        BoltPlayDatabase db = database();
        List<CacheEntry> entries = new ArrayList<>();
        // Reads all columns of every Content row; each row is followed by its own file query, one
        // per entry.
        Cursor cursor = db.getContentMigration().queryContent(db, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                DownloadItem2 mainFile = null;
                List<DownloadItem2> subFiles = new ArrayList<>();
                Cursor files = db.getScheduleMigration().query6(db, null, "content_item_id = ?", new String[]{id}, null, null, null);
                try {
                    while (files.moveToNext()) {
                        DownloadItem2 file = toFile(files);
                        // The first file whose type column is 0 becomes the main file. Every other
                        // file, including later ones with type 0, becomes a sub file, and with no
                        // type-0 file mainFile stays null.
                        if (mainFile == null && file.getState() == 0) {
                            mainFile = file;
                        } else {
                            subFiles.add(file);
                        }
                    }
                } finally {
                    files.close();
                }
                // Arguments follow the CacheEntry constructor order, with deletion_factor last.
                // Columns are found by name, so a missing column throws.
                entries.add(new CacheEntry(id,
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("download_type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("content_type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_filesize")),
                        new Date(cursor.getLong(cursor.getColumnIndexOrThrow("expiry_time"))),
                        new Date(cursor.getLong(cursor.getColumnIndexOrThrow("download_time"))),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_negelect_peak")) == 1,
                        mainFile,
                        subFiles,
                        cursor.getInt(cursor.getColumnIndexOrThrow("deletion_factor"))));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    public final DownloadItem2 toFile(Cursor cursor) {
        // Argument order must match DownloadItem2's constructor; fileValues writes the same
        // columns.
        return new DownloadItem2(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("content_item_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("url")),
                cursor.getString(cursor.getColumnIndexOrThrow("file")),
                cursor.getString(cursor.getColumnIndexOrThrow("mime_type")),
                cursor.getLong(cursor.getColumnIndexOrThrow("total_file_size")),
                cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_filesize")),
                cursor.getInt(cursor.getColumnIndexOrThrow("type")));
    }
}
