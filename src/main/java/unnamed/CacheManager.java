/*
 * Abstract cache contract: a subclass implements the eight storage methods, and every public
 * helper here forwards to one of them, so several names reach the same operation. CacheDirectory
 * does the same for path lookup, with resolvePath behind resolve, getFile and getPathFor. No state
 * is held here; entries and files live wherever the subclass keeps them.
 */
package unnamed;

import java.util.Date;
import java.util.List;

/**
 * Base of the download cache: entries of type E made of files of type F, kept in directories
 * chosen by download type. The subclass holds the store; the other names here lead to its methods.
 */
public abstract class CacheManager<E, F> {

    public CacheManager() {
    }

    public abstract CacheDirectory getDirectory(int type);

    public abstract String hashKey(String path);

    public abstract Date getExpiryDate(int mediaType, int downloadType);

    public abstract List<E> getEntries();

    public abstract E getEntry(String id);

    public abstract boolean delete(String id);

    public abstract boolean deleteAll(List<E> entries);

    public abstract void addEntry(E entry);

    /**
     * A null id finds nothing.
     */
    public E getEntryById(String id) {
        // getItem also goes through this guard, while removeEntry and removeById pass a null id
        // straight to delete.
        return id == null ? null : getEntry(id);
    }

    public E getItem(String id) {
        return getEntryById(id);
    }

    public List<E> getAllEntries() {
        return getEntries();
    }

    public boolean removeEntry(String id) {
        return delete(id);
    }

    public boolean removeById(String id) {
        return delete(id);
    }

    public boolean removeEntries(List<E> entries) {
        return deleteAll(entries);
    }

    public void add(E entry) {
        addEntry(entry);
    }

    /**
     * getLifetime and getExpiry both return getExpiryDate's result unchanged, with the arguments
     * in the same order.
     */
    public Date getLifetime(int mediaType, int downloadType) {
        return getExpiryDate(mediaType, downloadType);
    }

    public Date getExpiry(int mediaType, int downloadType) {
        return getExpiryDate(mediaType, downloadType);
    }

    /**
     * The file name is whatever hashKey makes of the url.
     */
    public String getFileName(String url) {
        return hashKey(url);
    }

    /**
     * A directory of cached files. Names are resolved against the base path.
     */
    public static abstract class CacheDirectory {
        public final String basePath;

        public CacheDirectory(String basePath) {
            this.basePath = basePath;
        }

        public String getBasePath() {
            return basePath;
        }

        public String getPath() {
            return getBasePath();
        }

        public abstract String resolvePath(String name);

        /**
         * Abstract separately from resolvePath, and none of the helpers here call it.
         */
        public abstract String getFilePath(String name);

        public String resolve(String name) {
            return resolvePath(name);
        }

        public String getFile(String name) {
            return resolvePath(name);
        }

        public String getPathFor(String name) {
            return resolvePath(name);
        }
    }
}
