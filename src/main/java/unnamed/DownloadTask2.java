/*
 * Downloads an HLS stream into the cache for one request and records it as a cache entry. execute
 * parses the playlist and, if it is not ended, steps once into its median-width variant. It checks
 * storage against an estimated size, then downloads an optional first track and a requested share
 * of the variants. Last it writes a local index file whose references point to the downloaded
 * files or to absolute remote URLs. DownloadProgressListener turns per-file progress into overall
 * percentages published on the event bus.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.error.DownloadError;
import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask2 extends DownloadTask {
    public DownloadTask2(CacheManager<CacheEntry, DownloadItem2> cache, StorageManager storage, DownloadScheduler.DownloadRequest request) {
        super(cache, storage, request);
    }

    @Override
    public int execute() throws DownloadError {
        // Return codes: 1 when the item is already cached or the download finished; -4 when
        // headers or a content length are missing; -1 when storage refuses the size; 0 when
        // parsing, downloading or writing the index fails.
        if (((CacheEntry) this.cache.getEntryById(this.request.getContentId())) != null) {
            Logger.debug("Item already downloaded with content id: " + this.request.getContentId());
            return 1;
        }
        Map<String, String> response = this.downloader.fetchHeaders(this.request.getUrl());
        if (response == null) {
            return -4;
        }
        String mimeType = response.get("content_type");
        String url = this.request.getUrl();
        String contents = this.downloader.fetchText(url);
        HlsPlaylistManager parser = new HlsPlaylistManager();
        HlsPlaylistManager.ParsedPlaylist result = parser.parsePlaylist(contents);
        if (result == null) {
            return 0;
        }
        // A playlist that is not ended is treated as a list of variants. The median-width one is
        // fetched and parsed, and url moves to it so that later relative URLs resolve against the
        // variant playlist.
        if (!result.isEnded()) {
            url = parser.resolveUrl(url, pickMedianVariant(result.getVariants()).getUrl());
            contents = this.downloader.fetchText(url);
            result = parser.parsePlaylist(contents);
        }
        if (result == null || result.getVariants() == null || result.getVariants().isEmpty()) {
            return 0;
        }
        CacheManager.CacheDirectory directory = this.cache.getDirectory(this.request.getNetworkType());
        Map<String, String> replacements = new HashMap<>();
        // The storage check estimates the total as the first variant's content length times the
        // variant count; for example, 12 variants of 2,000,000 bytes ask for 24,000,000 bytes.
        String firstVariantUrl = result.getVariants().get(0).getUrl();
        if (firstVariantUrl == null) {
            return 0;
        }
        String url2 = parser.resolveUrl(url, firstVariantUrl);
        Map<String, String> headers = this.downloader.fetchHeaders(url2);
        if (headers == null) {
            return -4;
        }
        String variantContentLengthValue = headers.get("content_length");
        long variantContentLength = -1;
        if (variantContentLengthValue != null) {
            try {
                variantContentLength = Long.parseLong(variantContentLengthValue);
            } catch (NumberFormatException e) {
            }
        }
        // A missing or unparsable length leaves -1 and aborts with -4.
        if (variantContentLength < 0) {
            return -4;
        }
        if (!this.storage.canAcceptDownload(this.cache, ((long) result.getVariants().size()) * variantContentLength, this.request.getNetworkType())) {
            return -1;
        }
        List<DownloadItem2> downloadItems = new ArrayList<>();
        // The first track is optional; it is downloaded and recorded only when its resolved URL is
        // non-null.
        String trackUrl = parser.resolveUrl(url, result.getFirstTrackUrl());
        if (trackUrl != null) {
            String trackName = this.cache.getFileName(trackUrl);
            String trackPath = directory.getFile(trackName);
            // Replacements are keyed by the URL as written in the playlist, pairing each original
            // reference with what the index file should hold instead.
            replacements.put(result.getFirstTrackUrl(), trackName);
            Map<String, String> trackHeaders = this.downloader.fetchHeaders(trackUrl);
            if (trackHeaders == null) {
                return -4;
            }
            String trackType = trackHeaders.get("content_type");
            if (!this.downloader.downloadWithRetries(trackUrl, trackPath, 100, 3, null)) {
                return 0;
            }
            long trackSize = new File(trackPath).length();
            downloadItems.add(new DownloadItem2(trackName, this.request.getContentId(), trackUrl, FileHasher.hash(trackPath), trackType, trackSize, trackSize, 1));
        }
        long totalVariantBytes = 0;
        // Only the requested share of the variants is downloaded; the rest keep their remote URLs
        int downloadThreshold = Math.round((((float) result.getVariants().size()) * ((float) this.request.getPriority())) / 100.0f);
        // Example: 10 variants at priority 45 give round(4.5) = 5, so indexes 0 to 4 are fetched.
        // Priority 100 fetches all variants and priority 0 fetches none.
        int i = 0;
        while (i < downloadThreshold) {
            HlsPlaylistManager.StreamVariant variant = result.getVariants().get(i);
            String variantName = this.cache.getFileName(variant.getUrl());
            String variantUrl = parser.resolveUrl(url, variant.getUrl());
            String variantPath = directory.getFile(variantName);
            replacements.put(variant.getUrl(), variantName);
            Map<String, String> variantHeaders = this.downloader.fetchHeaders(variantUrl);
            if (variantHeaders == null) {
                return -4;
            }
            String variantType = variantHeaders.get("content_type");
            String variantContentLengthValue2 = variantHeaders.get("content_length");
            if (variantContentLengthValue2 == null) {
                return -4;
            }
            long variantContentLength2 = -1;
            try {
                variantContentLength2 = Long.parseLong(variantContentLengthValue2);
            } catch (NumberFormatException e2) {
            }
            // The total sums the header lengths, not the bytes written, and feeds the entry size
            // below.
            totalVariantBytes += variantContentLength2;
            // The listener gets the full variant count, not downloadThreshold, so progress over a
            // partial download stops short of 100.
            DownloadProgressListener downloadListener = new DownloadProgressListener(this.request.getContentId(), variantUrl, result.getVariants().size(), i);
            if (!this.downloader.downloadWithRetries(variantUrl, variantPath, 100, 3, downloadListener)) {
                return 0;
            }
            downloadItems.add(new DownloadItem2(variantName, this.request.getContentId(), variantUrl, FileHasher.hash(variantPath), variantType, variantContentLength2, new File(variantPath).length(), 1));
            i++;
        }
        // Variants past the threshold map to their absolute URLs, so the index still reaches them
        // remotely.
        while (downloadThreshold < result.getVariants().size()) {
            HlsPlaylistManager.StreamVariant variant2 = result.getVariants().get(downloadThreshold);
            replacements.put(variant2.getUrl(), parser.resolveUrl(url, variant2.getUrl()));
            downloadThreshold++;
        }
        // The index file is named after the content id, inside the cache directory for the network
        // type.
        String indexFile = directory.getFile(this.request.getContentId());
        if (!parser.writeTemplateFile(contents, result.getFirstTrackUrl(), indexFile, replacements)) {
            return 0;
        }
        // The entry size is the downloaded variant bytes plus the index file; the first track is
        // stored as a sub file but is not added to this size.
        CacheEntry entry = new CacheEntry(this.request.getContentId(), this.request.getUrl(), this.request.getNetworkType(), 1, totalVariantBytes + new File(indexFile).length(), this.cache.getExpiry(this.request.getStorageType(), this.request.getNetworkType()), new Date(), this.request.isOverwrite(), this.request.getDownloadMode());
        // The index is the main file with state 0, while each downloaded file is a sub file with
        // state 1.
        entry.setMainFile(new DownloadItem2(this.request.getContentId(), this.request.getContentId(), this.request.getUrl(), FileHasher.hash(indexFile), response.get("content_type"), (long) new File(indexFile).length(), (long) new File(indexFile).length(), 0));
        entry.setSubFiles(downloadItems);
        this.cache.addEntry(entry);
        return 1;
    }

    /**
     * Sorts the given list in place by ascending width and returns the lower median at index
     * (size-1)/2, so 4 variants give index 1 and 5 variants give index 2.
     */
    public final HlsPlaylistManager.StreamVariant pickMedianVariant(List<HlsPlaylistManager.StreamVariant> variants) {
        Collections.sort(variants, new Comparator<HlsPlaylistManager.StreamVariant>() {
            @Override
            public int compare(HlsPlaylistManager.StreamVariant a, HlsPlaylistManager.StreamVariant b) {
                return a.getWidth() - b.getWidth();
            }
        });
        return variants.get((variants.size() - 1) / 2);
    }

    public static class DownloadProgressListener implements FileDownloader.ProgressListener {
        public final String contentId;
        public int segmentIndex;
        public int segmentsCount;
        public final String url;

        public DownloadProgressListener(String contentId2, String url2, int segmentsCount2, int segmentIndex2) {
            this.contentId = contentId2;
            this.url = url2;
            this.segmentsCount = segmentsCount2;
            this.segmentIndex = segmentIndex2;
        }

        @Override
        public void onProgress(float progress) {
            // Maps one file's progress to an overall percent. With 4 segments at index 1,
            // segmentEnd is 0.5: progress 0 gives 37.5, progress 50 gives 43.75 and progress 100
            // gives 50.
            float segmentEnd = ((float) (this.segmentIndex + 1)) / ((float) this.segmentsCount);
            float result2 = (segmentEnd - 1.0f / ((float) this.segmentsCount) * segmentEnd * ((100.0f - progress) / 100.0f)) * 100.0f;
            EventBus.getInstance().publish(new Event(Event.EventType.downloadProgress, null, new Event.ContentItemProgress(this.contentId, this.url, result2)));
            Logger.info("Download Progress:" + result2 + "%, content id:" + this.contentId + ", url:" + this.url);
        }
    }
}
