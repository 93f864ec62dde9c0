/*
 * Describes one content item as Gson reads it from JSON: identity and text, stream and download
 * URLs, live start and end dates, thumbnails, seasons, metadata pairs, monetization and plan
 * transfer data, geo and IP blocking lists and a status. Nested JSON objects map to non-static
 * inner classes held in the outer fields, and the Type interface lists the integer codes the
 * entry_type key can carry. Fields have getters only; the constructor sets a subset and leaves the
 * rest to deserialization.
 */
package com.cyvobex.ott.mediation_layer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedEntry {
    @SerializedName("id")                private String  mId;
    /**
     * Expected to hold one of the codes in the Type interface; nothing in this class checks it.
     */
    @SerializedName("entry_type")        private int     mType;
    /**
     * duration is an int read without conversion; this class fixes no unit for it.
     */
    @SerializedName("duration")          private int     mDuration;
    @SerializedName("name")              private String  mName;
    @SerializedName("description")       private String  mDescription;
    /**
     * long_description and short_description are not constructor arguments, so only
     * deserialization fills them.
     */
    @SerializedName("long_description")  private String  mLongDescription;
    @SerializedName("short_description") private String  mShortDescription;
    /**
     * tags, categories_ids and stream_qualities arrive as single strings, not lists; any splitting
     * is left to callers.
     */
    @SerializedName("tags")              private String  mTags;
    @SerializedName("categories_ids")    private String  mCategoriesIds;
    @SerializedName("stream_qualities")  private String  mStreamQualities;
    @SerializedName("creation_date")     private long    mCreationDate;
    /**
     * JSON start_date and end_date map to the live start and end fields and are kept as raw long
     * values.
     */
    @SerializedName("start_date")        private long    mLiveStartDate;
    @SerializedName("end_date")          private long    mLiveEndDate;
    /**
     * Nested JSON object with average and count; stays null when the key is missing from the JSON.
     */
    @SerializedName("rating")            private Rating  mRating;
    @SerializedName("download_url")      private String  mDownloadUrl;
    @SerializedName("stream_url")        private String  mStreamUrl;
    @SerializedName("live_stream_url")   private String  mLiveStreamUrl;
    @SerializedName("live_stream_offline_message")   private String  mLiveStreamOfflineMessage;
    @SerializedName("thumb_url")         private String  mThumbUrl;
    /**
     * These list fields stay null, not empty, when the JSON omits them, and the constructor never
     * sets them.
     */
    @SerializedName("seasons")           private List<Season> mSeasons;
    @SerializedName("extra_thumbs")      private List<ExtraThumb> mExtraThumbs;
    @SerializedName("metadata")          private List<MetaData> mMetaData;
    @SerializedName("plan_transfer")     private List<PlanTransfer> mPlanTransfer;
    @SerializedName("monetization")      private List<Monetization> mMonetizations;
    /**
     * channel_schedule_id, item_order, geo_blocking and status are not taken by the constructor
     * either, so entries built in code hold null or 0 for them.
     */
    @SerializedName("channel_schedule_id")   private String channelId;
    @SerializedName("item_order")   private int order;
    @SerializedName("geo_blocking")   private ContentAccess contentAccess;
    @SerializedName("status")        private int status;

    /**
     * Builds an entry in code from 17 values whose order differs from the field order (thumbUrl,
     * duration, type and streamQualities come last), so callers must match arguments by position;
     * fields it does not take keep their defaults.
     */
    public FeedEntry(String id,
                     String name,
                     String description,
                     String tags,
                     String categoriesIds,
                     long creationDate,
                     Rating rating,
                     String downloadUrl,
                     String streamUrl,
                     String liveStreamUrl,
                     String liveStreamOfflineMessage,
                     long liveStartDate,
                     long liveEndDate,
                     String thumbUrl,
                     int duration,
                     int type,
                     String streamQualities) {
        mId = id;
        mName = name;
        mDescription = description;
        mTags = tags;
        mCategoriesIds = categoriesIds;
        mCreationDate = creationDate;
        mRating = rating;
        mDownloadUrl = downloadUrl;
        mStreamUrl = streamUrl;
        mLiveStreamUrl = liveStreamUrl;
        mLiveStreamOfflineMessage = liveStreamOfflineMessage;
        mLiveStartDate = liveStartDate;
        mLiveEndDate = liveEndDate;
        mThumbUrl = thumbUrl;
        mDuration = duration;
        mType = type;
        mStreamQualities = streamQualities;
    }

    public String getCategoriesIds() {
        return mCategoriesIds;
    }

    public String getChannelId() {
        return channelId;
    }

    public ContentAccess getContentAccess() {
        return contentAccess;
    }

    public long getCreationDate() {
        return mCreationDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public int getDuration() {
        return mDuration;
    }
    /**
     * Like the other list getters, this returns the stored list itself, so a caller that modifies
     * it changes this entry; the result may be null.
     */
    public List<ExtraThumb> getExtraThumbs() {
        return mExtraThumbs;
    }

    public String getId() {
        return mId;
    }

    public long getLiveEndDate() {
        return mLiveEndDate;
    }

    public long getLiveStartDate() {
        return mLiveStartDate;
    }

    public String getLiveStreamOfflineMessage() {
        return mLiveStreamOfflineMessage;
    }

    public String getLiveStreamUrl() {
        return mLiveStreamUrl;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public List<MetaData> getMetaData() {
        return mMetaData;
    }

    public List<Monetization> getMonetizations() {
        return mMonetizations;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns item_order as delivered; this class does no sorting by it.
     */
    public int getOrder() {
        return order;
    }

    public List<PlanTransfer> getPlanTransfer() {
        return mPlanTransfer;
    }

    public Rating getRating() {
        return mRating;
    }

    public List<Season> getSeasons() {
        return mSeasons;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    /**
     * Raw status code from JSON; this class gives it no meaning.
     */
    public int getStatus() {
        return status;
    }

    public String getStreamQualities() {
        return mStreamQualities;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getTags() {
        return mTags;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public int getType() {
        return mType;
    }


    /**
     * Integer codes compared against getType(); no constant uses 8, so SERIES follows DASH as 9.
     * Constants declared in an interface are implicitly public, static and final.
     */
    public interface Type{
        public static final int SINGLE_FILE = 1;
        public static final int HLS         = 2;
        public static final int HLS_LIVE    = 3;
        public static final int DRM_WV      = 4;
        public static final int DRM_PR      = 5;
        public static final int DRM_FP      = 6;
        public static final int DASH        = 7;
        public static final int SERIES      = 9;
    }

    /**
     * Holds the geo_blocking object; each allow or block list is a single string, with any
     * separator left to callers.
     */
    public class ContentAccess{
        @SerializedName("country_allow_list")    private String countryAllowList;
        @SerializedName("country_block_list")    private String countryBlockList;
        @SerializedName("ip_allow_list")         private String ipAllowList;
        @SerializedName("ip_block_list")         private String ipBlockList;

        public String getCountryAllowList() {
            return countryAllowList;
        }

        public String getCountryBlockList() {
            return countryBlockList;
        }

        public String getIpAllowList() {
            return ipAllowList;
        }

        public String getIpBlockList() {
            return ipBlockList;
        }
    }


    public class Rating{
        /**
         * JSON average maps to a double exposed through getRating, and count to an int.
         */
        @SerializedName("average")   private double mRating;
        @SerializedName("count")     private int    mCount;

        public int getCount() {
            return mCount;
        }
        public double getRating() {
            return mRating;
        }
    }

    public class PlanTransfer{
        @SerializedName("source")        private String mSourcePlanId;
        @SerializedName("target")        private String mTargetPlanId;
        @SerializedName("start_date")    private long   mStartDate;
        @SerializedName("end_date")      private long   mEndDate;

        private double price;

        public long getEndDate() {
            return mEndDate;
        }

        public String getSourcePlanId() {
            return mSourcePlanId;
        }

        public long getStartDate() {
            return mStartDate;
        }

        public String getTargetPlanId() {
            return mTargetPlanId;
        }
    }

    /**
     * Like the other nested classes, it declares no constructor and no setters, so its values come
     * only from deserialization; period is an int and price a double.
     */
    public class Monetization{
        @SerializedName("type")      private String mType;
        @SerializedName("price")     private double price;
        @SerializedName("plan_id")   private String mPlanId;
        @SerializedName("period")    private int period;
        @SerializedName("plan_content_hash_id")
        private String mHashId;

        public String getHashId() {
            return mHashId;
        }

        public int getPeriod() {
            return period;
        }

        public String getPlanId() {
            return mPlanId;
        }

        public double getPrice() {
            return price;
        }

        public String getType() {
            return mType;
        }
    }

    /**
     * A season has its own extra_thumbs list of the same ExtraThumb type the entry uses, an int
     * order, and content_order_type read into mEpisodesOrderType.
     */
    public class Season{
        @SerializedName("id")                    private String           mSeasonId;
        @SerializedName("name")                  private String           mSeasonName;
        @SerializedName("description")           private String           mDescription;
        @SerializedName("extra_thumbs")          private List<ExtraThumb> mExtraThumbs;
        @SerializedName("order")                 private int              mOrder;
        @SerializedName("content_order_type")    private String           mEpisodesOrderType;

        public String getDescription() {
            return mDescription;
        }

        public String getEpisodesOrderType() {
            return mEpisodesOrderType;
        }

        public List<ExtraThumb> getExtraThumbs() {
            return mExtraThumbs;
        }

        public int getOrder() {
            return mOrder;
        }

        public String getSeasonId() {
            return mSeasonId;
        }

        public String getSeasonName() {
            return mSeasonName;
        }
    }

    /**
     * A name/value string pair; the entry holds a list of these, so duplicate names can occur and
     * a lookup by name must scan the list.
     */
    public class MetaData {
        @SerializedName("name")  private String mName;
        @SerializedName("value") private String mValue;

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Shared by the entry's and each season's extra_thumbs lists; width and height are ints, while
     * size and type are free-form strings.
     */
    public class ExtraThumb{
        @SerializedName("thumb_url") private String mThumbUrl;
        @SerializedName("size")      private String mSize;
        @SerializedName("type")      private String mType;
        @SerializedName("width")     private int    mWidth;
        @SerializedName("height")    private int    mHeight;

        public int getHeight() {
            return mHeight;
        }

        public String getSize() {
            return mSize;
        }

        public String getThumbUrl() {
            return mThumbUrl;
        }

        public String getType() {
            return mType;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
