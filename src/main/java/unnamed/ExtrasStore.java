package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves a string-keyed map as one JSON string in the shared preferences and reads it back into a
 * map.
 */
public class ExtrasStore {

    @SuppressWarnings("TryWithIdenticalCatches")
    public static Map<String, Object> loadExtras(Context context) {
        String json = SharedPrefs.getStringPref(context,
                "com.cyvobex.boltplay.utils.manager.logs_extras_manager.extras", null);
        // Returns null, not an empty map, when nothing is stored or the stored text is not valid
        // JSON.
        if (json != null) {
            try {
                Map<String, Object> extras = new HashMap<>();
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values come back as org.json types, so nested objects return as JSONObject
                    // or JSONArray and numbers as Integer, Long or Double.
                    extras.put(key, jsonObject.get(key));
                }
                return extras;
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public static void saveExtras(Context context, Map<String, Object> extras) {
        // Every value must be something JSONObject can represent.
        JSONObject jsonObject = new JSONObject(extras);
        SharedPrefs.putStringPref(context,
                "com.cyvobex.boltplay.utils.manager.logs_extras_manager.extras", jsonObject.toString());
    }

}
