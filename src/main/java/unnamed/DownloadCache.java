/*
 * Keeps an in-memory index of cache entries backed by a CacheStore, in three concurrent maps keyed
 * by entry id, entry url and file name, and removes entry files from one of two directories chosen
 * by content type. Each insert or delete goes to the store first and then reloadIndex clears and
 * rebuilds all three maps from store.loadAll, so the maps reflect the store after every change.
 * File removal needs the entry still in the id map, because filePathOf looks it up there to pick
 * the directory. Successful deletions publish a deletionSucceeded event and write a debug log.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DownloadCache extends CacheManager<CacheEntry, DownloadItem2> {

    /**
     * This map holds the entries indexed by their ids.
     */
    public ConcurrentMap<String,CacheEntry> entriesById = new ConcurrentHashMap<>();

    /**
     * This map holds the entries indexed by their urls.
     */
    public ConcurrentMap<String,CacheEntry> entriesByUrl = new ConcurrentHashMap<>();

    /**
     * This map holds the files in the cache indexed by their file names.
     */
    public ConcurrentMap<String,DownloadItem2> entriesByKey = new ConcurrentHashMap<>();

    /**
     * The store is the source every index rebuild reads from; the maps above are only copies of
     * its content.
     */
    public CacheStore store;

    public CacheDirectory primaryDirectory;

    public CacheDirectory secondaryDirectory;


    public DownloadCache(Context context) {
        super();

        // Configure the two directories
        this.primaryDirectory = new PrefixedDirectory(StoragePaths.getMediaCacheDir(context));
        this.secondaryDirectory = new PrefixedDirectory(StoragePaths.getAdCacheDir(context));

        this.store = new CacheStore(context);
    }

    /**
     * Maps a content type to its cache directory.
     */
    @Override
    public CacheDirectory getDirectory(final int contentType) {
        // Content type 2 maps to the primary directory and every other value, negative ones
        // included, to the secondary one.
        return contentType == 2
                ? this.primaryDirectory
                : this.secondaryDirectory;
    }

    @Override
    public String hashKey(String path) {
        // Null or empty paths have no key and return null.
        if (path != null && !path.isEmpty()) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(path.getBytes());
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    // OR-ing with 0x100 always gives three hex digits and the substring keeps the
                    // last two, so each byte yields exactly two characters, for example 0x0A
                    // becomes "10a" then "0a"; a 16-byte digest gives a 32-character key.
                    sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).
                            substring(1, 3));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // cannot be in any normal situation
                return "" + path.hashCode();
            }
        }
        return null;
    }

    /**
     * This method configures the expiration policy of the DownloadCache
     */
    @Override
    public Date getExpiryDate(int id, int priority) {
        // Expiry is counted from the current time, and the id argument plays no part in it.
        Calendar cal = Calendar.getInstance();
        switch (priority) {
            case 2:
                // Adding Integer.MAX_VALUE days puts expiry roughly 5.9 million years ahead, so
                // entries of this priority practically never expire.
                cal.add(Calendar.DATE, Integer.MAX_VALUE);
                return cal.getTime();
            case 3:
                // Priority 3 keeps an entry for 7 days; priority 1 and any other value fall to the
                // 3 day default below.
                cal.add(Calendar.DATE, 7);
                return cal.getTime();
            case 1:
            default:
                cal.add(Calendar.DATE, 3);
                return cal.getTime();
        }
    }

    @Override
    public synchronized List<CacheEntry> getEntries() {
        // Returns a copy so callers can iterate while other threads reload the index.
        return new ArrayList(this.entriesById.values());
    }

    @Override
    public CacheEntry getEntry(String contentId) {
        return this.entriesById.get(contentId);
    }

    @Override
    public boolean delete(String contentId) {
        // Null, empty or unknown ids return false without touching the store.
        if (contentId != null && !contentId.isEmpty()) {
            CacheEntry entry = this.entriesById.get(contentId);
            if (entry != null) {
                // Files are removed before the store delete and the reload, because filePathOf
                // needs this entry in entriesById to pick the directory.
                deleteFiles(entry);
                boolean rc = this.store.delete(contentId);
                if (rc) {
                    // The index is rebuilt and the event published only when the store reports
                    // success.
                    reloadIndex();
                    EventBus.getInstance().publish(new Event(Event.EventType.deletionSucceeded,
                            null, new Event.ContentItem(entry.getId(), entry.getUrl())));
                    Logger.d("deletion succeeded, content id:" + entry.getId() + ", url:" + entry.getUrl());
                }
                return rc;
            }
        }
        return false;
    }

    @Override
    public boolean deleteAll(List<CacheEntry> entries) {
        if (entries != null && !entries.isEmpty()) {
            // Files are removed only after the store delete succeeds; all removed entries are then
            // reported in a single event carrying a list.
            boolean rc = this.store.deleteAll(entries);
            if (rc) {
                List<Event.ContentItem> deleted = new ArrayList();
                StringBuilder sb;
                sb = new StringBuilder("[");
                for (CacheEntry entry : entries) {
                    deleteFiles(entry);
                    deleted.add(new Event.ContentItem(entry.getId(), entry.getUrl()));
                    // Builds a log text such as "[{ content id:a, url:u},]", trailing comma
                    // included.
                    sb.append("{ content id:" + entry.getId());
                    sb.append(", url:" + entry.getUrl());
                    sb.append("},");
                }
                sb.append("]");
                // After deleteFiles, because filePathOf looks each entry up in entriesById.
                reloadIndex();
                EventBus.getInstance().publish(new Event(Event.EventType.deletionSucceeded,
                        null, new Event.ContentItemList(deleted)));
                Logger.d("deletion succeeded " + sb.toString());
            }
            return rc;
        }
        return false;
    }

    @Override
    public synchronized void addEntry(CacheEntry entry) {
        // Reloading after the insert makes the new entry visible by id, url and file name.
        this.store.insert(entry);
        reloadIndex();
    }

    public int getCacheCountForSize(long requiredSize) {
        return this.store.countForSize(requiredSize);
    }

    public long getTotalSize() {
        return this.store.getTotalSize();
    }

    public boolean updateUrl(String contentId, String newUrl) {
        return this.store.updateUrl(contentId, newUrl);
    }

    public CacheEntry getEntryByUrl(String url) {
        // Looks up the index from the last reload; when several entries share a url, the one
        // loaded last wins.
        return this.entriesByUrl.get(url);
    }

    /**
     * The id of the entry downloaded from this url, or null when there is none.
     */
    public String getIdByUrl(String url) {
        CacheEntry entry = url == null ? null : this.entriesByUrl.get(url);
        return entry == null ? null : entry.getId();
    }

    public String filePathOf(final DownloadItem2 file) {
        // The file's content id must belong to an indexed entry, otherwise getEntry returns null
        // and this throws.
        CacheDirectory dir = getDirectory(getEntry(file.getContentId()).getContentType());
        return dir.getFilePath(file.getPath());
    }

    public DownloadItem2 findFileByKey(String key) {
        return this.store.findFile(key);
    }

    public final void deleteFiles(CacheEntry entry) {
        DownloadItem2 mainFile = entry.getMainFile();
        if (mainFile != null) {
            File f = new File(filePathOf(mainFile));
            // The delete result is ignored, so a missing file does not stop the rest of the
            // deletion.
            f.delete();
        }
        List<DownloadItem2> subFiles = entry.getSubFiles();
        if (subFiles != null) {
            for (DownloadItem2 file : subFiles) {
                File f = new File(filePathOf(file));
                f.delete();
            }
        }
    }

    /**
     * Rebuilds the indexes for current files from the store.
     */
    public synchronized void reloadIndex() {
        this.entriesById.clear();
        this.entriesByUrl.clear();
        this.entriesByKey.clear();
        List<CacheEntry> entries = this.store.loadAll();
        // A null result from the store leaves all three maps empty.
        if (entries == null) {
            return;
        }

        for (CacheEntry entry : entries) {
            this.entriesById.put(entry.getId(), entry);
            // Urls are not unique keys, so a later entry with the same url replaces an earlier one
            // in this map.
            this.entriesByUrl.put(entry.getUrl(), entry);
            DownloadItem2 mainDI = entry.getMainFile();
            // Every loaded entry needs a main file and a non-null sub file list here; since
            // CacheEntry renames the main file to the entry id, its key is the entry id.
            this.entriesByKey.put(mainDI.getFileName(), mainDI);
            for (DownloadItem2 file : entry.getSubFiles())
                this.entriesByKey.put(file.getFileName(), file);
        }
    }

    /**
     * Resolves names directly under the base path.
     */
    public static class PrefixedDirectory extends CacheDirectory {

        public PrefixedDirectory(String base) {
            super(base);
        }

        @Override
        public String resolvePath(String name) {
            // No separator is inserted, so the base path must end with one for names to land
            // inside it, for example "/cache/" plus "abc" gives "/cache/abc".
            return getBasePath() + name;
        }

        @Override
        public String getFilePath(String name) {
            return getBasePath() + name;
        }
    }
}
