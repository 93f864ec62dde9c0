/*
 * Downloads one requested content item and records it in the cache. If the cache already holds the
 * content id, it reports success without downloading. Otherwise it reads the response headers for
 * type and length and asks StorageManager whether there is room. It then downloads to the path the
 * cache picks for the network type, passing a retry count of 3, and on success hashes the file and
 * adds a CacheEntry. Results: 1 for stored or already present, 0 for a failed download, -1 when
 * storage refuses, and -4 when headers or the length header are missing.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.error.DownloadError;
import com.cyvobex.boltplay.logging.Logger;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class ContentDownloadTask extends DownloadTask {
    public ContentDownloadTask(CacheManager<CacheEntry, DownloadItem2> cache, StorageManager config, DownloadScheduler.DownloadRequest request) {
        super(cache, config, request);
    }

    @Override
    public int execute() throws DownloadError {
        if (cache.getEntry(request.getContentId()) != null) {
            Logger.debug("item already downloaded with content id: " + request.getContentId());
            return 1;
        }
        Map<String, String> headers = downloader.fetchHeaders(request.getUrl());
        if (headers != null) {
            String mimeType = headers.get("content_type");
            String lengthStr = headers.get("content_length");
            long fileSize = -1;
            // A length that cannot be parsed leaves fileSize at -1 without stopping the task,
            // because only a missing header is rejected below. For example, "abc" sends -1 on to
            // canAcceptDownload.
            try { if (lengthStr != null) fileSize = Long.parseLong(lengthStr); } catch (NumberFormatException e) {}
            // Without a content length the item is treated as not found
            if (lengthStr == null) return -4;
            if (!config.canAcceptDownload(cache, fileSize, request.getNetworkType())) return -1;
            String filePath = cache.getDirectory(request.getNetworkType()).getPathFor(request.getContentId());
            DownloadTask.ProgressInfo progress = new DownloadTask.ProgressInfo(request.getContentId(), request.getUrl(), fileSize, fileSize, 0L);
            boolean downloadSuccess = downloader.downloadWithRetries(request.getUrl(), filePath, request.getPriority(), 3, progress);
            if (downloadSuccess) {
                String hash = FileHasher.hash(filePath);
                // The content id fills both of the first two fields. The hash is taken from the
                // finished file, and the actual on-disk length is recorded next to the size
                // reported in the header.
                DownloadItem2 downloadItem = new DownloadItem2(request.getContentId(), request.getContentId(), request.getUrl(), hash, mimeType, fileSize, new File(filePath).length(), 0);
                // The lifetime comes from the cache for this storage and network type, and the
                // creation time is the moment of completion.
                CacheEntry entry = new CacheEntry(request.getContentId(),
                        request.getUrl(),
                        request.getNetworkType(),
                        0,
                        fileSize,
                        cache.getLifetime(request.getStorageType(), request.getNetworkType()),
                        new Date(),
                        request.isOverwrite(),
                        downloadItem,
                        null,
                        request.getDownloadMode());
                cache.add(entry);
                return 1;
            } else {
                return 0;
            }
        } else {
            return -4;
        }
    }
}
