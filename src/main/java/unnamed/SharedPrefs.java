/*
 * Thin static wrappers that read or write one typed value in a single private preferences file
 * named after the package plus ".boltplay". Getters return the given default when the key is
 * absent. Setters use apply(), so the value is visible in memory at once and reaches disk in the
 * background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class to get/put key-value preferences.
 */

public class SharedPrefs {

    /**
     * Reading a key that was stored with a different type throws ClassCastException instead of
     * returning the default.
     */
    public static int getIntPref(Context context, String key, int def) {
        return context
                .getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
                .getInt(key, def);
    }

    public static long getLongPref(Context context, String key, long def) {
        return context
                .getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
                .getLong(key, def);
    }

    public static String getPrefsName(Context context) {
        // Every getter and setter goes through this name, so all values share one file.
        return context.getPackageName() + ".boltplay";
    }

    public static String getStringPref(Context context, String key, String def) {
        return context
                .getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
                .getString(key, def);
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply() returns before the disk write; a read in the same process still sees the new
        // value at once.
        editor.apply();
    }

    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // Storing null as the value removes the key, so a later getStringPref returns the default.
        editor.apply();
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean def) {
        return context
                .getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
                .getBoolean(key, def);
    }
}
