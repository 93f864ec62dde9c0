// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.ads;

import com.kaltura.playkit.PKEvent;

public class AdEvent implements PKEvent {

    public enum Type {
        AD_REQUESTED, STARTED, SKIPPED, COMPLETED, ALL_ADS_COMPLETED, ERROR
    }

    public final Type type;

    public AdEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum eventType() {
        return type;
    }
}
