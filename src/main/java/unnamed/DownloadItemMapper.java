/*
 * Copies a downloader DownloadItem into the scheduler's DownloadRequest record.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.model.DownloadItem;

/**
 * A class responsible to map DownloadItem into DownloadRequest.
 */
public class DownloadItemMapper {

    /**
     * Fields go positionally: id, url, progress, total bytes, connectivity, completed flag, retry
     * limit; reordering either side silently swaps values of the same type.
     */
    public static DownloadScheduler.DownloadRequest toRecord(DownloadItem item) {
        return new DownloadScheduler.DownloadRequest(item.getId(), item.getUrl(), item.getProgress(), item.getTotalBytes(),
                item.getConnectivity(), item.isCompleted(), item.getRetryLimit());
    }
}
