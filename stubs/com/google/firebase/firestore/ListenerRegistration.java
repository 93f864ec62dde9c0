// Stand-in for com.google.firebase.firestore.ListenerRegistration (Firebase, not on Maven Central).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
