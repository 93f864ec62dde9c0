/*
 * Content model grouping a list of Season objects; it skips Title, passes a count of 0 and a null
 * reference to Content, and appends the seasons list after Content's Parcel data.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class SeasonGroup extends Content implements Parcelable {

    private List<Season> seasons;

    public SeasonGroup(String token, String title, String description, String image, String summary, Date date, String genre, String rating, String language, float score, long timestamp, List<KeyValue> tags, boolean active, String category, String code, String url, String author, Set<String> keywords, Set<String> regions, List<Season> seasons, List<AppContentPlanTransfer> entries) {
        super(token, title, description, image, summary, date, genre, rating, language, score, timestamp, tags, active, category, 0, code, url, author, keywords, regions, null, entries);
        this.seasons = seasons;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Seasons are written as a typed list right after Content's fields and read back with
        // Season.CREATOR in the same position; a null list stays null.
        dest.writeTypedList(this.seasons);
    }

    protected SeasonGroup(Parcel in) {
        super(in);
        this.seasons = in.createTypedArrayList(Season.CREATOR);
    }

    /**
     * Declared as Creator<Content> but builds SeasonGroup objects, so callers using the field see
     * them typed as Content.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public SeasonGroup createFromParcel(Parcel source) {
            return new SeasonGroup(source);
        }

        @Override
        public SeasonGroup[] newArray(int size) {
            return new SeasonGroup[size];
        }
    };
}
