/*
 * Builds the app's storage paths under a boltplay folder beside the external files directory, and
 * creates its three working directories. Each directory path ends with a slash so a file name can
 * be appended directly, as SerializedDownloadStore does.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Helper for resolving storage directories.
 */
public class StoragePaths {
    public static String getBasePath(Context context) {
        // getParent goes one level up from the files directory, so boltplay is its sibling rather
        // than inside it.
        String parent = context.getExternalFilesDir(null).getParent();

        return parent + "/boltplay";
    }

    public static String getDownloadDir(Context context) {
        return getBasePath(context) + "/in_d/";
    }

    public static String getMediaCacheDir(Context context) {
        return getBasePath(context) + "/in_mc/";
    }

    public static String getAdCacheDir(Context context) {
        return getBasePath(context) + "/in_ac/";
    }

    /**
     * mkdirs also creates the boltplay base when needed; its result is not checked.
     */
    public static void ensureDirectories(Context context) {
        File downloadDir = new File(getDownloadDir(context));
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File mediaCacheDir = new File(getMediaCacheDir(context));
        if (!mediaCacheDir.exists()) {
            mediaCacheDir.mkdirs();
        }

        File adCacheDir = new File(getAdCacheDir(context));
        if (!adCacheDir.exists()) {
            adCacheDir.mkdirs();
        }
    }
}
