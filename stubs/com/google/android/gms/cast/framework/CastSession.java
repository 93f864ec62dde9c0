// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    /**
     * Always false here; the Cast SDK reports the real device link.
     */
    @Override
    public boolean isConnected() { return false; }

    public RemoteMediaClient getRemoteMediaClient() { return null; }
}
