/*
 * Sends the SDK's messages to Android logcat, with each method mapped to one log priority under
 * the shared tag.
 */
package com.cyvobex.boltplay.logging;

import android.util.Log;

/**
 * The SDK's log, written to logcat under one tag.
 */
public class Logger {
    /**
     * Logcat tag for every message, so one tag filter shows all SDK output.
     */
    public static final String TAG = "BoltPlay";

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Same debug priority as debug and log.
     */
    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
