/*
 * Models metadata attached to one object as read by Gson: the object id, an integer type and a
 * list of key/value entries, in a class marked @Deprecated.
 */
package com.cyvobex.ott.mediation_layer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class ObjectMetadata {
    @SerializedName("object_id")     private String mObjId;
    /**
     * Expected to hold one of the Type codes, 0 for a feed and 1 for a category; nothing enforces
     * it.
     */
    @SerializedName("metadata_type") private int mType;
    @SerializedName("metadata")      private List<MetadataEntry> mValue;

    public String getObjId() {
        return mObjId;
    }

    public int getType() {
        return mType;
    }

    public List<MetadataEntry> getValue() {
        return mValue;
    }

    public interface Type {
        public final static int FEED        = 0;
        public final static int CATEGORY    = 1;
    }

    public static class MetadataEntry {
        @SerializedName("metadata_id")   private String mKey;
        @SerializedName("metadata_value") private String value;

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return value;
        }
    }
}
