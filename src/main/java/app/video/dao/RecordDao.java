package app.video.dao;

import app.cache.db.Category2;
import app.repository.BaseRepository;
import com.cyvobex.cms_core.storage.database.CmsDatabaseHelper;

/**
 * Holds only the helper passed in; this class runs no queries of its own.
 */
public class RecordDao extends BaseRepository<Category2> {

    private CmsDatabaseHelper database;

    public RecordDao(CmsDatabaseHelper database) {
        this.database = database;
    }
}
