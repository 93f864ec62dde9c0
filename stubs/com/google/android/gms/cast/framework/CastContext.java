// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class CastContext {

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    /**
     * Fixed value; the Cast SDK reports the live state and calls listeners on each change, which
     * never happens here.
     */
    public int getCastState() { return CastState.NO_DEVICES_AVAILABLE; }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }
}
