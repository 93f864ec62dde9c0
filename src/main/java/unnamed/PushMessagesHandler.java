/*
 * Handles push actions and keeps related state in shared preferences. dispatchPushAction accepts
 * only status 1 and routes the two known actions. Any JSON extras are first appended to a stored
 * array keyed by the action, and then the matching TasksManagerService enqueue method runs. Static
 * helpers read and write the registration id, the push service versions and the webservice extras,
 * the latter two under a fixed prefix plus a caller-chosen suffix. lookupPushState and
 * storePushState delegate to a DownloadListParser bound to the application context.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push messages. This class provides methods to store and retrieve state information
 * of push messages.
 */
public class PushMessagesHandler {
    /**
     * These strings are preference key names. Changing any of them orphans the values already
     * saved under the old name.
     */
    private static final String GCM_REGISTRATION_ID_KEY = "com.cyvobex.boltplay.push.push_messages_handler" +
            ".gcm_registration_id";
    private static final String PUSH_SERVICE_VERSION_PREFERENCE_SUFFIX_KEY = "com.cyvobex.boltplay.push.push_messages_handler" +
            ".push_service_version_preference_key";
    private static final String WEBSERVICE_EXTRAS_PREFERENCE_SUFFIX_KEY = "com.cyvobex.boltplay.push.push_messages_handler" +
            ".webservice_extras_preference_key";
    public DownloadListParser preferences;
    public Context appContext;

    /**
     * Creates a new instance of this class
     * @param context An android context
     */
    public PushMessagesHandler(Context context) {
        // Holding the application context instead of the caller's avoids keeping a short-lived
        // component alive.
        appContext = context.getApplicationContext();
        preferences = new DownloadListParser();
    }

    /**
     * Returns whatever DownloadListParser.getColumnNames yields; no device lookup happens here.
     */
    public static String getDeviceId() {
        return DownloadListParser.getColumnNames();
    }

    /**
     * Gets the GCM registration Id associated with this App.
     * @param context
     * @return The GCM registration Id, or an empty string if none is stored.
     */
    public static String getGcmRegistrationId(Context context) {
        return SharedPrefs.getStringPref(context, GCM_REGISTRATION_ID_KEY, "");
    }

    /**
     * Gets the stored push service version for the given key suffix
     * @param context
     * @param suffixKey The suffix for the preferences key.
     * @return The stored value, or -1 if no previous value was found
     */
    public static int getPushServiceVersion(Context context, String suffixKey) {
        // The key is the prefix followed by the suffix, so each suffix stores its own version. The
        // result is -1 when nothing has been saved.
        return SharedPrefs.getIntPref(context, PUSH_SERVICE_VERSION_PREFERENCE_SUFFIX_KEY +
                suffixKey, -1);
    }

    /**
     * Sets the stored push service version for the given key suffix
     * @param context
     * @param suffixKey The suffix for the preferences key.
     * @param version The version to store
     */
    public static void setPushServiceVersion(Context context, String suffixKey,
                                             int version) {
        SharedPrefs.putIntPref(context, PUSH_SERVICE_VERSION_PREFERENCE_SUFFIX_KEY +
                suffixKey, version);
    }

    /**
     * Delegates to DownloadListParser.scheduleDownloads with the application context.
     */
    public int lookupPushState(String desiredState) {
        return preferences.scheduleDownloads(appContext, desiredState);
    }

    /**
     * Gets the webservice extras for a given key suffix
     * @param context
     * @param suffixKey The suffix for the preferences key.
     * @return The stored JSON string, or an empty string if none is stored
     */
    public static String getWebserviceExtras(Context context,
                                              String suffixKey) {
        return SharedPrefs.getStringPref(context, WEBSERVICE_EXTRAS_PREFERENCE_SUFFIX_KEY
                + suffixKey, "");
    }

    /**
     * Sets the webservice extras for a given key suffix
     * @param context
     * @param suffixKey The suffix for the preferences key.
     * @param extras JSON string with extras.
     */
    public static void setWebserviceExtras(Context context, String suffixKey,
                                            String extras) {
        SharedPrefs.putStringPref(context, WEBSERVICE_EXTRAS_PREFERENCE_SUFFIX_KEY +
                suffixKey, extras);
    }

    /**
     * Delegates to DownloadListParser.processRevisions, whose JSONException reaches the caller.
     */
    public void storePushState(String contentJson) throws JSONException {
        preferences.processRevisions(appContext, contentJson);
    }

    /**
     * Dispatches a push message by calling one of the class methods based on given parameters
     * @return true if given action and extraData correspond to a push message Otherwise false.
     */
    public boolean dispatchPushAction(int statusCode, String action,
                                             List<String> webserviceExtras) {
        // Any status other than 1 is ignored. Any exception from handleAction also becomes false,
        // including the NullPointerException a null action causes in the String switch.
        if (statusCode == 1) {
            try {
                return handleAction(action,
                        webserviceExtras);
            } catch (Exception e) {
                // Exceptions raised in handleAction, including those thrown by the enqueue calls,
                // end up here.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads the array stored for the action, parses each extra as a JSON object, appends it and
     * saves the whole array. Stored [{"a":1}] plus extra {"b":2} becomes [{"a":1},{"b":2}]. This
     * class only appends and never shortens the stored array.
     */
    public final boolean appendWebserviceExtras(String action, List<String> webserviceExtras) {
        try {
            JSONArray currentExtras = null;
            String currentExtrasJson = getWebserviceExtras(appContext, action);
            // An empty or missing stored value starts a new array. Invalid stored JSON throws and
            // returns false.
            if (currentExtrasJson != null && !currentExtrasJson.isEmpty()) {
                currentExtras = new JSONArray(currentExtrasJson);
            } else {
                currentExtras = new JSONArray();
            }
            // One extra that does not parse returns false before the save below, so none of this
            // batch is stored.
            for (String jsonExtra : webserviceExtras) {
                JSONObject extra = new JSONObject(jsonExtra);
                currentExtras.put(extra);
            }

            // Overwrites the stored value with the full, extended array.
            setWebserviceExtras(appContext, action, currentExtras.toString());

            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Extras are saved before the enqueue call, so they are already in preferences when the work
     * is queued. The append result is ignored, and the task is enqueued even if the extras failed
     * to parse. An unknown action returns false and has no side effects.
     */
    public final boolean handleAction(String action, List<String> webserviceExtras) {
        switch (action) {
            case "get_download_tasks":
                if (webserviceExtras != null) {
                    // A null list skips the append, and the task is still enqueued.
                    appendWebserviceExtras("get_download_tasks", webserviceExtras);
                }
                TasksManagerService.enqueueDownloadTasks(appContext);
                return true;
            case "get_pushed_content":
                if (webserviceExtras != null) {
                    appendWebserviceExtras("get_pushed_content", webserviceExtras);
                }
                TasksManagerService.enqueuePushedContent(appContext);
                return true;
            default: return false;
        }
    }
}
