/*
 * Reconciles the cache entries the manager knows with the files actually on disk, and frees space
 * by removing entries. cleanAll runs a fixed sequence: it drops expired entries first, then scans
 * storage types 2 and 1. Each scan deletes files that have no entry and removes entries whose
 * files are gone. isOverQuota evicts entries in comparator order until enough bytes are freed, and
 * cleanAndCheckQuota chains a forced clean with that eviction. All methods are static and act only
 * through the manager passed in.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages cache files
 */
public class CacheManager2 {

    /**
     * Runs the normal clean, in which recent orphan files survive.
     */
    public static void cleanup(CacheManager<CacheEntry, DownloadItem2> manager) {
        cleanAll(manager, false);
    }

    public static void cleanStorageType(CacheManager<CacheEntry, DownloadItem2> manager, int type, boolean override) {

        CacheManager.CacheDirectory directory = manager.getDirectory(type);

        if (directory == null) {
            return;
        }

        List<String> allFiles = new ArrayList<>();
        List<String> existingFiles = new ArrayList<>();

        Map<String, String> files = new HashMap<>();

        // File.list returns null when the path is not a readable directory, so nothing is cleaned
        // in that case.
        String[] existingFileList = new File(directory.getPath()).list();

        if (existingFileList == null) {
            return;
        }

        existingFiles.addAll(Arrays.asList(existingFileList));

        // Only entries whose content type maps to this same directory path count, so two types
        // sharing one directory are reconciled together.
        for (CacheEntry file : manager.getEntries()) {
            if (!manager.getDirectory(file.getContentType()).getPath().equals(directory.getPath())) {
                continue;
            }

            allFiles.add(file.getMainFile().getPath());
            // Maps every known path, main or sub file, to the owning entry id, so a single missing
            // sub file later removes its whole entry.
            files.put(file.getMainFile().getPath(), file.getId());

            for (DownloadItem2 file2 : file.getSubFiles()) {
                allFiles.add(file2.getPath());
                files.put(file2.getPath(), file.getId());
            }
        }

        // Paths are compared as exact strings against the bare names from File.list, so entry
        // paths must be stored in that same form to count as present.
        Set<String> validFiles = new HashSet<>(allFiles);
        validFiles.retainAll(existingFiles);

        Set<String> orphanFiles = new HashSet<>(existingFiles);
        orphanFiles.removeAll(validFiles);

        for (String file : orphanFiles) {
            File orphanFile = new File(directory.resolve(file));

            // Example: a file modified two hours ago gives 7,200,000 ms, which is not above
            // 10,800,000, so a normal run keeps it. File.lastModified returns 0 when the time
            // cannot be read, which makes the file look old.
            long lastModified = orphanFile.lastModified();
            long currentTime = Calendar.getInstance().getTimeInMillis();

            //Orphans younger than three hours are kept unless override is set
            if (!override && (currentTime - lastModified) <= 10800000L) {
                continue;
            }

            orphanFile.delete();
        }

        // These are paths an entry expects but the directory lacks; removeById may run several
        // times for one id when several of its files are gone.
        Set<String> missingFiles = new HashSet<>(allFiles);
        missingFiles.removeAll(validFiles);

        for (String file : missingFiles) {
            manager.removeById(files.get(file));
        }
    }

    /**
     * Expired entries are removed before scanning, so their leftover files become orphans in the
     * same run; type 2 is scanned before type 1.
     */
    public static void cleanAll(CacheManager<CacheEntry, DownloadItem2> manager, boolean override) {

        removeExpired(manager);

        cleanStorageType(manager, 2, override);
        cleanStorageType(manager, 1, override);
    }

    public static void trimHistory(DownloadCache manager) {
        long totalSize = manager.getTotalSize();

        if (totalSize < 10000L) {
            return;
        }

        manager.getCacheCountForSize(totalSize - 10000L);
    }

    /**
     * Entries of content type 2 are never evicted; the rest are sorted by TaskDateComparator and
     * removed one by one, counting only removals the manager confirms. Example: asked for 500 with
     * sizes 300 then 250, the sum reaches 550 and true is returned. Removals stay done whichever
     * value comes back.
     */
    public static boolean isOverQuota(CacheManager<CacheEntry, DownloadItem2> manager, long availableSpace) {

        List<CacheEntry> entries = manager.getEntries();
        List<CacheEntry> filteredEntries = new ArrayList<>();

        for (CacheEntry entry : entries) {
            if (entry.getContentType() != 2) {
                filteredEntries.add(entry);
            }
        }

        Collections.sort(filteredEntries, new TaskDateComparator(availableSpace));

        long totalFreeSpace = 0;

        for (CacheEntry entry : filteredEntries) {
            if (manager.removeById(entry.getId())) {
                totalFreeSpace += entry.getSize();
            }

            if (totalFreeSpace > availableSpace) {
                return true;
            }
        }

        return StorageManager.hasSpaceFor(availableSpace);
    }

    /**
     * Collects every entry whose creation time lies before the current moment and removes them in
     * one removeEntries call.
     */
    public static void removeExpired(CacheManager<CacheEntry, DownloadItem2> manager) {
        List<CacheEntry> allTasks = manager.getEntries();
        List<CacheEntry> invalidTasks = new ArrayList<>();

        Date today = Calendar.getInstance().getTime();

        for (CacheEntry entry : allTasks) {
            if (today.after(entry.getCreatedAt())) {
                invalidTasks.add(entry);
            }
        }

        manager.removeEntries(invalidTasks);
    }

    /**
     * Override is set, so orphans of any age are deleted before eviction toward the requested
     * size.
     */
    public static boolean cleanAndCheckQuota(CacheManager<CacheEntry, DownloadItem2> manager, long size) {
        CacheManager2.cleanAll(manager, true);

        return isOverQuota(manager, size);
    }
}
