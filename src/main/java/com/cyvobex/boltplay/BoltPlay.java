/*
 * Gives an app a per-video handle for queueing a stream for background download, cancelling or
 * deleting it, checking whether it is stored locally and getting a URL to play it from. A Builder
 * collects the stream URL, content id, content type and download options, and the built BoltPlay
 * keeps that builder and reads its fields on every call. Each operation first checks
 * ServiceUtils.isReady, then resolves a content id, taking the builder's id or looking one up by
 * URL, and checks the DownloadCache for a finished entry before going to the download queue.
 * Static helpers list ids from the cache and from the DownloadQueueStore, and ContentType maps
 * URLs and content types to the downloader's integer codes.
 */
package com.cyvobex.boltplay;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.downloader.model.DownloadItem;
import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppContainer;
import unnamed.CacheEntry;
import unnamed.DownloadCache;
import unnamed.DownloadItem2;
import unnamed.DownloadLogEvent;
import unnamed.DownloadQueueStore;
import unnamed.LocalContentServer;
import unnamed.ServiceUtils;

/**
 * This class built with a Builder to simplify building immutable instances.
 **/
public class BoltPlay {

    /**
     * Collects the settings for one video; every setter returns the same builder so calls can be
     * chained.
     */
    public static class Builder{

        /**
         * Holds the application context, so a builder kept after an Activity ends does not keep
         * that Activity alive.
         */
        private Context context;
        private String file;
        private List<String> keywords;
        private String contentId;
        private int duration;
        private String title;
        private String description;
        private Date createdDate;
        private boolean autoDownload;
        private int contentType;
        /**
         * Passed to the downloader only when autoDownload is true, and never checked against the
         * annotation's values at runtime.
         */
        @DownloadItem.DownloadConnectivity
        private int connectivity;

        public Builder(Context context){
            this.context = context.getApplicationContext();
            // no content type is chosen until setContentType is called
            this.contentType = 0;
            this.autoDownload = true;
            // The creation date is taken when the builder is made, not when download() runs, so a
            // builder kept for a while queues an older date.
            this.createdDate = new Date();
        }

        /**
         * Required
         * Set the media content type which could be HLS, DASH, Smooth Streaming or Progressive.
         */
        public Builder setContentType(@ContentType.ContentTypeValues int type) {
            // The IntDef annotation is kept only in source, so any int compiles here; this runtime
            // check rejects everything except DASH, HLS, SS and PROGRESSIVE.
            if (!ContentType.isValidContentType(type)) {
                throw new IllegalArgumentException("invalid ContentType");
            }

            contentType = type;
            return this;
        }

        /**
         * Required
         * The HTTP Live Streaming (HLS) or Dynamic Adaptive Streaming over HTTP (DASH) stream url.
         */
        public Builder setFile(String value) {
            if (null == value) {
                throw new IllegalArgumentException("file must not be null.");
            } else if (value.equals("")) {
                throw new IllegalArgumentException("file must not be empty.");
            }

            this.file = value;

            return this;
        }

        /**
         * Required
         * The stream duration.
         */
        public Builder setDuration(int value) {
            // Zero is allowed; only negative values are rejected.
            if (value < 0) {
                throw new IllegalArgumentException("duration can not be negative");
            }

            this.duration = value;

            return this;
        }

        /**
         * Required
         * The local contentId/videoId.
         */
        public Builder setContentId(String contentId) {

            if (null == contentId) {
                throw new IllegalArgumentException("contentId must not be null.");
            } else if (contentId.equals("")) {
                throw new IllegalArgumentException("contentId must not be empty.");
            }

            this.contentId = contentId;
            return this;
        }

        /**
         * Required
         * Set the network connectivity that is allowed by the user to download the stream over.
         */
        public Builder setConnectivity(@DownloadItem.DownloadConnectivity int connectivity) {
            // No validation here; the value is used only when autoDownload stays true.
            this.connectivity = connectivity;
            return this;
        }

        /**
         *
         * Set auto download the file.
         */
        public Builder setAutoDownload(boolean value) {
            this.autoDownload = value;
            return this;
        }

        /**
         * Optional
         * Set the title of video.
         */
        public Builder setTitle(String value) {
            // Although the title is optional, null and empty are both rejected, so a title cannot
            // be cleared once set on this builder.
            if (null == value) {
                throw new IllegalArgumentException("title must not be null.");
            } else if (value.equals("")) {
                throw new IllegalArgumentException("title must not be empty.");
            }

            title = value;

            return this;
        }

        /**
         * Optional
         * Set the description of video.
         */
        public Builder setDescription(String value) {
            if (null == value) {
                throw new IllegalArgumentException("description must not be null.");
            } else if (value.equals("")) {
                throw new IllegalArgumentException("description must not be empty.");
            }

            description = value;
            return this;
        }

        /**
         * Builds the Boltplay.
         * @return BoltPlay object
         **/
        public BoltPlay build() {
            // build() checks none of the fields marked Required; missing values show up only when
            // a method that needs them is called.
            return new BoltPlay(context, this);
        }
    }

    private BoltPlay(Context context, Builder builder) {
        this.appContext = context.getApplicationContext();
        // The builder is stored, not copied, so a setter called on it after build() also changes
        // what this BoltPlay does.
        this.builder = builder;

        // Runs on every build, so each BoltPlay created asks the SDK to start if it is not running
        // yet.
        BoltPlaySdk.ensureStarted(appContext);

    }

    private Builder builder;
    private Context appContext;

    /**
     * Download the file; the item is added to the download queue unless it is already downloaded.
     */
    public void download() {

        // Unlike the other operations, download needs a URL even when a content id is set, because
        // the URL is what gets queued.
        if (builder.file == null) {
            throw new IllegalArgumentException("file location must not be null.");
        } else if (builder.file.isEmpty()) {
            throw new IllegalArgumentException("file location must not be empty.");
        }

        // When the service is not ready the request is dropped without an exception or an event.
        if (!ServiceUtils.isReady(appContext)) {
            return;
        }

        AppContainer appContainer = AppContainer.getInstance(appContext);
        DownloadCache cacheSettings = appContainer.getSettings();

        String contentId = builder.contentId;
        // Only a null id triggers the lookup by URL; an empty string set directly on the field
        // would be used as it is.
        if(contentId == null) {
            contentId = cacheSettings.getIdByUrl(builder.file);
        }

        // A finished cache entry stops the download and publishes itemAlreadyDownloaded instead;
        // an id that is still null after the lookup skips this check and is queued as null.
        if(contentId != null && cacheSettings.getEntryById(contentId) != null) {
            BoltPlay.getEventTracker().publish(new Event(Event.EventType.itemAlreadyDownloaded, null,
                    new Event.ContentItem(contentId, builder.file)));
            Logger.debug("Item already downloaded, content id:" + contentId + ", url:" + builder.file);
            return;
        }

        // For example HLS (3) maps to download type 1; a builder whose setContentType was never
        // called keeps 0, which maps to -2.
        int downloadType = ContentType.toDownloadType(builder.contentType);

        // Queues the item with no end date and a fixed priority; when autoDownload is false the
        // connectivity set on the builder is replaced by 1.
        DownloadDispatcherService.addDownloadItem(appContext, contentId, //id
                builder.file, // url
                builder.autoDownload, // isAutoDownload
                builder.createdDate, //createDate
                null, //endDate,
                downloadType, // downloadType
                builder.autoDownload ? builder.connectivity : 1, // connectivity
                100 // priority
        );

    }

    /**
     * Test whether the content is downloaded
     * @return true if the content exists locally.
     */
    public boolean isDownloaded() {
        boolean isFileNullOrEmpty = builder.file == null || builder.file.isEmpty();
        boolean isContentIdNullOrEmpty = builder.contentId == null || builder.contentId.isEmpty();

        // Either a URL or a content id is enough, because the cache can be searched by either one.
        if (isFileNullOrEmpty && isContentIdNullOrEmpty) {
            throw new IllegalArgumentException("file location and content id can not be null or empty.");
        }

        // Reports false, meaning not downloaded, when the service is not ready.
        if (!ServiceUtils.isReady(appContext)) {
            return false;
        }

        AppContainer appContainer = AppContainer.getInstance(appContext);
        DownloadCache cacheSettings = appContainer.getSettings();

        String contentId = builder.contentId;
        if(contentId == null) {
            contentId = cacheSettings.getIdByUrl(builder.file);
        }

        // First tries the id, then falls back to a URL lookup when a URL is known, so an entry
        // stored under a different id is still found by its URL.
        CacheEntry entry = cacheSettings.getEntryById(contentId);
        if (entry == null && !isFileNullOrEmpty) {
            entry = cacheSettings.getEntryByUrl(builder.file);
        }

        return entry != null;
    }

    /**
     * Cancel the background download operation of this media content.
     * @return whether the pending download was removed; false if the service is not ready.
     */
    public boolean cancel() {

        boolean isFileAvailable = builder.file != null && !builder.file.isEmpty();
        boolean isContentIdAvailable = builder.contentId != null && !builder.contentId.isEmpty();

        if (!isFileAvailable && !isContentIdAvailable) {
            throw new IllegalArgumentException("file location and content id can not be null or empty.");
        }

        if (!ServiceUtils.isReady(appContext)) {
            return false;
        }

        // An explicit content id is used directly, without checking that the cache maps the URL to
        // it.
        if(isContentIdAvailable) {
            return DownloadDispatcherService.removeDownloadItemNow(appContext, builder.contentId, builder.file);
        } else {
            AppContainer appContainer = AppContainer.getInstance(appContext);
            DownloadCache cacheSettings = appContainer.getSettings();
            // The URL lookup may find no id; the removal is then attempted with a null id and the
            // URL.
            String existedContentId = cacheSettings.getIdByUrl(builder.file);

            return DownloadDispatcherService.removeDownloadItemNow(appContext, existedContentId, builder.file);
        }
    }

    /**
     * Delete the content from the downloaded list, or remove its pending download.
     */
    public void remove() {

        boolean isFileAvailable = builder.file != null && !builder.file.isEmpty();
        boolean isContentIdAvailable = builder.contentId != null && !builder.contentId.isEmpty();

        if (!isFileAvailable && !isContentIdAvailable) {
            throw new IllegalArgumentException("file location and content id can not be null or empty.");
        }

        if (!ServiceUtils.isReady(appContext)) {
            return;
        }

        AppContainer appContainer = AppContainer.getInstance(appContext);
        DownloadCache cacheSettings = appContainer.getSettings();

        String contentId = builder.contentId;
        if(contentId == null) {
            contentId = cacheSettings.getIdByUrl(builder.file);
        }

        // Finds the stored entry the same way as isDownloaded: by id first, then by URL.
        CacheEntry entry = cacheSettings.getEntryById(contentId);
        if (entry == null && isFileAvailable) {
            entry = cacheSettings.getEntryByUrl(builder.file);
        }

        if (entry != null) {
            // A failed removal publishes deletionFailed and logs an error, but does not stop the
            // deletion log below.
            if (!cacheSettings.removeEntry(entry.getId())) {
                BoltPlay.getEventTracker().publish(new Event(Event.EventType.deletionFailed,
                        "Error in deleting the content from the downloaded list",
                        new Event.ContentItem(contentId, builder.file)));

                Logger.error("Error in deleting the content from the downloaded list, content id:" + contentId + ", url:" + builder.file);
            }

            // The deletion is logged with the entry's own id, URL and quality, not the builder's
            // values, and is logged even when removeEntry failed.
            DownloadLogEvent.newBuilder(appContext).setContentId(entry.getId()).setUrl(entry.getUrl()).setType(entry.getQuality()).logDeletion("manual");
        } else {
            // Nothing is stored locally, so the item is taken off the download queue instead.
            DownloadDispatcherService.removeDownloadItem(appContext, contentId, builder.file);
        }

    }

    /**
     * Retrieves playable URL of the stream content.
     * The content can be a local or a remote URL depending on whither the content is downloaded or not.
     * @return String containing the playable URL
     */
    public String getLocalPath() {

        boolean isFileAvailable = builder.file != null && !builder.file.isEmpty();
        boolean isContentIdAvailable = builder.contentId != null && !builder.contentId.isEmpty();

        if (!isFileAvailable && !isContentIdAvailable) {
            throw new IllegalArgumentException("file location and content id can not be null or empty.");
        }

        // When the service is not ready the remote URL is returned as it is, which is null if only
        // a content id was set.
        if (!ServiceUtils.isReady(appContext)) {
            return builder.file;
        }

        AppContainer appContainer = AppContainer.getInstance(appContext);
        DownloadCache cacheSettings = appContainer.getSettings();

        String contentId = builder.contentId;
        if(contentId == null) {
            contentId = cacheSettings.getIdByUrl(builder.file);
        }

        CacheEntry entry = cacheSettings.getEntryById(contentId);
        if (entry == null && isFileAvailable) {
            entry = cacheSettings.getEntryByUrl(builder.file);
        }

        // Not cached: a remote URL is required to play from, so a builder with only a content id
        // throws here.
        if (entry == null) {
            if (builder.file == null) {
                throw new IllegalArgumentException("file location must not be null.");
            } else if (builder.file.isEmpty()) {
                throw new IllegalArgumentException("file location must not be empty.");
            }

            // Logs a cache event with 0 for content played from the network; the cached branch
            // below logs 100.
            DownloadLogEvent.newBuilder(appContext).setContentId(contentId).setUrl(builder.file).setType(ContentType.toDownloadType(builder.contentType)).setTitle(builder.title).setDestinationPath(builder.description).setTags(builder.keywords).setDuration(builder.duration).logCache(0);

            return builder.file;
        }

        String localPath;
        String url;
        // Prefers the builder's URL for the log and falls back to the URL stored with the entry
        // when only an id was given.
        if (builder.file == null) {
            url = entry.getUrl();
        } else {
            url = builder.file;
        }

        final DownloadItem2 mainFile = entry.getMainFile();
        DownloadLogEvent.newBuilder(appContext).setContentId(entry.getId()).setUrl(url).setType(entry.getQuality()).setTitle(builder.title).setDestinationPath(builder.description).setTags(builder.keywords).setDuration(builder.duration).logCache(100);

        LocalContentServer appNotifier = AppContainer.getInstance(appContext).getNotifier();

        // The playable path is built from the entry's main file path and its stored quality, not
        // from the builder's content type.
        localPath = appNotifier.readSetting(mainFile.getPath(), entry.getQuality());

        return localPath;
    }

    private static EventBus getEventTracker() {
        return EventBus.getInstance();
    }

    public static Builder newBuilder(Context context) {
        // Checked here because the Builder constructor would otherwise fail with a
        // NullPointerException when it calls getApplicationContext.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        return new Builder(context);
    }

    /**
     * Returns the ids of finished cache entries only; queued items are listed by listDownloadIds.
     */
    public static List<String> listDownloadedIds(Context ctx) {

        // Returns null, not an empty list, when the service is not ready, so callers can tell not
        // ready apart from nothing downloaded.
        if (!ServiceUtils.isReady(ctx)) {
            return null;
        }

        AppContainer appContainer = AppContainer.getInstance(ctx);
        DownloadCache cacheSettings = appContainer.getSettings();

        List<CacheEntry> entries = cacheSettings.getAllEntries();

        List<String> ids = new ArrayList<>();
        for (CacheEntry entry: entries) {
            ids.add(entry.getId());
        }

        return ids;
    }

    public static Date getDownloadDate(Context ctx, String id) {


        if (!ServiceUtils.isReady(ctx)) {
            return null;
        }

        AppContainer appContainer = AppContainer.getInstance(ctx);
        DownloadCache cacheSettings = appContainer.getSettings();

        // Looks in the cache of finished downloads first, then scans the queue; both branches
        // return an expiry date, and null means the id is in neither place.
        CacheEntry entry = cacheSettings.getEntryById(id);
        if(entry != null){
            return entry.getExpiresAt();
        }

        DownloadQueueStore queue = new DownloadQueueStore(ctx);
        List<DownloadItem> items = queue.getAll();
        // Linear scan over every queued item; the first item with a matching id wins.
        for (DownloadItem item : items) {
            if(item.getId().equals(id)) {
                return item.getExpiryDate();
            }
        }

        return null;
    }

    /**
     * Lists ids from the download queue store rather than from the cache, with null again meaning
     * the service is not ready.
     */
    public static List<String> listDownloadIds(Context ctx) {

        if (!ServiceUtils.isReady(ctx)) {
            return null;
        }

        DownloadQueueStore queue = new DownloadQueueStore(ctx);
        List<DownloadItem> items = queue.getAll();

        List<String> ids = new ArrayList<>();
        for (DownloadItem item : items) {
            ids.add(item.getId());
        }

        return ids;
    }

    public static class ContentType {

        /**
         * Source-only retention means lint checks calls that use these constants but nothing is
         * enforced at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Keep
        @IntDef({DASH, HLS, SS, PROGRESSIVE})
        public @interface ContentTypeValues {}

        public static final int DASH  = 2;
        public static final int HLS  = 3;
        public static final int SS  = 4;
        public static final int PROGRESSIVE  = 1;

        /**
         * Decides by the file extension of the last path segment only, and the match is
         * case-sensitive: "a/master.m3u8" gives HLS, "a/stream.ism" gives SS, while "a/STREAM.MPD"
         * or "a/stream.ism/Manifest" falls through to PROGRESSIVE.
         */
        public static int getContentTypeFromUri(Uri uri) {

            String lastPathSegment = uri.getLastPathSegment();
            // A URI with no path segments counts as progressive.
            if (null == lastPathSegment) {

                return PROGRESSIVE;

            } else if (lastPathSegment.endsWith(".mpd")) {

                return DASH;

            } else if (lastPathSegment.endsWith(".ism")) {

                return SS;

            } else if (lastPathSegment.endsWith(".m3u8")) {

                return HLS;

            } else {
                return PROGRESSIVE;
            }

        }

        /**
         * Accepts exactly the four constants above; the builder default of 0 is rejected.
         */
        public static boolean isValidContentType(int type) {
            return type == ContentType.DASH ||
                    type == ContentType.PROGRESSIVE ||
                    type == ContentType.HLS ||
                    type == ContentType.SS;
        }

        // Maps a content type to the download type used by the downloader.
        public static int toDownloadType(int type) {

            // Content type and download type use different numbering, for example DASH is 2 in
            // both but SS goes from 4 to 3 and PROGRESSIVE from 1 to 0.
            switch (type){
                case BoltPlay.ContentType.DASH:
                    return 2;
                case BoltPlay.ContentType.HLS:
                    return 1;
                case BoltPlay.ContentType.SS:
                    return 3;
                case BoltPlay.ContentType.PROGRESSIVE:
                    return 0;
            }

            // Any value outside the four content types maps to -2.
            return -2;
        }

    }
}
