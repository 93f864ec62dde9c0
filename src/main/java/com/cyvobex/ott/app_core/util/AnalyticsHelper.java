/*
 * Sends analytics events to Firebase Analytics through a lazily created singleton. logEvent first
 * rewrites the caller's Bundle so that each String value longer than 100 characters is replaced by
 * numbered chunks of at most 100 characters, then forwards the result.
 */
package com.cyvobex.ott.app_core.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private static FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsHelper getInstance(Context context){
        // A new instance is built when none exists or the shared FirebaseAnalytics is null;
        // otherwise the context argument is ignored.
        if (instance == null || firebaseAnalytics == null)
            instance = new AnalyticsHelper(context);
        return instance;
    }


    public void logEvent(String eventName, Bundle bundle){
        Bundle bundleToSend = splitLongStrings(bundle);
        firebaseAnalytics.logEvent(eventName, bundleToSend);
    }

    private Bundle splitLongStrings(Bundle bundle){
        // Keys are copied to an array first because the loop removes and adds entries in the same
        // Bundle; the caller's Bundle is changed in place and returned.
        for (String key: bundle.keySet().toArray(new String[0])){
            Object obj = bundle.get(key);

            // if the string is longer than 100 chars
            // then split it into several numbered entries
            if (obj instanceof String){
                String objS = (String)obj;
                if (objS.length() > 100){
                    // remove it from the bundle
                    bundle.remove(key);

                    // store each 100 chars under the key followed by the chunk index
                    int chunks = objS.length() / 100 + 1;
                    for (int i = 0; i < chunks; ++i) {
                        int endIndex = (i + 1) * 100;
                        if (objS.length() <= endIndex) {
                            endIndex = objS.length();
                        }
                        String part = objS.substring(i * 100, endIndex);
                        bundle.putString(key + i, part);
                    }
                }
            }
        }
        return bundle;
    }


}
