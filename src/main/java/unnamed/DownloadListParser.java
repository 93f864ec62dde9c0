/*
 * Turns server JSON into work for the app. scheduleDownloads reads a download list and queues each
 * complete item with DownloadDispatcherService unless the cache already holds that content under
 * that URL. processRevisions drops push revisions not newer than the stored version for their
 * content id. It groups the rest by type and id and dispatches each group to PushMessagesHandler.
 * The highest revision is recorded only when dispatch succeeds.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the content of download list responses
 */
public class DownloadListParser {

    /**
     * Returns 200 when the whole array was read and 0 on any JSON or date error; items before the
     * failing one are already dispatched, so 0 does not mean nothing was queued.
     */
    public int scheduleDownloads(Context context, String jsonData) {

        try {
            int statusCode = 200;

            DownloadCache manager = AppContainer.getInstance(context).getSettings();

            // Times must match yyyy-MM-dd HH:mm:ss and are read as GMT, so the device time zone
            // does not shift them.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            JSONObject object = new JSONObject(jsonData);

            JSONArray downloads = object.getJSONArray("data");

            for (int i = 0; i < downloads.length(); i++) {
                JSONObject currentDownload = downloads.getJSONObject(i);

                // Each nested check needs one key. An item lacking any required key is skipped
                // silently, but a key with the wrong type throws and ends the whole call with 0.
                if (currentDownload.has("download_url")) {
                    String url = currentDownload.getString("download_url");

                    if (currentDownload.has("metadata") && currentDownload.getJSONObject("metadata").has("id")) {

                        JSONObject metaData = currentDownload.getJSONObject("metadata");
                        // The content id comes from metadata.id.value, so id must itself be a JSON
                        // object.
                        String contentId = metaData.getJSONObject("id").getString("value");

                        if (currentDownload.has("neglect_peak")) {
                            boolean peak = currentDownload.getBoolean("neglect_peak");

                            if (currentDownload.has("earliest_time")) {

                                Date earliestTime = timeFormat.parse(currentDownload.getString("earliest_time"));

                                if (currentDownload.has("latest_time")) {

                                    Date latestTime = timeFormat.parse(currentDownload.getString("latest_time"));

                                    if (currentDownload.has("execution_connectivity")) {
                                        int connectivity = currentDownload.getInt("execution_connectivity");

                                        if (currentDownload.has("content_type")) {
                                            int contentType = currentDownload.getInt("content_type");

                                            if (currentDownload.has("download_percentage")) {
                                                int priority = currentDownload.getInt("download_percentage");
                                                // deletion_factor is the only optional key and
                                                // defaults to 1.
                                                int deletionFactor = currentDownload.has("deletion_factor")
                                                        ? currentDownload.getInt("deletion_factor") : 1;

                                                //Double check to not download what we have downloaded before.
                                                if (!manager.updateUrl(contentId, url)) {
                                                    DownloadDispatcherService.addDownloadItemWithExtras(context, contentId, url, peak, earliestTime, latestTime,
                                                            contentType, 3, connectivity, priority, deletionFactor);
                                                } else {
                                                    Logger.log("Neglected adding: " + url + ", because it was downloaded before.");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return statusCode;
        } catch (JSONException | ParseException e) {
            return 0;
        }
    }

    /**
     * Each array element is a JSON string that is parsed again. A malformed element or missing key
     * throws JSONException to the caller; since dispatch happens only after the whole array is
     * read, nothing is dispatched and no version stored.
     */
    public void processRevisions(Context context, String revisionsData) throws JSONException {

        JSONArray revisions = new JSONArray(revisionsData);

        HashMap<String, Integer> maxRevisions = new HashMap<>();
        // Keyed by type, then content id, to the extra_params strings collected for that pair.
        SparseArray<HashMap<String, List<String>>> targetMap = new SparseArray<>();

        for (int i = 0; i < revisions.length(); i++) {
            String current = revisions.getString(i);
            JSONObject revisionObj = new JSONObject(current);

            int revision = revisionObj.getInt("revision");
            int type = revisionObj.getInt("type");
            String id = revisionObj.getString("content");
            String params = revisionObj.getString("extra_params");

			//Revisions not newer than the stored version are skipped
			if (revision <= PushMessagesHandler.getPushServiceVersion(context, id)) {
				continue;
			}

            if (targetMap.get(type) == null) {
                targetMap.put(type, new HashMap<String, List<String>>());
            }

            // An id gets a list even when all its params are empty, so it is still dispatched,
            // with an empty list.
            if (!targetMap.get(type).containsKey(id)) {
                targetMap.get(type).put(id, new ArrayList<String>());
            }

            if (params != null && !params.isEmpty()) {
                targetMap.get(type).get(id).add(params);
            }

            // maxRevisions is keyed by id alone, so one id under two types shares one maximum.
            // Example: stored version 4 and revisions 5 and 7 for id A give one group for A with
            // maximum 7.
            if (maxRevisions.get(id) == null || maxRevisions.get(id) < revision) {
                maxRevisions.put(id, revision);
            }
        }

        // SparseArray yields types in ascending key order.
        for (int i = 0; i < targetMap.size(); i++) {
            int type = targetMap.keyAt(i);
            HashMap<String, List<String>> src = targetMap.get(type);

            for (String key : src.keySet()) {
                PushMessagesHandler manager = AppContainer.getInstance(context).getFileCache();

				// The stored version advances only on success, so a failed group is offered again
				// when the same revisions arrive later.
				if (manager.dispatchPushAction(type, key, src.get(key))) {
					PushMessagesHandler.setPushServiceVersion(context, key, maxRevisions.get(key));
				}
			}
		}
	}

    public static String getColumnNames() {
        return "download_url,content_id,earliest_time,latest_time,execution_connectivity,content_type,download_percentage,neglect_peak,metadata,deletion_factor";
    }
}
