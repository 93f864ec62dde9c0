package account;

import app.cache.db.Category;
import app.network.MetadataClient;
import app.network.ServiceHolder;
import app.repository.BaseRepository;
import app.storage.CategoryRepository;

/**
 * Repository of {@link Category} entities backed by {@link ServiceHolder}, {@link MetadataClient}
 * and {@link CategoryRepository}.
 */
public abstract class ScheduleRepository extends BaseRepository<Category> {

    private final ServiceHolder serviceHolder;
    private final MetadataClient metadataClient;
    private final CategoryRepository categoryStorage;

    /**
     * Abstract: subclasses still implement every BaseRepository method. The fields are private,
     * set once here, and subclasses cannot reach them.
     */
    public ScheduleRepository(ServiceHolder apiInterface, MetadataClient metadataClient,
                          CategoryRepository categoryStorage) {
        this.categoryStorage = categoryStorage;
        this.serviceHolder = apiInterface;
        this.metadataClient = metadataClient;
    }

}
