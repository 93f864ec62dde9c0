/*
 * Turns Video records from a local and a remote ExtendedRepository into Content models and exposes
 * each lookup as an RxJava Observable. Every public query wraps its work in
 * Observable.fromCallable, so nothing runs until subscription. Each query picks its source order
 * from a remoteFirst flag, or uses a fixed remote-then-local fallback. Most remote hits are handed
 * back to the local source (storeForCategory, storeForSeason, count or contains) before
 * conversion, so later local-first calls can find them. Conversion always goes through
 * ContentParser.parseContent, one record at a time.
 */
package com.cyvobex.ott.app_core.controller;

import com.cyvobex.ott.app_core.model.Content;
import com.cyvobex.ott.app_core.model.mapper.ContentParser;
import com.cyvobex.boltplay.user.api.OfflineException;

import app.cache.db.Video;
import app.repository.ExtendedRepository;
import app.video.dao.VideoDao;
import account.FeedRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ContentRepository {

    /**
     * Both sources share the ExtendedRepository<Video> type; the constructor narrows a VideoDao
     * and a FeedRepository to it, so only that interface's methods are reachable here.
     */
    private final ExtendedRepository<Video> localSource;
    private final ExtendedRepository<Video> remoteSource;

    public ContentRepository(VideoDao videoDao, FeedRepository feedRepository) {
        this.localSource = videoDao;
        this.remoteSource = feedRepository;
    }

    // --- internal helpers ---

    private Content toChannel(Video ce) {
        return ContentParser.parseContent(ce);
    }

    /**
     * Builds a new list in input order with one Content per Video; a null argument would throw, so
     * every caller checks for null first.
     */
    private List<Content> toChannels(List<Video> entities) {
        List<Content> list = new ArrayList<>();
        for (Video ce : entities) {
            list.add(ContentParser.parseContent(ce));
        }
        return list;
    }

    // Orders the contents by the position of their ids in the given id list.
    static List<Content> sortByIds(List<String> ids, List<Content> contents) {
        if (ids != null) {
            // Sorts the given list in place by each token's index in ids; a token absent from ids
            // gets -1 and sorts first. Example: ids [a, b, c] and tokens [c, x, a] give indexes 2,
            // -1, 0, so the order becomes x, a, c. With null ids the list comes back untouched.
            Collections.sort(contents, (first, second) -> Integer.compare(ids.indexOf(first.getToken()), ids.indexOf(second.getToken())));
        }
        return contents;
    }

    /**
     * Remote-only lookup behind getChannelsAsync: a non-null result is passed to localSource.count
     * and then converted, while a null result becomes an empty list.
     */
    private List<Content> fetchChannels(String categoryId) throws IOException {
        List<Video> remote = remoteSource.fetchByChannel(categoryId);
        if (remote != null) {
            localSource.count(remote);
            return toChannels(remote);
        }
        return new ArrayList<>();
    }

    /**
     * Forwards straight to the remote source with no local fallback, returning its Boolean
     * unchanged.
     */
    private Boolean fetchScored(String contentId, float minScore, float maxScore) {
        return remoteSource.rateContent(contentId, minScore, maxScore);
    }

    /**
     * Always tries remote first and, unlike the flag-driven queries, never writes remote results
     * to the local source.
     */
    public Observable<List<Content>> getChannelsOrFallback(List<String> categoryIds) {
        return Observable.fromCallable(new Callable<List<Content>>() {

            private List<Content> fromLocal() {
                List<Video> local = localSource.fetchByCategoryIds(categoryIds);
                return local != null ? toChannels(local) : null;
            }

            private List<Content> fromRemote() {
                List<Video> remote = remoteSource.fetchByCategoryIds(categoryIds);
                return remote != null ? toChannels(remote) : null;
            }

            @Override
            public List<Content> call() {
                List<Content> result = null;
                // Any exception from the remote call is swallowed here, so a remote failure looks
                // the same as a remote miss.
                try {
                    result = fromRemote();
                } catch (Exception e) {
                    // fall through to local
                }
                // Example: remote returns an empty list, so local is read; if local then returns
                // null, an empty ArrayList is emitted, so the result is never null.
                if (result == null || result.isEmpty()) {
                    result = fromLocal();
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                }
                return result;
            }
        });
    }

    /**
     * remoteFirst sets the order. The second source is tried only when the first returns null, so
     * an empty list from the first is final. Yields an empty list when neither source has data.
     */
    public Observable<List<Content>> getChannelList(String categoryId, boolean remoteFirst) {
        return Observable.fromCallable(new Callable<List<Content>>() {
            @Override
            public List<Content> call() throws OfflineException {
                if (remoteFirst) {
                    List<Content> result = fromRemote();
                    if (result != null) return result;
                    result = fromLocal();
                    if (result != null) return result;
                    return new ArrayList<>();
                } else {
                    List<Content> result = fromLocal();
                    if (result != null) return result;
                    result = fromRemote();
                    if (result != null) return result;
                    return new ArrayList<>();
                }
            }

            private List<Content> fromLocal() throws OfflineException {
                List<Video> local = localSource.fetchByCategory(categoryId);
                return local != null ? toChannels(local) : null;
            }

            // Stores the records under categoryId before converting them, so a later call with
            // remoteFirst false can read them locally.
            private List<Content> fromRemote() throws OfflineException {
                List<Video> remote = remoteSource.fetchByCategory(categoryId);
                if (remote != null) {
                    localSource.storeForCategory(categoryId, remote);
                    return toChannels(remote);
                }
                return null;
            }
        });
    }

    /**
     * Same ordering and null rules as getChannelList, keyed by tag through fetchBySeason and
     * storeForSeason; an empty list from the first source is final, and only null moves on to the
     * second.
     */
    public Observable<List<Content>> getChannelListByTag(String tag, boolean remoteFirst) {
        return Observable.fromCallable(new Callable<List<Content>>() {
            @Override
            public List<Content> call() throws OfflineException {
                if (remoteFirst) {
                    List<Content> result = fromRemote();
                    if (result != null) return result;
                    result = fromLocal();
                    if (result != null) return result;
                    return new ArrayList<>();
                } else {
                    List<Content> result = fromLocal();
                    if (result != null) return result;
                    result = fromRemote();
                    if (result != null) return result;
                    return new ArrayList<>();
                }
            }

            private List<Content> fromLocal() throws OfflineException {
                List<Video> local = localSource.fetchBySeason(tag);
                return local != null ? toChannels(local) : null;
            }

            private List<Content> fromRemote() throws OfflineException {
                List<Video> remote = remoteSource.fetchBySeason(tag);
                if (remote != null) {
                    localSource.storeForSeason(tag, remote);
                    return toChannels(remote);
                }
                return null;
            }
        });
    }

    /**
     * Single-item form of the same ordering. When neither source finds contentId, call returns
     * null, which RxJava 2's fromCallable delivers to subscribers as a NullPointerException error
     * rather than an empty stream.
     */
    public Observable<Content> getChannel(String contentId, boolean remoteFirst) {
        return Observable.fromCallable(new Callable<Content>() {
            @Override
            public Content call() {
                if (remoteFirst) {
                    Content result = fromRemote();
                    if (result != null) return result;
                    result = fromLocal();
                    if (result != null) return result;
                    return null;
                } else {
                    Content result = fromLocal();
                    if (result != null) return result;
                    result = fromRemote();
                    if (result != null) return result;
                    return null;
                }
            }

            private Content fromLocal() {
                Video entity = localSource.find(contentId);
                return entity != null ? toChannel(entity) : null;
            }

            private Content fromRemote() {
                Video entity = remoteSource.find(contentId);
                if (entity != null) {
                    // After a remote hit the record is passed to localSource.contains before
                    // conversion, and that call's return value is not used.
                    localSource.contains(entity);
                    return toChannel(entity);
                }
                return null;
            }
        });
    }

    /**
     * Local-first accepts the local list only when its size equals ids.size(). For example, 3 ids
     * with 2 cached records fall through to remote. Every emitted list is then mapped through a
     * ListUpdateFunction built from the same ids.
     */
    public Observable<List<Content>> getChannelsByIds(List<String> ids, boolean remoteFirst) {
        return Observable.fromCallable(new Callable<List<Content>>() {
            @Override
            public List<Content> call() {
                if (remoteFirst) {
                    List<Content> result = fromRemote();
                    if (result != null) return result;
                    result = fromLocal();
                    if (result != null) return result;
                    return null;
                } else {
                    List<Content> result = fromLocal();
                    if (result != null && result.size() == ids.size()) return result;
                    result = fromRemote();
                    if (result != null) return result;
                    return null;
                }
            }

            private List<Content> fromLocal() {
                List<Video> local = localSource.fetchByIds(ids);
                return local != null ? toChannels(local) : null;
            }

            private List<Content> fromRemote() {
                List<Video> remote = remoteSource.fetchByIds(ids);
                if (remote != null) {
                    // Remote records go to localSource.count before conversion, the same call
                    // fetchChannels makes.
                    localSource.count(remote);
                    return toChannels(remote);
                }
                return new ArrayList<>();
            }
        }).map(new ListUpdateFunction(ids));
    }

    // --- async convenience ---

    public Observable<List<Content>> getChannelsAsync(String categoryId) {
        // Defers fetchChannels until subscription; an IOException it throws reaches subscribers as
        // an error event.
        return Observable.fromCallable(() -> fetchChannels(categoryId));
    }

    public Observable<Boolean> getScoredAsync(String contentId, float value, float threshold) {
        // value and threshold become rateContent's minScore and maxScore arguments, in that order.
        return Observable.fromCallable(() -> fetchScored(contentId, value, threshold));
    }
}
