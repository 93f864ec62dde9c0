/*
 * Persists app settings in two SharedPreferences files. The default preferences hold user, token,
 * plan, locale, connectivity and rating values, and "DATA_REFRESH" holds refresh timestamps. Every
 * setter writes with apply(), which updates the in-memory values at once and writes to disk in the
 * background. Ratings are kept as one JSON object string under "rating", so each putDouble reads,
 * changes and rewrites the whole object. Per-list and per-season timestamps use keys built from
 * the caller's key.
 */
package com.cyvobex.ott.app_core.repository.impl2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvobex.ott.app_core.repository2.Preferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesStore implements Preferences {

    /**
     * Holds the "DATA_REFRESH" file; clearRefreshTimes wipes only this file, clearAll wipes both.
     */
    private final SharedPreferences refreshPrefs;
    /**
     * Holds every key that is not written to refreshPrefs.
     */
    private final SharedPreferences defaultPrefs;

    public PreferencesStore(Context context) {
        // Using the application context keeps this object from holding on to an activity or
        // another short-lived context.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        refreshPrefs = context.getSharedPreferences("DATA_REFRESH", Context.MODE_PRIVATE);
    }

    @Override
    public long getTokenValidationTime(long defaultValue) {
        // Returns defaultValue until setTokenValidationTime has stored a value.
        return defaultPrefs.getLong("last_token_validation_refresh", defaultValue);
    }

    @Override
    public void setLocale(int value) {
        defaultPrefs.edit().putInt("locale", value).apply();
    }

    @Override
    public void removeKey(String key) {
        // Writes the given key under "user_key", the same entry that getRefreshToken reads back.
        defaultPrefs.edit().putString("user_key", key).apply();
    }

    @Override
    public void setFirebaseToken(String token) {
        defaultPrefs.edit().putString("firebase_notification_token", token).apply();
    }

    @Override
    public String getFirestoreId() {
        // Null when no id has been stored.
        return defaultPrefs.getString("firebase_id", null);
    }

    @Override
    public void setPlansRefreshTime(long timestamp) {
        refreshPrefs.edit().putLong("plan_last_refresh", timestamp).apply();
    }

    @Override
    public String getUserId() {
        return defaultPrefs.getString("user_id", null);
    }

    @Override
    public String getUserData() {
        return defaultPrefs.getString("user_data", null);
    }

    @Override
    public int getStreamConnectivity(int defaultValue) {
        return defaultPrefs.getInt("stream_connectivity", defaultValue);
    }

    @Override
    public double getDouble(String key) {
        HashMap<String, Double> map = loadRatings();
        // Returns 0 when nothing is stored under "rating", when that JSON cannot be parsed, or
        // when the key is absent.
        return map != null && map.containsKey(key) ? map.get(key) : 0;
    }

    @Override
    public void setDownloadConnectivity(int value) {
        defaultPrefs.edit().putInt("connectivity", value).apply();
    }

    private HashMap<String, Double> loadRatings() {
        String jsonStr = defaultPrefs.getString("rating", null);
        // Null stands both for "never saved" here and for "unparseable" below; callers handle the
        // two cases alike.
        if (jsonStr == null) return null;

        HashMap<String, Double> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String movieTitle = iterator.next();
                // getDouble throws for a non-numeric value, so a single bad entry makes the whole
                // map unreadable.
                double rating = jsonObject.getDouble(movieTitle);

                map.put(movieTitle, rating);
            }
        } catch (JSONException e) {
            return null;
        }

        return map;
    }

    private void saveRatings(HashMap<String, Double> map) {
        // The JSONObject is built from the whole map, so the stored string always holds every
        // rating.
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        defaultPrefs.edit().putString("rating", jsonStr).apply();
    }

    @Override
    public void putDouble(String key, double value) {
        HashMap<String, Double> ratings = loadRatings();
        // If the stored JSON is unreadable, this starts from an empty map, and the save below
        // replaces all earlier ratings.
        if(ratings == null) ratings = new HashMap<>();

        ratings.put(key, value);

        saveRatings(ratings);
    }

    @Override
    public int getDownloadConnectivity(int defaultValue) {
        return defaultPrefs.getInt("connectivity", defaultValue);
    }

    @Override
    public void setStreamConnectivity(int value) {
        defaultPrefs.edit().putInt("stream_connectivity", value).apply();
    }

    @Override
    public void setPlans(String value) {
        defaultPrefs.edit().putString("plans", value).apply();
    }

    @Override
    public void setSelectedAccountId(String value) {
        // getSelectedAccountId defaults to "" rather than null.
        defaultPrefs.edit().putString("user_account", value).apply();
    }

    @Override
    public void setFirestoreId(String value) {
        defaultPrefs.edit().putString("firebase_id", value).apply();
    }

    @Override
    public void setListRefreshTime(String key, long value) {
        // Stored in refreshPrefs, so clearRefreshTimes also removes it.
        refreshPrefs.edit().putLong(listRefreshKey(key), value).apply();
    }

    private String listRefreshKey(String key) {
        // Example: key "42" gives "last_refresh_list_42".
        return String.format(Locale.ENGLISH, "last_refresh_list_%s", key);
    }

    private String seasonRefreshKey(String key) {
        // Example: key "42" gives "last_refresh_season_42".
        return String.format(Locale.ENGLISH, "last_refresh_season_%s", key);
    }

    @Override
    public void setTokenValidationTime(long value) {
        defaultPrefs.edit().putLong("last_token_validation_refresh", value).apply();
    }

    @Override
    public void setNotificationsEnabled(boolean value) {
        // The flag is stored under "is_pending_sub".
        defaultPrefs.edit().putBoolean("is_pending_sub", value).apply();
    }

    @Override
    public long getPlansRefreshTime() {
        // Returns 0 until a plan refresh time has been saved, and again after the refresh file is
        // cleared.
        return refreshPrefs.getLong("plan_last_refresh", 0);
    }

    @Override
    public void clearRefreshTimes() {
        // Clears every timestamp, including the plan, list and season entries, and leaves
        // defaultPrefs untouched.
        refreshPrefs.edit().clear().apply();
    }

    @Override
    public long getSeasonRefreshTime(String key) {
        // Returns 0 for a season key that was never stored.
        return refreshPrefs.getLong(seasonRefreshKey(key), 0L);
    }

    @Override
    public long getListRefreshTime(String key) {
        return refreshPrefs.getLong(listRefreshKey(key), 0L);
    }

    @Override
    public String getRefreshToken() {
        return defaultPrefs.getString("user_key", null);
    }

    @Override
    public String getPlans() {
        return defaultPrefs.getString("plans", null);
    }

    @Override
    public void setUserData(String value) {
        defaultPrefs.edit().putString("user_data", value).apply();
    }

    @Override
    public void clearAll() {
        // Both files are cleared, each through its own editor and apply call.
        defaultPrefs.edit().clear().apply();
        refreshPrefs.edit().clear().apply();
    }

    @Override
    public String getFirebaseToken() {
        return defaultPrefs.getString("firebase_notification_token", null);
    }

    @Override
    public void setSeasonRefreshTime(String key, long value) {
        refreshPrefs.edit().putLong(seasonRefreshKey(key), value).apply();
    }

    @Override
    public int getLocale(int defaultValue) {
        return defaultPrefs.getInt("locale", defaultValue);
    }

    @Override
    public void setUserId(String value) {
        defaultPrefs.edit().putString("user_id", value).apply();
    }

    @Override
    public String getSelectedAccountId() {
        return defaultPrefs.getString("user_account", "");
    }
}
