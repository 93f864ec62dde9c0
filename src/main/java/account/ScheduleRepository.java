package account;

import app.cache.db.Category2;

import java.util.List;
import app.network.MetadataClient;
import app.network.ServiceHolder;
import app.repository.BaseRepository;
import app.storage.CategoryRepository;

/**
 * Repository of {@link Category2} entities backed by {@link ServiceHolder}, {@link MetadataClient}
 * and {@link CategoryRepository}.
 */
public class ScheduleRepository extends BaseRepository<Category2> {

    private final ServiceHolder serviceHolder;
    private final MetadataClient metadataClient;
    private final CategoryRepository categoryStorage;


    public ScheduleRepository(ServiceHolder apiInterface, MetadataClient metadataClient,
                          CategoryRepository categoryStorage) {
        this.categoryStorage = categoryStorage;
        this.serviceHolder = apiInterface;
        this.metadataClient = metadataClient;
    }

    /**
     * The remote category API ({@link ServiceHolder}) declares no endpoint, so nothing is found
     * and nothing is stored.
     */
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
