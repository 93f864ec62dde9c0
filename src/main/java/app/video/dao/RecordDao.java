/*
 * Provides the BaseRepository operations for Category2 over a CmsDatabaseHelper that is kept from
 * construction. Each override returns null, false or zero directly, whatever its argument, without
 * calling the helper.
 */
package app.video.dao;

import java.util.List;

import app.cache.db.Category2;
import app.repository.BaseRepository;
import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

public class RecordDao extends BaseRepository<Category2> {

    private CmsDatabaseHelper database;

    public RecordDao(CmsDatabaseHelper database) {
        this.database = database;
    }

    @Override
    public List<Category2> fetchByIds(List<String> ids) {
        return null;
    }

    @Override
    public Category2 find(String id) {
        return null;
    }

    @Override
    public boolean contains(Category2 entity) {
        return false;
    }

    @Override
    public int count(List<Category2> content) {
        return 0;
    }
}
