// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/** Holds the listeners; no session ever starts, as no device is found. */
public class SessionManager {

    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();

    public CastSession getCurrentCastSession() { return null; }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }
}
