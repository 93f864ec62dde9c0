// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firebase, not on Maven Central): a small
// document store held in memory. Documents are maps of fields under "collection/document" paths;
// snapshot listeners get the current state when they are added and again on every set. Seed data is
// read once from JSON files <dir>/<collection>/<document>.json, where <dir> is the system property
// "firestore.data" (default: stubs/data/firestore in the working directory or the nearest one above it).
package com.google.firebase.firestore;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private FirebaseFirestoreSettings settings;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load(dataDir());
        }
        return instance;
    }

    /** The "firestore.data" property, else stubs/data/firestore in the working directory or the nearest one above it. */
    private static File dataDir() {
        String configured = System.getProperty("firestore.data");
        if (configured != null) return new File(configured);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/data/firestore");
            if (candidate.isDirectory()) return candidate;
        }
        return new File("stubs/data/firestore");
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    @SuppressWarnings("unchecked")
    private void load(File dir) {
        File[] collections = dir.listFiles(File::isDirectory);
        if (collections == null) return;
        for (File collection : collections) {
            File[] files = collection.listFiles((d, name) -> name.endsWith(".json"));
            if (files == null) continue;
            for (File file : files) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    Map<String, Object> fields = (Map<String, Object>) DocumentMapper.fromJson(JsonParser.parseReader(reader));
                    String id = file.getName().substring(0, file.getName().length() - ".json".length());
                    documents.put(collection.getName() + "/" + id, fields);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
    }

    synchronized DocumentSnapshot snapshot(DocumentReference ref) {
        Map<String, Object> data = documents.get(ref.getPath());
        return new DocumentSnapshot(ref, data == null ? null : DocumentMapper.copy(data));
    }

    void put(DocumentReference ref, Map<String, Object> data) {
        List<EventListener<DocumentSnapshot>> toNotify;
        synchronized (this) {
            documents.put(ref.getPath(), data);
            toNotify = new ArrayList<>(listeners.getOrDefault(ref.getPath(), new ArrayList<>()));
        }
        for (EventListener<DocumentSnapshot> l : toNotify) l.onEvent(snapshot(ref), null);
    }

    ListenerRegistration listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        synchronized (this) {
            listeners.computeIfAbsent(ref.getPath(), k -> new ArrayList<>()).add(listener);
        }
        listener.onEvent(snapshot(ref), null);
        return () -> {
            synchronized (FirebaseFirestore.this) {
                List<EventListener<DocumentSnapshot>> list = listeners.get(ref.getPath());
                if (list != null) list.remove(listener);
            }
        };
    }
}
