/*
 * Reads the device's ANDROID_ID from Settings.Secure through the given context's content resolver
 * and returns it as a String.
 */
package com.cyvobex.ott.app_core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
