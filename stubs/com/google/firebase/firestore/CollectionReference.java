// Stand-in for com.google.firebase.firestore.CollectionReference (Firebase, not on Maven Central).
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Joins the paths with no checks; Firestore throws when the result does not name a
        // document.
        return new DocumentReference(store, path + "/" + documentPath);
    }
}
