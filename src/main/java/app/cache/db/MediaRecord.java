/*
 * Holds one media item's title, URL, description and start and end times. They are set in the
 * constructor and only read afterwards. It has no equals override, so two records are equal only
 * when they are the same object.
 */
package app.cache.db;

public class MediaRecord {

    private String title, url, description;
    private long startTime, endTime;

    public MediaRecord(String title, String url, String description, long startTime, long endTime) {
        this.title = title;
        this.url = url;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }
}
