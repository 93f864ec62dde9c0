/*
 * Answers connectivity questions for a Context: whether the mobile or Wi-Fi network is up, through
 * ConnectivityManager, and whether the current cellular network type is LTE, through
 * TelephonyManager.
 */
package com.cyvobex.ott.app_core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is unavailable the answer is false rather than an exception.
        if (cm != null) {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return info != null && info.isConnected();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Unlike the mobile check, a Wi-Fi link that is still connecting already counts as
            // connected.
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static Boolean isLteNetwork(Context context){
        TelephonyManager telephonyManager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Any type other than NETWORK_TYPE_LTE, unknown types included, returns false.
        int networkType = telephonyManager.getNetworkType();
        if (networkType != TelephonyManager.NETWORK_TYPE_LTE){
            return false;
        }
        else
            return true;
    }
}
