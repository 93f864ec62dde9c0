/*
 * Base content model holding catalogue metadata (texts, a date, tags, flags, string sets, a
 * reference package and plan entries) that can travel in an Android Parcel. Fields are set once,
 * by the public all-arguments constructor or by the Parcel constructor, and have getters but no
 * setters; EMPTY is a shared instance with every field at its default. writeToParcel and
 * Content(Parcel) must handle the same fields in the same order. Title and SeasonGroup append
 * their own fields after these, and DetailedTitle and Broadcast after Title's, so a change here
 * shifts what every subclass reads.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Content implements Parcelable {

    /**
     * Built by the private no-argument constructor, so its strings, date, collections and
     * reference are null, its numbers 0 and active false.
     */
    public static final Content EMPTY = new Content();

    /**
     * Base64 encoded token; the part after ':' is returned by getTokenPayload()
     */
    private String token;

    private String title;

    private String description;

    private String image;

    private String summary;

    private Date date;

    private String genre;

    private String rating;

    private String language;

    private float score;

    private long timestamp;

    private List<KeyValue> tags = null;

    private boolean active;

    private String category;

    private int count;

    private String code;

    private String url;

    private String author;

    private Set<String> keywords = null;

    private Set<String> regions = null;

    private AuxiliaryPackage reference = null;

    private List<AppContentPlanTransfer> entries = null;

    private Content() {
        // Empty object
    }


    public String getToken() {
        return token;
    }

    /**
     * This is the base64 decoded payload part from token.
     * @return Parsed payload part or empty string
     */
    public String getTokenPayload() {
        // Decodes token with Base64.DEFAULT (flag 0), turns the bytes into a String with the
        // platform default charset, splits on ':' and returns the second piece: decoded "a:b:c"
        // gives "b", while "a" or "a:" gives "" because split drops trailing empty strings.
        byte[] plain = Base64.decode(token, 0);

        String[] parts = new String(plain).split(":");

        return parts.length > 1 ? parts[1] : "";
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    public Set<String> getRegions() {
        return regions;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public AuxiliaryPackage getReference() {
        return reference;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Date getDate() {
        return date;
    }

    public List<KeyValue> getTags() {
        return tags;
    }

    public String getLanguage() {
        return language;
    }

    public String getGenre() {
        return genre;
    }

    public String getSummary() {
        return summary;
    }

    public String getRating() {
        return rating;
    }

    public String getCode() {
        return code;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public float getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must stay in step with Content(Parcel).
        dest.writeString(this.token);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.summary);
        dest.writeSerializable(this.date);
        dest.writeString(this.genre);
        dest.writeString(this.rating);
        dest.writeString(this.language);
        dest.writeFloat(this.score);
        dest.writeLong(this.timestamp);
        // A null tags list is written as a marker that createTypedArrayList turns back into null,
        // so null and empty lists stay distinct.
        dest.writeTypedList(this.tags);
        // Stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.category);
        dest.writeInt(this.count);
        dest.writeString(this.code);
        dest.writeString(this.url);
        dest.writeString(this.author);
        // Sets go out as string arrays: null stays null, and reading rebuilds a HashSet, so
        // iteration order is not kept.
        dest.writeStringArray(this.keywords == null ? null : this.keywords.toArray(new String[this.keywords.size()]));
        dest.writeStringArray(this.regions == null ? null : this.regions.toArray(new String[this.regions.size()]));
        // writeParcelable records the object's class name, which is why the reader passes
        // AuxiliaryPackage's class loader to find it.
        dest.writeParcelable(this.reference, flags);
        dest.writeTypedList(this.entries);
    }

    /**
     * Keeps references to the caller's tags, keywords, regions and entries collections rather than
     * copies, so later changes by the caller show through the getters.
     */
    public Content(String token, String title, String description, String image, String summary, Date date, String genre, String rating, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String category, int count, String code, String url, String author, Set<String> keywords, Set<String> regions, AuxiliaryPackage ref, List<AppContentPlanTransfer> entries) {
        this.token = token;
        this.title = title;
        this.description = description;
        this.image = image;
        this.summary = summary;
        this.date = date;
        this.genre = genre;
        this.rating = rating;
        this.language = language;
        this.score = score;
        this.timestamp = timestamp;
        this.tags = tags;
        this.active = active;
        this.category = category;
        this.count = count;
        this.code = code;
        this.url = url;
        this.author = author;
        this.keywords = keywords;
        this.regions = regions;
        this.reference = ref;
        this.entries = entries;
    }

    protected Content(Parcel in) {
        this.token = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.summary = in.readString();
        // date travels through Java serialization; a null date is written as null and reads back
        // as null.
        this.date = (Date) in.readSerializable();
        this.genre = in.readString();
        this.rating = in.readString();
        this.language = in.readString();
        this.score = in.readFloat();
        this.timestamp = in.readLong();
        this.tags = in.createTypedArrayList(KeyValue.CREATOR);
        this.active = in.readByte() != 0;
        this.category = in.readString();
        this.count = in.readInt();
        this.code = in.readString();
        this.url = in.readString();
        this.author = in.readString();
        final String[] kws = in.createStringArray();
        // createStringArray returns null for an array written as null, which becomes a null set
        // rather than an empty one.
        this.keywords = kws == null ? null : new HashSet<>(Arrays.asList(kws));
        final String[] rs = in.createStringArray();
        this.regions = rs == null ? null : new HashSet<>(Arrays.asList(rs));
        this.reference = (AuxiliaryPackage) in.readParcelable(AuxiliaryPackage.class.getClassLoader());
        this.entries = in.createTypedArrayList(AppContentPlanTransfer.CREATOR);
    }

    /**
     * Builds a plain Content; each subclass declares its own CREATOR so it can rebuild its own
     * type.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
