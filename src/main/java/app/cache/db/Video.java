/*
 * Models one cached video with its tags and category ids. Construction checks that the numeric
 * type is in the accepted range and cuts the publish time to whole seconds. The shorter
 * constructor calls the full one with an empty, mutable category list. Category ids and metadata
 * can be replaced later through setters, and equality and hashing use only the id.
 */
package app.cache.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Video {

    public static class TypeValidator {

        /**
         * Accepts 1 through 11 inclusive. A value such as 0 or 12 throws IllegalArgumentException,
         * which stops the Video constructor.
         */
        public static void validate(int type) {
            if (type < 1 || type > 11) {
                throw new IllegalArgumentException("Invalid type: " + type);
            }
        }
    }

    private List<String> categoryIds;
    private List<String> tags;
    private String id;
    private String description, title;
    private int duration;
    private String metadata;
    private Date publishTime;
    private String thumbnail;
    private String url;
    private int type;

    public Video(String id, String url, String title, String description, String thumbnail,
                 Date publishTime, int duration, int type, String metadata, List<String> tags) {
        // A new ArrayList for each instance means videos built this way never share a category
        // list.
        this(id, url, title, description, thumbnail, publishTime, duration, type, metadata, tags, new ArrayList<>());
    }

    public Video(String id, String url, String title, String description, String thumbnail,
                 Date publishTime, int duration, int type, String metadata,
                 List<String> tags, List<String> categoryIds) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.description = description;

        // Truncate to whole seconds.
        publishTime.setTime(publishTime.getTime() / 1000 * 1000);
        // setTime above changes the Date that was passed in, so the caller's object loses its
        // milliseconds too; e.g. 1500000000789 becomes 1500000000000. A null publishTime throws
        // there.
        this.publishTime = publishTime;

        this.duration = duration;
        this.thumbnail = thumbnail;
        // Fields above are already assigned, but a bad type still throws, so no Video is returned.
        TypeValidator.validate(type);
        this.type = type;
        this.metadata = metadata;
        // Both lists are kept as given, not copied, so later changes the caller makes to them show
        // through the getters.
        this.categoryIds = categoryIds;
        this.tags = tags;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Video) {
            Video video = (Video) obj;
            return id.equals(video.getId());
        } else {
            return false;
        }
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {

        return "Video{" +
                "mId='" + id + '\'' +
                ", mUrl='" + url + '\'' +
                ", mTitle='" + title + '\'' +
                ", mPublishTime=" + publishTime +
                ", mDuration=" + duration +
                ", mTags=" + tags +
                ", mCategoryIds=" + categoryIds +
                '}';
    }
}
