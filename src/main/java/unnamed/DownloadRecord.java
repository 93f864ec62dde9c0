/*
 * Describes the content a log is about and travels as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both together. getContentId and getContentType return the same fields as getId and
 * getType.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The content a download log is about.
 */
public class DownloadRecord implements Parcelable {
    public String id;
    public String url;
    public int type;
    public long duration;
    public long size;
    public String title;
    public String description;
    /**
     * Written with writeStringList and read back with createStringArrayList, so the reader gets a
     * new ArrayList of the same strings, and a null list comes back as null.
     */
    public List<String> keywords;

    public DownloadRecord(String id, String url, int type, long duration, long size, String title,
                          String description, List<String> keywords) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.duration = duration;
        this.size = size;
        this.title = title;
        this.description = description;
        // The list is kept as passed, not copied, so later changes the caller makes to it show
        // here.
        this.keywords = keywords;
    }

    public DownloadRecord(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.keywords = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel writes a null string and reads it back as null.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeStringList(keywords);
    }

    public static final Creator<DownloadRecord> CREATOR = new Creator<DownloadRecord>() {
        @Override
        public DownloadRecord createFromParcel(Parcel source) {
            return new DownloadRecord(source);
        }

        @Override
        public DownloadRecord[] newArray(int size) {
            return new DownloadRecord[size];
        }
    };
}
