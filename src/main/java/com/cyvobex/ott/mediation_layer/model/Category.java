/*
 * Holds one content category, either deserialized by Gson from JSON keys such as id, name and
 * parentId or built directly by the constructor; it has getters only and no setters.
 */
package com.cyvobex.ott.mediation_layer.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("id")            private String mId;
    @SerializedName("name")          private String mName;
    @SerializedName("description")   private String mDescription;
    @SerializedName("depth")         private int    mDepth;
    @SerializedName("parentId")      private String mParentId;
    /**
     * Both dates are plain long values taken from JSON with no conversion.
     */
    @SerializedName("creation_date") private long   mCreationDate;
    @SerializedName("update_date")   private long   mUpdateDate;

    /**
     * Takes the values in the same order as the fields are declared and assigns each one
     * unchanged.
     */
    public Category(String id,
                    String name,
                    String description,
                    int depth,
                    String parentId,
                    long creationDate,
                    long updateDate) {
        mId = id;
        mName = name;
        mDescription = description;
        mDepth = depth;
        mParentId = parentId;
        mCreationDate = creationDate;
        mUpdateDate = updateDate;
    }

    public long getCreationDate() {
        return mCreationDate;
    }

    public int getDepth() {
        return mDepth;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getParentId() {
        return mParentId;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }
}
