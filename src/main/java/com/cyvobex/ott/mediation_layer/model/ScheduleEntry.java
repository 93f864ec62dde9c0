/*
 * Holds one schedule slot with id, name, description, start time and duration, read from JSON keys
 * including ts_start or built through the five-argument constructor.
 */
package com.cyvobex.ott.mediation_layer.model;

import com.google.gson.annotations.SerializedName;

public class ScheduleEntry {
    @SerializedName("id")            private String mId;
    @SerializedName("name")          private String mName;
    @SerializedName("description")   private String mDescription;
    @SerializedName("ts_start")      private long   mStartTime;
    /**
     * Start time and duration are raw longs; no unit conversion happens here.
     */
    @SerializedName("duration")      private long   mDuration;

    /**
     * The empty constructor leaves every field null or 0, so values then come only from
     * deserialization.
     */
    public ScheduleEntry() {
    }

    public String getDescription() {
        return mDescription;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public ScheduleEntry(String id,
                         String name,
                         String description,
                         long startTime,
                         long duration) {
        mId = id;
        mName = name;
        mDescription = description;
        mStartTime = startTime;
        mDuration = duration;
    }
}
