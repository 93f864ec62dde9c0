// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Firebase, not on Maven Central): a copy
// of one document's fields at the time it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return get(FieldPath.of(field.split("\\.")));
    }

    public Object get(FieldPath path) {
        Object current = data;
        for (String segment : path.segments) {
            if (!(current instanceof Map)) return null;
            current = ((Map<?, ?>) current).get(segment);
        }
        return current;
    }

    public <T> T toObject(Class<T> type) {
        return data == null ? null : DocumentMapper.toObject(data, type);
    }
}
