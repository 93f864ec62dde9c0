package unnamed;

import android.net.Uri;

/**
 * Picks the download task class for a request from its storage type, and detects the type from the
 * URL when the request leaves it unset.
 */
public class DownloadTaskFactory {

    public static DownloadTask createTask(CacheManager<CacheEntry, DownloadItem2> cacheManager,
                                          StorageManager storageManager, DownloadScheduler.DownloadRequest request) {
        int contentType = request.getStorageType();
        // -2: type not set, detect it from the URL
        if (contentType == -2) {
            contentType = MediaFormats.detectMediaType(Uri.parse(request.getUrl()));
        }
        // 2 builds HlsDownloadTask, 1 and 3 build DownloadTask2, and 0 builds ContentDownloadTask.
        switch (contentType) {
            case 2: {
                return new HlsDownloadTask(cacheManager, storageManager, request);
            }
            case 1:
            case 3: {
                return new DownloadTask2(cacheManager, storageManager, request);
            }
            case 0: {
                return new ContentDownloadTask(cacheManager, storageManager, request);
            }
        }
        // Any other type, including one that detection could not map, returns null, so callers
        // must check.
        return null;
    }
}
