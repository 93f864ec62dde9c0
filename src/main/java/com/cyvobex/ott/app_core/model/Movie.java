/*
 * Movie model over Title that takes no episode, season or count arguments, fixes them in its
 * constructor instead, and parcels exactly like Title.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class Movie extends Title implements Parcelable {

    public Movie(String token, String title, String description, String image, String summary, String name, Date date, String genre, String rating, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String category, String code, String url, String author, Set<String> keywords, Set<String> regions, AuxiliaryPackage ref, int maxQuality, AppContentAccess provider, List<AppContentPlanTransfer> entries) {
        // Passes the fixed values 3 as episodeNumber, 0 as seasonNumber and 2 as count; they are
        // written to and read from the Parcel like caller-supplied values.
        super(token, title, description, image, summary, name, 3, 0, date, genre, rating, language, score, timestamp, tags, active, category, 2, code, url, author, keywords, regions, ref, maxQuality, provider, entries);
    }

    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel source) {
            return new Movie(source);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields of its own, so the Parcel layout is Title's.
        super.writeToParcel(dest, flags);
    }

    protected Movie(Parcel in) {
        super(in);
    }
}
