package app.video.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.cache.db.Category2;
import app.cache.util.SqlUtils;
import app.repository.BaseRepository;
import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

/**
 * Reads and stores categories in the Category table of the helper passed in.
 */
public class RecordDao extends BaseRepository<Category2> {

    private CmsDatabaseHelper database;

    public RecordDao(CmsDatabaseHelper database) {
        this.database = database;
    }

    @Override
    public List<Category2> fetchByIds(List<String> ids) {
        String selection = String.format(Locale.ENGLISH, "%s IN (%s)", "id", SqlUtils.placeholders(ids.size()));
        return query(selection, SqlUtils.toArgs(ids));
    }

    @Override
    public Category2 find(String id) {
        List<Category2> list = query("id= ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the single category, as VideoDao does; true when one row was written.
     */
    @Override
    public boolean contains(Category2 entity) {
        return count(Collections.singletonList(entity)) == 1;
    }

    /**
     * Stores the categories, replacing rows with the same id, and returns how many were written.
     */
    @Override
    public int count(List<Category2> content) {
        SQLiteDatabase db = database.getDatabase();
        int rowCount = 0;
        try {
            db.beginTransaction();
            for (Category2 category : content) {
                ContentValues values = new ContentValues();
                values.put("id", category.getId());
                values.put("name", category.getName());
                values.put("parent_id", category.getParentId());
                values.put("depth", category.getDepth());
                values.put("metadata", category.getMetaData());
                if (db.insertWithOnConflict("Category", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    rowCount++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowCount;
    }

    private List<Category2> query(String selection, String[] selectionArgs) {
        List<Category2> list = new ArrayList<>();
        Cursor cursor = database.getDatabase().query("Category", null, selection, selectionArgs,
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new Category2(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("parent_id")),
                        cursor.getInt(cursor.getColumnIndex("depth")),
                        cursor.getString(cursor.getColumnIndex("metadata"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
