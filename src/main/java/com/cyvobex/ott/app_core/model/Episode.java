/*
 * Episode model that adds nothing to Title: the constructor passes every argument through in the
 * same order, and the Parcel methods defer wholly to Title, so an Episode's Parcel data is
 * identical to a Title's. Its own CREATOR is what lets a parcel be rebuilt as an Episode rather
 * than a Title.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class Episode extends Title implements Parcelable {

    public Episode(String token, String title, String description, String image, String summary, String name, int episodeNumber, int seasonNumber, Date date, String genre, String rating, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String category, int count, String code, String url, String author, Set<String> keywords, Set<String> regions, AuxiliaryPackage ref, int maxQuality, AppContentAccess provider, List<AppContentPlanTransfer> entries) {
        super(token, title, description, image, summary, name, episodeNumber, seasonNumber, date, genre, rating, language, score, timestamp, tags, active, category, count, code, url, author, keywords, regions, ref, maxQuality, provider, entries);
    }

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only Title's fields; any field added here must also be read in Episode(Parcel)
        // after super(in).
        super.writeToParcel(dest, flags);
    }

    protected Episode(Parcel in) {
        super(in);
    }
}
