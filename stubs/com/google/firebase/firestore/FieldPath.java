// Stand-in for com.google.firebase.firestore.FieldPath (Firebase, not on Maven Central): a path of
// field names into a document's nested maps.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPath {
    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) throw new IllegalArgumentException("Invalid field path");
        return new FieldPath(Collections.unmodifiableList(Arrays.asList(fieldNames.clone())));
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
