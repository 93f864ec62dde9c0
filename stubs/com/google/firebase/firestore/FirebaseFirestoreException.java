// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Firebase, not on Maven Central).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
