/*
 * Decides whether a download of a given size may go into the cache. It weighs free external
 * storage, a size limit kept in shared preferences, and a cleanup that CacheManager2 runs when
 * space is short. The static helpers measure free space and directory sizes for that check.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageManager {
    /**
     * The default limit is 1 GiB (1073741824 bytes), used until a value is saved.
     */
    private static final long DEFAULT_STORAGE_LIMIT = 1073741824;
    private static final String PREF_AUTOMATIC_STORAGE_LIMIT = "com.cyvobex.boltplay.utils.manager.storage_manager.automatic_storage_limit_preference_key";
    public Context context;

    public StorageManager(Context context2) {
        this.context = context2;
    }

    /**
     * Network type 2 skips the limit and needs only free space or a successful cleanup. For other
     * types, take a 1 GiB limit with 900 MB cached. A 50 MB download stays under the limit and
     * then needs free space or cleanup. A 200 MB download goes over it and relies on cleanup
     * alone. A 2 GB download exceeds the limit itself and is refused without cleaning. Cleanup
     * runs only when hasSpaceFor fails.
     */
    public boolean canAcceptDownload(CacheManager<CacheEntry, DownloadItem2> cache, long size, int networkType) {
        if (networkType == 2) {
            if (hasSpaceFor(size) || CacheManager2.cleanAndCheckQuota(cache, size)) {
                return true;
            }
            return false;
        } else if (sizeOf(new File(cache.getDirectory(networkType).getPath())) + size < getAutomaticStorageLimit(this.context)) {
            if (hasSpaceFor(size) || CacheManager2.cleanAndCheckQuota(cache, size)) {
                return true;
            }
            return false;
        } else if (size > getAutomaticStorageLimit(this.context)) {
            return false;
        } else {
            return CacheManager2.cleanAndCheckQuota(cache, size);
        }
    }

    public static void setAutomaticStorageLimit(Context context2, long limit) {
        SharedPrefs.putLongPref(context2, PREF_AUTOMATIC_STORAGE_LIMIT, limit);
    }

    public static long getAutomaticStorageLimit(Context context2) {
        return SharedPrefs.getLongPref(context2, PREF_AUTOMATIC_STORAGE_LIMIT, DEFAULT_STORAGE_LIMIT);
    }

    public static long availableExternalBytes() {
        return availableBytes(Environment.getExternalStorageDirectory());
    }

    public static long availableBytes(File file) {
        long sizeAsBytes = 0;
        try {
            StatFs stat = new StatFs(file.getAbsolutePath());
            long availableBytes;
            long totalBytes;
            if (Build.VERSION.SDK_INT < 18) {
                // Before API 18 only int block counts exist; casting the block size to long first
                // keeps the products from overflowing int.
                int blockSize = stat.getBlockSize();
                availableBytes = ((long) blockSize) * stat.getAvailableBlocks();
                totalBytes = ((long) blockSize) * stat.getBlockCount();
            } else {
                availableBytes = stat.getAvailableBytes();
                totalBytes = stat.getTotalBytes();
            }
            // Usable space: at most 90% of the free space and a quarter of the total capacity
            sizeAsBytes = (long) Math.min(availableBytes * 0.9f, totalBytes * 0.25f);
            // Example: 10 GB free on a 32 GB volume gives min(9 GB, 8 GB) = 8 GB. The float math
            // is approximate for large values.
            return sizeAsBytes;
        } catch (IllegalArgumentException e) {
            return sizeAsBytes;
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean hasSpaceFor(long size) {
        // Strictly less than the usable space, measured on the external storage root rather than
        // on the cache directory.
        return size < availableExternalBytes();
    }

    public static long sizeOf(File dir) {
        long size = 0;
        // listFiles returns null for a non-directory or unreadable path, which counts as 0. A
        // child that throws is skipped and the sum continues.
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return 0;
        }
        for (File child : listFiles) {
            try {
                if (child.isFile()) {
                    size += child.length();
                } else {
                    size += sizeOf(child);
                }
            } catch (Exception e) {
            }
        }
        return size;
    }
}
