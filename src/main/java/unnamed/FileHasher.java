/*
 * Returns the last path segment as is, so "/a/b/c.ts" gives "c.ts".
 */
package unnamed;

import java.io.File;

/**
 * Gives the key a downloaded file is stored and served under: its name inside its cache directory.
 */
public class FileHasher {

    public static String hash(String path) {
        return new File(path).getName();
    }
}
