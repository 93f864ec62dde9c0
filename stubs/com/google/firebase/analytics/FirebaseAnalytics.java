// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase, not on Maven Central):
// events and user properties are kept in memory instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * No name or parameter checks here; Firebase drops events whose names break its rules, while
     * this keeps every call.
     */
    public synchronized void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? new Bundle() : new Bundle(params));
    }

    /** For tests: the parameters of each event logged under this name, oldest first. */
    public synchronized List<Bundle> loggedEvents(String name) {
        List<Bundle> out = new ArrayList<>();
        for (int i = 0; i < eventNames.size(); i++) if (eventNames.get(i).equals(name)) out.add(new Bundle(eventParams.get(i)));
        return out;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
