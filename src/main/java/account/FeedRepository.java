/*
 * Fetches video feeds from the network API and turns them into lists of Video objects. Each fetch
 * method calls one API method and passes the entries to buildFeed. buildFeed collects the entry
 * ids, asks MetadataClient for their metadata, and lets FeedBuilder merge the two. Most failures
 * are logged and give null. fetchByCategory and fetchBySeason rethrow OfflineException, and
 * fetchByChannel lets IOException reach the caller. The count, store and contains overrides return
 * fixed values and touch no data.
 */
package account;

import android.util.Log;

import com.cyvobex.ott.mediation_layer.model.FeedEntry;
import com.cyvobex.ott.mediation_layer.model.ObjectMetadata;
import com.cyvobex.boltplay.user.api.OfflineException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.db.Video;
import app.network.MetadataClient;
import app.repository.ExtendedRepository;
import app.storage.FeedBuilder;

/**
 * Feed repository responsible for fetching feed data via {@link app.network.FeedRepository}, building a local list
 * of {@link Video} objects using metadata from {@link app.network.MetadataClient}.
 */
public class FeedRepository extends ExtendedRepository<Video> {
    /**
     * Log tag used for every error message in this class.
     */
    private static final String TAG = "h";

    private final MetadataClient metadataClient;
    private final app.network.FeedRepository api;
    private final TitleResolver resolver;

    public FeedRepository(app.network.FeedRepository apiInterface, MetadataClient metadataClient,
                          TitleResolver resolver) {
        this.resolver = resolver;
        this.api = apiInterface;
        this.metadataClient = metadataClient;
    }

    /**
     * Null entries give null rather than an empty list. An empty list still triggers one metadata
     * request with no ids and builds an empty list. For entries with ids "a" and "b", a single
     * fetchMetadata call receives ["a", "b"].
     */
    private List<Video> buildFeed(List<FeedEntry> entries) {
        if (entries != null) {
            FeedBuilder feedBuilder = new FeedBuilder();
            feedBuilder.setEntries(entries);

            List<String> ids = new ArrayList<>();
            for (FeedEntry entry : entries) {
                ids.add(entry.getId());
            }

            List<ObjectMetadata> metadata = metadataClient.fetchMetadata(ids);
            feedBuilder.setMetadata(metadata);

            return feedBuilder.build();
        } else {
            return null;
        }
    }

    @Override
    public List<Video> fetchByIds(List<String> videoIds) {
        try {
            // A null result can mean an IOException or a null API response; callers cannot tell
            // which.
            return buildFeed(api.getFeedByIds(videoIds));
        } catch (IOException e) {
            Log.e(TAG, "Exception getting feed with ids");
        }
        return null;
    }

    @Override
    public List<Video> fetchByCategoryIds(List<String> categoryIds) {
        try {
            return buildFeed(api.getCategoryFeed(categoryIds));
        } catch (IOException e) {
            Log.e(TAG, "Exception getting feed for categories");
        }
        return null;
    }

    @Override
    public List<Video> fetchByCategory(String categoryId) throws OfflineException {
        try {
            // The category id passed in is not sent as it is: the resolver first maps it to the
            // value getFeedList receives. Exceptions thrown by the resolver are caught here as
            // well.
            return buildFeed(api.getFeedList(resolver.resolve(categoryId)));
        } catch (Exception e) {
            Log.e(TAG, "Exception getting feed for categories");
            // Only OfflineException propagates. Any other exception, including runtime ones, is
            // logged and yields null.
            if (e instanceof OfflineException) {
                throw (OfflineException) e;
            } else {
                return null;
            }
        }
    }

    @Override
    public List<Video> fetchBySeason(String seasonId) throws OfflineException {
        try {
            return buildFeed(api.getSeasonFeed(seasonId));
        } catch (Exception e) {
            Log.e(TAG, "Exception getting feed for Season");
            if (e instanceof OfflineException)
                throw (OfflineException) e;
            else
                return null;
        }
    }

    @Override
    public List<Video> fetchByChannel(String channel) throws IOException {
        // Has no catch, so an IOException from searchFeed reaches the caller unlogged.
        return buildFeed(api.searchFeed(channel));
    }

    @Override
    public int count(List<Video> content) {
        // Always 0, whatever list is passed.
        return 0;
    }

    @Override
    public boolean rateContent(String videoId, float value, float scale) {
        try {
            // Returns false both when the API reports false and when an IOException was logged.
            return api.rateContent(videoId, value, scale);
        } catch (IOException e) {
            Log.e(TAG, "Exception rating content");
        }
        return false;
    }

    @Override
    public Video find(String id) {
        // Wraps the single id in a one-element list. Returns the first built video, or null when
        // the fetch fails or no entry converts.
        List<Video> list = fetchByIds(Arrays.asList(id));
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Stores nothing and reports 0 for any input.
     */
    @Override
    public int storeForCategory(String categoryId, List<Video> content) {
        return 0;
    }

    @Override
    public int storeForSeason(String seasonId, List<Video> content) {
        // Stores nothing and reports 0 for any input.
        return 0;
    }

    @Override
    public boolean contains(Video entity) {
        // Always false, whatever entity is passed.
        return false;
    }

    /**
     * Maps a category id to the value passed to getFeedList in fetchByCategory.
     */
    public interface TitleResolver {
        String resolve(String categoryId);
    }
}
