/*
 * Holds the metadata of one cached download: its id, source url, content type, quality, size,
 * creation and expiry dates, completion flag, and one main file plus a list of sub files. Both
 * dates are stored with their milliseconds cleared. At construction the main file is renamed to
 * the entry id. Equality and hashing depend only on the id, so two entries with the same id count
 * as one in sets and map keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This represents an entry in the DownloadCache
 */
public class CacheEntry {

    public String id;

    public String url;

    public int contentType;

    public long size;

    public int quality;

    public Date createdAt;

    public Date expiresAt;

    public boolean completed;

    /**
     * The main downloaded file for this entry.
     */
    public DownloadItem2 mainFile;

    public List<DownloadItem2> subFiles;

    public CacheEntry(String id,
                      String url,
                      int contentType,
                      int quality,
                      long size,
                      Date createdAt,
                      Date expiresAt,
                      boolean completed,
                      int tokenType) {
        // Delegates with no main file and an empty sub file list, so an entry built this way
        // always starts with a non-null list.
        this(id, url, contentType, quality, size, createdAt, expiresAt, completed, null,
                new ArrayList(), tokenType);
    }

    public CacheEntry(String id,
                      String url,
                      int contentType,
                      int quality,
                      long size,
                      Date createdAt,
                      Date expiresAt,
                      boolean completed,
                      DownloadItem2 mainFile,
                      List<DownloadItem2> subFiles,
                      int tokenType) {
        this.id = id;
        this.url = url;
        this.contentType = contentType;
        this.quality = quality;
        this.size = size;
        // Goes through the setters rather than plain assignment so both dates lose their
        // milliseconds here too, for example 12:00:00.789 is stored as 12:00:00.000; both dates
        // must therefore be non-null.
        setCreatedAt(createdAt);
        setExpiresAt(expiresAt);
        this.completed = completed;
        this.mainFile = mainFile;
        // Forces the main file's name to equal the entry id when they differ, so a file name
        // lookup by id finds the main file; a non-null main file with a null id throws here.
        if (mainFile != null && !id.equals(mainFile.getFileName())) {
            this.mainFile.setFileName(id);
        }
        // A null list is replaced by an empty one so callers can iterate sub files without a null
        // check.
        this.subFiles = (subFiles != null) ? subFiles : new ArrayList();
    }

    public int getContentType() {
        return contentType;
    }

    public int getQuality() {
        return quality;
    }

    public String getId() {
        return id;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public boolean isCompleted() {
        return completed;
    }

    public DownloadItem2 getMainFile() {
        return mainFile;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getUrl() {
        return url;
    }

    public List<DownloadItem2> getSubFiles() {
        return subFiles;
    }

    public void setMainFile(DownloadItem2 mainFile) {
        this.mainFile = mainFile;
    }

    /**
     * Clears the millisecond field through a Calendar, so dates compare equal at second precision;
     * a null date makes Calendar.setTime throw.
     */
    public void setExpiresAt(Date expiresAt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(expiresAt);
        cal.set(Calendar.MILLISECOND, 0);
        this.expiresAt = cal.getTime();
    }

    public void setCreatedAt(Date createdAt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(createdAt);
        cal.set(Calendar.MILLISECOND, 0);
        this.createdAt = cal.getTime();
    }

    /**
     * Stores the list as given, null included; addSubFile recreates a list if it finds null.
     */
    public void setSubFiles(List<DownloadItem2> files) { this.subFiles = files; }

    public void addSubFile(DownloadItem2 file) {
        if (this.subFiles == null) {
            this.subFiles = new ArrayList();
        }
        this.subFiles.add(file);
    }

    /**
     * Consistent with equals, which also looks only at the id; the id must be non-null or both
     * throw.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheEntry) {
            CacheEntry di = (CacheEntry)obj;
            if (id.equals(di.getId())) {
                return true;
            }
        }
        return false;
    }

    public long getSize() {
        return size;
    }
}
