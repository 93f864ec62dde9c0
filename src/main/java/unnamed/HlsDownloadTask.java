/*
 * Downloads a manifest-based stream into the cache as one entry. The manifest is fetched and
 * parsed into representations, and one video and one audio are chosen. Their sizes are summed from
 * headers and checked against storage, and each file is downloaded into the network type's cache
 * directory. The parser then writes a local manifest that names the downloaded files. The entry,
 * with the manifest as main file and the media files as sub files, is added only after every step
 * has succeeded; any early return adds no entry.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.error.DownloadError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DASH download (media type 2): keeps the median-width video representation and the first audio
 * one, downloads their files and writes a local MPD that points at them and lists no others.
 * Result codes are those of DownloadTask2.
 */
public class HlsDownloadTask extends DownloadTask {
    public HlsDownloadTask(CacheManager<CacheEntry, DownloadItem2> cache, StorageManager storage, DownloadScheduler.DownloadRequest request) {
        super(cache, storage, request);
    }

    @Override
    public int execute() throws DownloadError {
        // An entry already cached under this content id counts as success, without any network
        // request.
        if (cache.getEntryById(request.getContentId()) != null) {
            return 1;
        }
        Map<String, String> response = downloader.fetchHeaders(request.getUrl());
        if (response == null) {
            return -4;
        }
        String contents = downloader.fetchText(request.getUrl());
        MpdParser parser = new MpdParser();
        Set<MpdParser.MpdRepresentation> representations = contents == null ? null : parser.parseRepresentations(contents);
        // No body, or no representations found, gives retryable code 0.
        if (representations == null || representations.isEmpty()) {
            return 0;
        }
        List<MpdParser.MpdRepresentation> videos = new ArrayList<>();
        MpdParser.MpdRepresentation audio = null;
        for (MpdParser.MpdRepresentation rep : representations) {
            if (rep.getType() == MpdParser.MpdRepresentation.VIDEO_TYPE) {
                videos.add(rep);
            } else if (audio == null) {
                audio = rep;
            }
        }
        Collections.sort(videos, new Comparator<MpdParser.MpdRepresentation>() {
            @Override
            public int compare(MpdParser.MpdRepresentation a, MpdParser.MpdRepresentation b) {
                // Ascending by width.
                return a.getWidth() - b.getWidth();
            }
        });
        // (size - 1) / 2 picks the middle, the lower of the two middles for an even count: widths
        // 640, 1280, 1920, 3840 give index 3 / 2 = 1, so 1280. chosen cannot end empty, because a
        // non-empty set has either a video or a first non-video.
        MpdParser.MpdRepresentation video = videos.isEmpty() ? null : videos.get((videos.size() - 1) / 2);
        List<MpdParser.MpdRepresentation> chosen = new ArrayList<>();
        if (video != null) chosen.add(video);
        if (audio != null) chosen.add(audio);

        // totalBytes is the sum of the content_length headers, not of the files written. It is
        // both the size checked against storage and part of the entry's size.
        long totalBytes = 0;
        for (MpdParser.MpdRepresentation rep : chosen) {
            Map<String, String> headers = downloader.fetchHeaders(parser.resolveUrl(request.getUrl(), rep.getUrl()));
            if (headers == null || headers.get("content_length") == null) {
                return -4;
            }
            // A non-numeric header makes Long.parseLong throw NumberFormatException out of
            // execute.
            long length = Long.parseLong(headers.get("content_length"));
            if (length < 0) {
                return -4;
            }
            totalBytes += length;
        }
        if (!storage.canAcceptDownload(cache, totalBytes, request.getNetworkType())) {
            return -1;
        }

        CacheManager.CacheDirectory directory = cache.getDirectory(request.getNetworkType());
        List<DownloadItem2> files = new ArrayList<>();
        for (int i = 0; i < chosen.size(); i++) {
            MpdParser.MpdRepresentation rep = chosen.get(i);
            String repUrl = parser.resolveUrl(request.getUrl(), rep.getUrl());
            String name = cache.getFileName(repUrl);
            String path = directory.getFile(name);
            // Headers are fetched again here for the content type stored with each file.
            Map<String, String> headers = downloader.fetchHeaders(repUrl);
            if (headers == null) {
                return -4;
            }
            DownloadTask2.DownloadProgressListener listener = new DownloadTask2.DownloadProgressListener(request.getContentId(), repUrl, chosen.size(), i);
            // A failed download, after its retries, gives retryable 0. The listener reports
            // progress as file i of chosen.size().
            if (!downloader.downloadWithRetries(repUrl, path, 100, 3, listener)) {
                return 0;
            }
            // The stored size is the file's length on disk, given for both size fields of the
            // item.
            long size = new File(path).length();
            files.add(new DownloadItem2(name, request.getContentId(), repUrl, FileHasher.hash(path), headers.get("content_type"), size, size, 1));
            // The representation now points at the local file name, which replaceBaseUrls writes
            // into the local manifest.
            rep.setReplacementUrl(name);
        }

        // Every representation not chosen is passed as removed, so the local manifest lists only
        // the chosen ones.
        Set<MpdParser.MpdRepresentation> removed = new HashSet<>(representations);
        removed.removeAll(chosen);
        // The local manifest is named after the content id, in the same directory as the media
        // files.
        String indexFile = directory.getFile(request.getContentId());
        parser.replaceBaseUrls(contents, removed, video, audio, indexFile);
        File index = new File(indexFile);
        // The file's presence is the only check that replaceBaseUrls wrote the manifest.
        if (!index.exists()) {
            return 0;
        }
        // Media type 2; the entry size adds the manifest's length to totalBytes.
        CacheEntry entry = new CacheEntry(request.getContentId(), request.getUrl(), request.getNetworkType(), 2,
                totalBytes + index.length(), cache.getExpiry(request.getStorageType(), request.getNetworkType()),
                new Date(), request.isOverwrite(), request.getDownloadMode());
        // The main item reuses the content id as its name and takes the content type from the
        // first header request for the manifest URL.
        entry.setMainFile(new DownloadItem2(request.getContentId(), request.getContentId(), request.getUrl(),
                FileHasher.hash(indexFile), response.get("content_type"), index.length(), index.length(), 0));
        entry.setSubFiles(files);
        cache.addEntry(entry);
        return 1;
    }
}
