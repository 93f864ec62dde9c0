package app.repository;

import com.cyvobex.boltplay.user.api.OfflineException;

import java.io.IOException;
import java.util.List;

/**
 * Extended {@link BaseRepository} which supports additional workflows like
 * categories, seasons and rating
 *
 * @param <T> the content entity it works with
 */
public abstract class ExtendedRepository<T> extends BaseRepository<T> {

    /**
     * Category ids are passed together, so one call covers several categories.
     */
    public abstract List<T> fetchByCategoryIds(List<String> categoryIds);

    /**
     * Category and season fetches report lost connectivity through OfflineException.
     */
    public abstract List<T> fetchByCategory(String categoryId) throws OfflineException;

    public abstract List<T> fetchBySeason(String seasonId) throws OfflineException;

    /**
     * Channel fetches let IOException reach the caller instead.
     */
    public abstract List<T> fetchByChannel(String channelId) throws IOException;

    public abstract boolean rateContent(String contentId, float rating, float min);

    /**
     * Store methods return an int; FeedRepository always returns 0.
     */
    public abstract int storeForCategory(String categoryId, List<T> content);

    public abstract int storeForSeason(String seasonId, List<T> results);
}
