// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework;

public abstract class Session {

    public abstract boolean isConnected();
}
