/*
 * Stores and reads the SDK's server settings in shared preferences through SharedPrefs, under the
 * fully qualified keys below. initialize must run before getBaseUrl can return the resource's URL,
 * and nothing here writes the client id or secret.
 */
package com.cyvobex.boltplay.storage.initializer;

import android.content.Context;

import unnamed.SharedPrefs;

/**
 * The SDK's settings: the base URL of its REST server and the owner id and key it authorizes
 * with. They are kept in the SDK's preferences; the base URL starts from the app's own server
 * setting, the string resource "mediation_layer_server".
 */
public class StorageInitializer {
    public static final String SERVER_URL_KEY = "com.cyvobex.boltplay.storage.storage_initializer.server_url";
    public static final String CLIENT_ID_KEY = "com.cyvobex.boltplay.storage.storage_initializer.client_id";
    public static final String CLIENT_SECRET_KEY = "com.cyvobex.boltplay.storage.storage_initializer.client_secret";

    /**
     * Takes the base URL from the app's resources when it has one.
     */
    public static void initialize(Context context) {
        // getIdentifier looks the resource up by name at run time and returns 0 when the app
        // defines no such string.
        int id = context.getResources().getIdentifier("mediation_layer_server", "string", context.getPackageName());
        // With no resource, any URL stored earlier is left untouched.
        if (id != 0) {
            SharedPrefs.putStringPref(context, SERVER_URL_KEY, context.getString(id));
        }
    }

    public static String getBaseUrl(Context context) {
        return SharedPrefs.getStringPref(context, SERVER_URL_KEY, "");
    }

    public static String getClientId(Context context) {
        return SharedPrefs.getStringPref(context, CLIENT_ID_KEY, "");
    }

    public static String getClientSecret(Context context) {
        return SharedPrefs.getStringPref(context, CLIENT_SECRET_KEY, "");
    }
}
