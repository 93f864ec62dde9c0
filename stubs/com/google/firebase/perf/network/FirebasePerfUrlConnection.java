// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance, not on
// Maven Central): no instrumentation; the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
