/*
 * Holds one season's metadata and passes it between components as a Parcelable. The constructor
 * takes the fields in the order shown. writeToParcel and the Parcel constructor must keep that
 * same field order so a season survives being written and rebuilt.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One season of a series (SeasonGroup), in the order the feed gives: id, name, order, description,
 * cover URL (may be null) and how its episodes are ordered ("acs" unless the feed says otherwise).
 */
public class Season implements Parcelable {

    private String id;

    private String name;

    private int order;

    private String description;

    /**
     * May be null; writeString and readString carry null through the parcel unchanged.
     */
    private String cover;

    private String contentOrderType;

    public Season(String id, String name, int order, String description, String cover, String contentOrderType) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.description = description;
        this.cover = cover;
        this.contentOrderType = contentOrderType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getContentOrderType() {
        return contentOrderType;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Season(Parcel) reads the fields back in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.contentOrderType);
    }

    /**
     * A field added here must be read at the same position it is written; a mismatch shifts every
     * later read onto the wrong value.
     */
    protected Season(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.order = in.readInt();
        this.description = in.readString();
        this.cover = in.readString();
        this.contentOrderType = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when it rebuilds seasons from a parcel.
     */
    public static final Parcelable.Creator<Season> CREATOR = new Parcelable.Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel source) {
            return new Season(source);
        }

        @Override
        public Season[] newArray(int size) {
            // The array's elements start out null.
            return new Season[size];
        }
    };
}
