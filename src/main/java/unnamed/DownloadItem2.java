/*
 * Mutable record of one file downloaded for a content item: its name, owning content id, source
 * URL, path, MIME type, expected size, bytes on disk and state. Identity rests only on the file
 * name and content id.
 */
package unnamed;

public class DownloadItem2 {
    public String contentId;
    public String contentType;
    public String fileName;
    public long downloadedBytes;
    public String path;
    public int state;
    public long size;
    public String url;

    /**
     * The argument order (fileName, contentId, url, path, ...) differs from the field order, so
     * callers must follow the parameter list.
     */
    public DownloadItem2(String fileName2, String contentId2, String url2, String path2, String contentType2, long size2, long downloadedBytes2, int state2) {
        this.fileName = fileName2;
        this.contentId = contentId2;
        this.url = url2;
        this.path = path2;
        this.contentType = contentType2;
        this.size = size2;
        this.downloadedBytes = downloadedBytes2;
        this.state = state2;
    }

    public int getState() {
        return this.state;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public String getContentId() {
        return this.contentId;
    }

    /**
     * Renaming changes equals and hashCode, so an item must not be renamed while it is held in a
     * hash-based collection.
     */
    public void setFileName(String fileName2) {
        this.fileName = fileName2;
    }

    public long getSize() {
        return this.size;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when both file name and content id match, whatever their URL, path,
        // sizes or state.
        if (!(o instanceof DownloadItem2)) {
            return false;
        }
        DownloadItem2 item = (DownloadItem2) o;
        if (!this.fileName.equals(item.getFileName()) || !this.contentId.equals(item.getContentId())) {
            return false;
        }
        return true;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public int hashCode() {
        // XOR of the same two hashes that equals compares keeps this consistent with equals; both
        // fields must be non-null.
        return this.fileName.hashCode() ^ this.contentId.hashCode();
    }

    public String getUrl() {
        return this.url;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getFileName() {
        return this.fileName;
    }
}
