/*
 * Extends Content with a name, episode and season numbers, a maximum quality and an access
 * provider, and can travel in an Android Parcel. The constructor forwards the shared arguments to
 * Content unchanged. writeToParcel appends Title's five fields after Content's, and Title(Parcel)
 * reads them back in the same order; Episode, Movie and DetailedTitle build on this layout.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class Title extends Content implements Parcelable {

    private String name;

    private int episodeNumber;

    private int seasonNumber;

    private int maxQuality;

    private AppContentAccess provider;

    public Title(String token, String title, String description, String image, String summary, String name, int episodeNumber, int seasonNumber, Date date, String genre, String rating, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String category, int count, String code, String url, String author, Set<String> keywords, Set<String> regions, AuxiliaryPackage ref, int maxQuality, AppContentAccess provider, List<AppContentPlanTransfer> entries) {
        super(token, title, description, image, summary, date, genre, rating, language, score, timestamp, tags, active, category, count, code, url, author, keywords, regions, ref, entries);
        this.name = name;
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.maxQuality = maxQuality;
        this.provider = provider;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getName() {
        return name;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.episodeNumber);
        dest.writeInt(this.seasonNumber);
        dest.writeInt(this.maxQuality);
        // writeParcelable records the class name, so the reader passes AppContentAccess's class
        // loader; a null provider reads back as null.
        dest.writeParcelable(this.provider, flags);
    }

    protected Title(Parcel in) {
        super(in);
        // Must match writeToParcel's order exactly after Content's data, since subclasses start
        // reading their own fields right where this ends.
        this.name = in.readString();
        this.episodeNumber = in.readInt();
        this.seasonNumber = in.readInt();
        this.maxQuality = in.readInt();
        this.provider = in.readParcelable(AppContentAccess.class.getClassLoader());
    }

    public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel source) {
            return new Title(source);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };
}
