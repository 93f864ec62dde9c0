/*
 * Converts feed entries into Video objects and merges per-object metadata into each video's JSON
 * metadata string. Callers set entries and metadata, then call build. setMetadata must run before
 * build whenever any entry converts, because applyMetadata reads metadataMap.
 */
package app.storage;

import android.util.Log;

import com.cyvobex.ott.mediation_layer.model.FeedEntry;
import com.cyvobex.ott.mediation_layer.model.ObjectMetadata;
import com.cyvobex.ott.mediation_layer.model.converter.VideoFeedStorageConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.db.Video;

public class FeedBuilder {
    private static final String TAG = "b";

    private VideoFeedStorageConverter converter = new VideoFeedStorageConverter();

    private List<FeedEntry> entries;

    /**
     * Keyed by object id. When ids repeat, HashMap.put keeps only the last list.
     */
    private Map<String, List<ObjectMetadata.MetadataEntry>> metadataMap;

    private void applyMetadata(Video video) {
        try {

            List<ObjectMetadata.MetadataEntry> metadata = metadataMap.get(video.getId());
            if (metadata != null) {
                // Parses the video's existing metadata as JSON, and each entry overwrites a key of
                // the same name. For example, {"a":1} with entries a=2 and b=3 becomes
                // {"a":2,"b":3}. On a JSONException the error is logged and the video keeps its
                // original metadata.
                JSONObject obj = new JSONObject(video.getMetadata());
                for (ObjectMetadata.MetadataEntry entry : metadata) {
                    obj.put(entry.getKey(), entry.getValue());
                }
                video.setMetadata(obj.toString());
            }

        } catch (JSONException e) {
            Log.e(TAG, "Exception appending metadata to video: " + video.getId());
        }
    }

    public List<Video> build() {
        // Null entries give an empty list, not null.
        if (entries == null) {
            return new ArrayList<>();
        }

        List<Video> videoList = new ArrayList<>();
        for (FeedEntry entry : entries) {
            Video video = converter.convertToStorageModel(entry);
            // Entries that convert to null are dropped, so the result can be shorter than the
            // entries, though order is kept.
            if (video != null) {
                applyMetadata(video);
                videoList.add(video);
            }
        }

        return videoList;
    }

    public void setEntries(List<FeedEntry> entries) {
        this.entries = entries;
    }

    public void setMetadata(List<ObjectMetadata> metadata) {
        // Always replaces the map, so a null metadata list leaves an empty map rather than the
        // previous one.
        metadataMap = new HashMap<>();
        if (metadata != null) {
            for (ObjectMetadata entry : metadata) {
                metadataMap.put(entry.getObjId(), entry.getValue());
            }
        }
    }

}
