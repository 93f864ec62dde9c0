package com.cyvobex.ott.app_core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair of strings, either of which may be null.
 */
public class KeyValue implements Parcelable {

    private String key;

    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written before the value, and KeyValue(Parcel) reads them in that same order.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    public KeyValue(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<KeyValue> CREATOR = new Parcelable.Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel source) {
            return new KeyValue(source);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };
}
