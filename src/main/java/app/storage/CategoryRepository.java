/*
 * Holds a record DAO and a category storage converter created for each instance. It declares no
 * methods beyond its constructor.
 */
package app.storage;

import com.cyvobex.ott.mediation_layer.model.converter.CategoryStorageConverter;

import app.video.dao.RecordDao;

public class CategoryRepository {

    private CategoryStorageConverter converter;
    private RecordDao storage;

    public CategoryRepository(RecordDao dao) {
        this.storage = dao;
        converter = new CategoryStorageConverter();
    }
}
