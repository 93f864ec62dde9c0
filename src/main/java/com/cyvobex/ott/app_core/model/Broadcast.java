/*
 * Timed title model that extends DetailedTitle with a provider id, start and end times and a uuid,
 * and can travel in an Android Parcel. The constructor forwards the shared arguments to
 * DetailedTitle with a fixed count of 4. writeToParcel appends its own four fields after
 * everything the superclass chain writes, and the Parcel constructor reads them back in the same
 * order.
 */
package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class Broadcast extends DetailedTitle implements Parcelable {

    private final String externalId;

    private long startTime;

    private long endTime;

    private String uuid;

    public Broadcast(String token, String title, String description, String image, String summary, Date date,
                     String category, String access, String language, float score, long timestamp, List<KeyValue> tags,
                     boolean active, String code, String guide, String provider, String protocol, int maxQuality,
                     String drmId, String externalId, int type, Set<String> flags, Set<String> categories, String providerId,
                     long startTime, long endTime, Set<String> regions, AuxiliaryPackage ref, String uuid, int lic, AppContentAccess pp, List<AppContentPlanTransfer> entries) {
        // Arguments are passed by position: flags fills DetailedTitle's categoryIds, externalId
        // becomes its file path, and lic becomes its licenseCount.
        super(token, title, description, image, summary, date, category, access, language, score, timestamp, tags, active, code, guide, provider, protocol, maxQuality, drmId, externalId, type, flags, categories, regions, ref, lic, pp, entries, 4);
        // The field named externalId stores the providerId argument; the externalId argument went
        // to the superclass above.
        this.externalId = providerId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uuid = uuid;
    }

    public static final Parcelable.Creator<Broadcast> CREATOR = new Parcelable.Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel source) {
            return new Broadcast(source);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.externalId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.uuid);
    }

    protected Broadcast(Parcel in) {
        super(in);
        // Reads must follow writeToParcel's order: superclass data first, then externalId,
        // startTime, endTime and uuid; any mismatch shifts every later value.
        this.externalId = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.uuid = in.readString();
    }

}
