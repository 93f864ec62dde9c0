/*
 * Static helpers that read a whole input stream into a string and fetch the device's Android ID
 * from secure settings.
 */
package com.cyvobex.boltplay.tasksexecutor.util;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {
    public static String readStreamToString(InputStream in) {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line;
        StringBuilder responseBuilder = new StringBuilder();
        try {
            // Each line gets a trailing newline, so the result ends with one even if the stream
            // did not; a read error stops reading and keeps what was gathered.
            while ((line = br.readLine()) != null)
                responseBuilder.append(line).append("\n");
        } catch (Exception ignored) {

        } finally {
            try {
                // The stream is always closed here, so callers must not reuse it afterwards.
                in.close();
            } catch (Exception ignored) {

            }
        }
        String body;
        try {
            body = responseBuilder.toString();
        } catch (Exception ignored) {
            body = "";
        }
        return body;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
