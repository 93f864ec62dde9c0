/*
 * Extends Title with a file path and a set of category ids, compares instances by token alone, and
 * can travel in an Android Parcel. Its Parcel data is Title's data followed by fileName and
 * categoryIds, and Broadcast extends that layout further.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailedTitle extends Title implements Parcelable {

    private String fileName;

    private Set<String> categoryIds = null;

    public DetailedTitle(String token, String title, String description, String image, String summary, Date date, String category, String access, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String code, String guide, String provider, String protocol, int maxQuality, String drmId, String externalId, int type, Set<String> categoryIds, Set<String> categories, Set<String> regions, AuxiliaryPackage ref, int licenseCount, AppContentAccess pp, List<AppContentPlanTransfer> entries, int count) {
        // Arguments go to Title by position, so drmId becomes Title's name, maxQuality its
        // episodeNumber and type its seasonNumber; category becomes Content's genre, access its
        // rating, code its category, guide its code, provider its url, protocol its author and
        // categories its keywords, while licenseCount becomes Title's maxQuality.
        super(token, title, description, image, summary, drmId, maxQuality, type, date, category, access, language, score, timestamp, tags, active, code, count, guide, provider, protocol, categories, regions, ref, licenseCount, pp, entries);
        this.fileName = externalId;
        this.categoryIds = categoryIds;
    }

    @Override
    public boolean equals(Object obj) {
        // Any DetailedTitle subclass, such as Broadcast, compares equal to another with the same
        // non-null token; instances whose token is null never compare equal.
        if(obj instanceof DetailedTitle) {
            Content o = (DetailedTitle)obj;
            return o.getToken() != null && o.getToken().equals(getToken());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: only the token is hashed, with 0 for a null token.
        return getToken() == null ? 0 : getToken().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileName);
        // categoryIds goes after Title's fields as a string array. A null set stays null, and order is
        // not kept.
        dest.writeStringArray(this.categoryIds == null ? null : this.categoryIds.toArray(new String[this.categoryIds.size()]));
    }

    /**
     * The download URL (the externalId argument).
     */
    public String getFilePath() {
        return fileName;
    }

    public Set<String> getCategoryIds() {
        return categoryIds;
    }

    protected DetailedTitle(Parcel in) {
        super(in);
        // Reads back in writeToParcel's order, after Title's fields; a null array becomes a null
        // set.
        this.fileName = in.readString();
        final String[] rs = in.createStringArray();
        this.categoryIds = rs == null ? null : new HashSet<>(Arrays.asList(rs));
    }

    public static final Parcelable.Creator<DetailedTitle> CREATOR = new Parcelable.Creator<DetailedTitle>() {
        @Override
        public DetailedTitle createFromParcel(Parcel source) {
            return new DetailedTitle(source);
        }

        @Override
        public DetailedTitle[] newArray(int size) {
            return new DetailedTitle[size];
        }
    };
}
