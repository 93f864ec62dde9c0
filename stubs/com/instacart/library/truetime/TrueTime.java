// Stand-in for com.instacart.library.truetime.TrueTime (truetime-android, not on Maven Central): no NTP
// lookup; initialize() marks it ready and now() is the machine's clock.
package com.instacart.library.truetime;

import android.content.Context;

import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile boolean initialized;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        return new Date();
    }

    public TrueTime withSharedPreferencesCache(Context context) { return this; }
    public TrueTime withLoggingEnabled(boolean enabled) { return this; }
    public TrueTime withNtpHost(String host) { return this; }
    public TrueTime withConnectionTimeout(int timeoutMs) { return this; }

    public void initialize() {
        initialized = true;
    }
}
