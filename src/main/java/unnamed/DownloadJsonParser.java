/*
 * Reads a JSON body whose "data" array lists downloads and schedules each new entry with the
 * download dispatcher service. Dates are parsed as GMT text. An entry is scheduled only when the
 * settings cache's updateUrl returns false for its id and URL. The method returns 200 once the
 * array has been walked and 0 if the body has no "data" or any step throws.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJsonParser {

    public static String requiredFields() {
        // One comma-separated string; deletion_factor is in the list although the parser treats it
        // as optional.
        return "download_url,content_id,earliest_time,latest_time,execution_connectivity," +
                "content_type,download_percentage,neglect_peak,metadata,deletion_factor";

    }

    /**
     * Schedules the downloads listed in the given JSON; returns 200 on success and 0 on error.
     */
    public static int scheduleFromJson(Context context, String json) {
        try {
            DownloadCache cache = AppContainer.getInstance(context).getSettings();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);
            // Parsing in GMT makes the same text give the same instant whatever the device's time
            // zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            JSONObject jsonObject = new JSONObject(json);
            // Without a "data" array nothing is scheduled and the caller gets 0.
            if (!jsonObject.has("data")) return 0;
            JSONArray array = jsonObject.getJSONArray("data");
            String downloadUrl;
            String contentId;
            boolean neglectPeak;
            Date earliestTime;
            Date latestTime;
            int executionConnectivity;
            int contentType;
            int downloadPercent;
            int deletionFactor;
            // An entry lacking any of the seven required keys is skipped and the loop moves on. A
            // bad value (wrong type or unparseable date) throws and ends the whole loop with 0,
            // but entries already scheduled stay scheduled.
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.getJSONObject(i);
                if (!object.has("download_url")) continue;
                downloadUrl = object.getString("download_url");
                if (!object.has("content_id")) continue;
                contentId = object.getString("content_id");
                if (!object.has("neglect_peak")) continue;
                neglectPeak = object.getBoolean("neglect_peak");
                if (!object.has("earliest_time")) continue;
                earliestTime = dateFormat.parse(object.getString("earliest_time"));
                if (!object.has("latest_time")) continue;
                latestTime = dateFormat.parse(object.getString("latest_time"));
                if (!object.has("execution_connectivity")) continue;
                executionConnectivity = object.getInt("execution_connectivity");
                if (!object.has("content_type")) continue;
                contentType = object.getInt("content_type");
                if (!object.has("download_percentage")) continue;
                downloadPercent = object.getInt("download_percentage");
                // Defaults to 1, the same default as the deletion_factor column.
                deletionFactor = 1;
                if (object.has("deletion_factor")) {
                    deletionFactor = object.getInt("deletion_factor");
                }
                // When updateUrl returns true, the item is only logged and not scheduled again.
                if (!cache.updateUrl(contentId, downloadUrl)) {
                    DownloadDispatcherService.addDownloadItemWithExtras(context, contentId,
                            downloadUrl, neglectPeak, earliestTime, latestTime,
                            contentType,
                            1,
                            executionConnectivity, downloadPercent,
                            deletionFactor);
                } else {
                    Logger.debug("Neglected adding: " + downloadUrl + ", because it was downloaded " +
                            "before.");
                }
            }
            // Returns 200 even when every entry was skipped.
            return 200;
        } catch (Exception e) {
        }
        return 0;
    }
}
