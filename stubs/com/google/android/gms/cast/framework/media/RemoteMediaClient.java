// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    private final List<Callback> callbacks = new ArrayList<>();

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public void registerCallback(Callback callback) { callbacks.add(callback); }

    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    /**
     * Loads nothing, only calling onStatusUpdated on each callback at once; the Cast SDK loads the
     * media on the receiver.
     */
    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
    }
}
