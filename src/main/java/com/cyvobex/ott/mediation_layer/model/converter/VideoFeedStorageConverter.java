/*
 * Converts between the FeedEntry model and the Video storage record. Core fields such as id,
 * title, description, stream URL, thumbnail, duration, type, tags and category ids map to Video
 * columns, and the rest goes into one JSON metadata string. Writing puts many more keys into that
 * JSON than reading takes back. convertFromStorageModel restores only the download URL, the stream
 * qualities and, for type 3, the live-stream fields. Tags and category ids are lists in storage
 * and comma-joined strings in the model.
 */
package com.cyvobex.ott.mediation_layer.model.converter;

import android.text.TextUtils;

import com.cyvobex.cms_core.storage.model.converter.BaseStorageConverter;
import com.cyvobex.ott.mediation_layer.model.FeedEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.db.Video;

public class VideoFeedStorageConverter implements BaseStorageConverter<Video, FeedEntry> {

    @Override
    public FeedEntry convertFromStorageModel(Video video) {

        // Joining with a bare comma matches the split in convertToStorageModel, so tags ["a", "b"]
        // become "a,b" and split back into the same two items.
        String tags = TextUtils.join(",", video.getTags());

        String categoryIds = TextUtils.join(",", video.getCategoryIds());

        // These defaults are what the entry gets when the metadata fails to parse or lacks a key.
        String downloadUrl = null;

        String liveStreamUrl = null;

        String liveStreamOfflineMessage = null;

        String streamQualities = null;

        long liveStartDate = 0;

        long liveEndDate = 0;

        // A missing key leaves its field at the default, and the reads after it still run.
        try {

            // A metadata string that isn't a JSON object throws here and skips every read, leaving
            // all of them at their defaults.
            JSONObject metaData = new JSONObject(video.getMetadata());

            // optString with a null fallback gives null for a missing key, not an empty string.
            downloadUrl = metaData.optString("download_url", null);

            // Only type 3 entries carry the live-stream keys, the same case the writer below uses.
            // For any other type those four fields stay null or 0.
            if (video.getType() == 3) {

                liveStreamOfflineMessage = metaData.optString("live_stream_offline_message", null);

                liveStreamUrl = metaData.optString("live_stream_url", null);

                liveStartDate = metaData.optLong("live_start_date", 0);

                liveEndDate = metaData.optLong("live_end_date", 0);

            }

            // Ratings are read here but not used
            metaData.optDouble("ratings");

            metaData.optInt("ratings_count");

            streamQualities = metaData.optString("stream_qualities", null);

        } catch (JSONException e) {}

        // This returns the publish time in seconds. The writer below stores creationDate
        // times 1000, so it is divided by 1000 here.
        return new FeedEntry(
                video.getId(),
                video.getTitle(),
                video.getDescription(),
                tags,
                categoryIds,
                video.getPublishTime().getTime() / 1000L,
                null,
                downloadUrl,
                video.getUrl(),
                liveStreamUrl,
                liveStreamOfflineMessage,
                liveStartDate,
                liveEndDate,
                video.getThumbnail(),
                video.getDuration(),
                video.getType(),
                streamQualities);

    }

    @Override
    public Video convertToStorageModel(FeedEntry feedEntry) {

        // Tags split on commas and trim the spaces around them, so "a , b" gives ["a", "b"].
        // Category ids split on the bare comma only, so "1, 2" gives ["1", " 2"]. An empty string
        // gives a one-item list holding "", and null gives an empty list. Lists from Arrays.asList
        // have a fixed size.
        List<String> tags = feedEntry.getTags() != null ? Arrays.asList(feedEntry.getTags().split("\\s*,\\s*")) : new ArrayList<>(),
                categoryIds = feedEntry.getCategoriesIds() != null ? Arrays.asList(feedEntry.getCategoriesIds().split(",")) : new ArrayList<>();

        JSONObject metaData = new JSONObject();

        // Any exception skips all the keys after it. The keys written so far are kept.
        try {

            // org.json drops a key whose value is null. A null download URL is then read back
            // as null.
            metaData.put("download_url", feedEntry.getDownloadUrl());

            // The four live-stream keys are written only for type 3, the case in which
            // convertFromStorageModel reads them.
            if (feedEntry.getType() == 3) {

                metaData.put("live_stream_offline_message", feedEntry.getLiveStreamOfflineMessage());

                metaData.put("live_stream_url", feedEntry.getLiveStreamUrl());

                metaData.put("live_start_date", feedEntry.getLiveStartDate());

                metaData.put("live_end_date", feedEntry.getLiveEndDate());

            }

            // Seasons are written only for type 9 entries that have a season list. Each season
            // becomes an object with its own thumbs array when it has thumbs.
            if (feedEntry.getType() == 9 && feedEntry.getSeasons() != null) {
                JSONArray serializedData = new JSONArray();
                for (FeedEntry.Season season : feedEntry.getSeasons()) {
                    JSONObject seasonObject = new JSONObject();

                    seasonObject.put("id", season.getSeasonId());
                    seasonObject.put("name", season.getSeasonName());
                    seasonObject.put("order", season.getOrder());
                    seasonObject.put("description", season.getDescription());
                    seasonObject.put("content_order_type",season.getEpisodesOrderType());

                    if (season.getExtraThumbs() != null && !season.getExtraThumbs().isEmpty()) {
                        JSONArray thumbs = new JSONArray();

                        for (FeedEntry.ExtraThumb thumb : season.getExtraThumbs()) {

                            JSONObject map = new JSONObject();

                            map.put("thumb_url", thumb.getThumbUrl());

                            map.put("width", thumb.getWidth());

                            map.put("height", thumb.getHeight());

                            map.put("type", thumb.getType());

                            // A null size is stored as "default", so every thumb object has a size
                            // key.
                            map.put("size", thumb.getSize() != null ? thumb.getSize() : "default");

                            thumbs.put(map);

                        }
                        seasonObject.put("thumbs",thumbs);

                    }
                    serializedData.put(seasonObject);
                }

                metaData.put("seasons", serializedData);
            }

            if (feedEntry.getRating() != null) {

                // If the rating is a NaN or infinite double, put throws JSONException here, which
                // ends the try block so that no later key is written.
                metaData.put("ratings", feedEntry.getRating().getRating());

                metaData.put("ratings_count", feedEntry.getRating().getCount());

            }

            metaData.put("long_description", feedEntry.getLongDescription());

            metaData.put("short_description", feedEntry.getShortDescription());

            metaData.put("channel_id", feedEntry.getChannelId());

            metaData.put("status", feedEntry.getStatus());

            metaData.put("stream_qualities", feedEntry.getStreamQualities());

            List<FeedEntry.ExtraThumb> thumbs = feedEntry.getExtraThumbs();

            // An empty thumb list is left out of the JSON, not written as [].
            if (thumbs != null && !thumbs.isEmpty()) {

                JSONArray serializedData = new JSONArray();

                for (FeedEntry.ExtraThumb extraThumb : thumbs) {

                    JSONObject map = new JSONObject();

                    map.put("thumb_url", extraThumb.getThumbUrl());

                    map.put("width", extraThumb.getWidth());

                    map.put("height", extraThumb.getHeight());

                    map.put("type", extraThumb.getType());

                    map.put("size", extraThumb.getSize() != null ? extraThumb.getSize() : "default");

                    serializedData.put(map);

                }

                metaData.put("thumbs", serializedData);

            }

            List<FeedEntry.MetaData> metaDatas = feedEntry.getMetaData();

            if (metaDatas != null && !metaDatas.isEmpty()) {

                JSONArray serializedMetaData = new JSONArray();

                for (int index = 0; index < metaDatas.size(); index++) {

                    FeedEntry.MetaData item = metaDatas.get(index);

                    // Items with a null or empty name or value are dropped. If every item is
                    // dropped, the key still gets the string "[]".
                    if (item.getName() != null && item.getValue() != null &&
                            !item.getName().equals("") && !item.getValue().equals("")) {

                        JSONObject serializedItem = new JSONObject();

                        serializedItem.put("name", item.getName());

                        serializedItem.put("value", item.getValue());

                        serializedMetaData.put(serializedItem);

                    }

                }

                // The array is stored as its JSON text, a string value rather than a nested array,
                // so a reader must parse it a second time. One item named a with the text value 1
                // becomes the string [{"name":"a","value":"1"}].
                metaData.put("metadata", serializedMetaData.toString());

            }

            // Unlike thumbs, monetizations and plan transfers are written whenever the list is
            // non-null, so an empty list is stored as [].
            if (feedEntry.getMonetizations() != null) {

                JSONArray plans = new JSONArray();

                for (FeedEntry.Monetization monetization : feedEntry.getMonetizations()) {

                    JSONObject map = new JSONObject();

                    map.put("id", monetization.getPlanId());

                    map.put("type", monetization.getType());

                    map.put("hash_id", monetization.getHashId());

                    map.put("price", monetization.getPrice());

                    map.put("period", monetization.getPeriod());

                    plans.put(map);

                }

                metaData.put("plans", plans);

            }

            if (feedEntry.getPlanTransfer() != null) {

                JSONArray planTransferJSONArray = new JSONArray();

                for (FeedEntry.PlanTransfer planTransfer: feedEntry.getPlanTransfer()) {

                    JSONObject planTransferJSONObject = new JSONObject();

                    planTransferJSONObject.put("source", planTransfer.getSourcePlanId());

                    planTransferJSONObject.put("target", planTransfer.getTargetPlanId());

                    planTransferJSONObject.put("start_date", planTransfer.getStartDate());

                    planTransferJSONObject.put("end_date", planTransfer.getEndDate());

                    planTransferJSONArray.put(planTransferJSONObject);

                }

                metaData.put("plan_transfer", planTransferJSONArray);

            }

            FeedEntry.ContentAccess contentAccess = feedEntry.getContentAccess();

            // The four access lists go into one nested content_access object, which is written
            // only when the entry has a ContentAccess.
            if (contentAccess != null) {

                JSONObject contentAccessJSONObject = new JSONObject();

                contentAccessJSONObject.put("ip_allow_list", contentAccess.getIpAllowList());

                contentAccessJSONObject.put("ip_block_list", contentAccess.getIpBlockList());

                contentAccessJSONObject.put("country_allow_list", contentAccess.getCountryAllowList());

                contentAccessJSONObject.put("country_block_list", contentAccess.getCountryBlockList());

                metaData.put("content_access", contentAccessJSONObject);

            }

        } catch (Exception e) {}

        // Date takes milliseconds, so the creation date is multiplied by 1000 as a long, and 90
        // becomes new Date(90000). Even if every put above failed, metaData.toString() still
        // yields at least "{}".
        return new Video(
                feedEntry.getId(),
                feedEntry.getStreamUrl(),
                feedEntry.getName(),
                feedEntry.getDescription(),
                feedEntry.getThumbUrl(),
                new Date(feedEntry.getCreationDate() * 1000L),
                feedEntry.getDuration(),
                feedEntry.getType(),
                metaData.toString(),
                tags,
                categoryIds);

    }

}
