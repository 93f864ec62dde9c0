/*
 * Base for one content download: a subclass implements execute using the request and the cache and
 * storage managers. Every task owns its own FileDownloader, so cancel stops only this task's
 * transfer. The id a task reports is the request's content id.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.error.DownloadError;

/**
 * One download of a content item. execute returns the result code DownloadScheduler2 handles:
 * 1 success, 0 and -4 retryable, -1 storage, -2 content type, -3 connection.
 */
public abstract class DownloadTask {
    public final CacheManager<CacheEntry, DownloadItem2> cache;
    public final StorageManager config;
    public final StorageManager storage;
    public final DownloadScheduler.DownloadRequest request;
    /**
     * A new FileDownloader for each task instance; cancel acts on this one.
     */
    public final FileDownloader downloader = new FileDownloader();

    public DownloadTask(CacheManager<CacheEntry, DownloadItem2> cache, StorageManager storage,
                        DownloadScheduler.DownloadRequest request) {
        this.cache = cache;
        // config and storage are the same StorageManager object, both set from the one argument.
        this.config = storage;
        this.storage = storage;
        this.request = request;
    }

    public String getId() {
        return request.getContentId();
    }

    public void cancel() {
        downloader.cancel();
    }

    public abstract int execute() throws DownloadError;

    /**
     * Publishes the progress of a whole-file download.
     */
    public static class ProgressInfo extends DownloadTask2.DownloadProgressListener {
        public final long totalBytes;
        public final long expectedBytes;
        public final long startedFrom;

        public ProgressInfo(String id, String url, long totalBytes, long expectedBytes, long startedFrom) {
            // The count 1 and index 0 describe a single file, the first of one. HlsDownloadTask
            // passes these two values the same way: the number of files and the file's index.
            super(id, url, 1, 0);
            this.totalBytes = totalBytes;
            this.expectedBytes = expectedBytes;
            this.startedFrom = startedFrom;
        }
    }
}
