package com.cyvobex.ott.app_core.repository.impl2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.cyvobex.ott.app_core.controller.UserAccountManager;
import com.cyvobex.ott.app_core.model.UserInfo;
import com.cyvobex.ott.app_core.repository2.UserSession;

/**
 * Implementation of UserSession backed by a Firestore document.
 *
 */
public class FirestoreUserRepository implements UserSession {

    private DocumentReference firestore;
    private DocumentSnapshot snapshot;
    private UserInfo cachedUser;
    private UserAccountManager.UpdateListener listener;

    public FirestoreUserRepository(DocumentReference firestore, DocumentSnapshot snapshot) {
        this.firestore = firestore;
        this.snapshot = snapshot;
    }

    /**
     * The snapshot is replaced only when both isComplete() and isSuccessful() are true; otherwise the previous one
     * stays. cachedUser is left as set by setUser.
     */
    private void onSnapshotLoaded(Task task) {
        if(task.isComplete() && task.isSuccessful()) {
            this.snapshot = (DocumentSnapshot) task.getResult();
        }
    }

    @Override
    public void setUser(UserInfo userInfo) {
        // Cached before the remote calls so getUser returns this user even when firestore is null.
        cachedUser = userInfo;

        if(firestore == null) return;

        firestore.set(userInfo);

        firestore.get().addOnCompleteListener(task -> {
            onSnapshotLoaded(task);
        });
    }

    @Override
    public void setAuthListener(UserAccountManager.UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public UserInfo getUser() {
        // Stays null while the snapshot is missing or exists() is false, so the read is retried on each
        // call.
        if(cachedUser == null) {
            synchronized (this) {
                if (snapshot != null && snapshot.exists()) cachedUser = snapshot.toObject(UserInfo.class);
            }
        }
        return cachedUser;
    }

    public void updateSource(DocumentReference firestore, DocumentSnapshot snapshot) {
        this.firestore = firestore;
        this.snapshot = snapshot;
        // Clearing the cache first forces getUser to read from the new snapshot.
        cachedUser = null;

        getUser();

        // The listener gets the user read from the new snapshot, which may be null.
        if(listener != null) listener.onUserInfoUpdated(getUser());
    }
}
