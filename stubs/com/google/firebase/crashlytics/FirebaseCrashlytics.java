// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase, not on Maven Central):
// crash reporting is not sent anywhere; the calls are accepted and logged locally.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w("Crashlytics", throwable);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
