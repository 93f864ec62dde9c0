// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

public class PKMediaConfig {

    private PKMediaEntry mediaEntry;

    public PKMediaEntry getMediaEntry() {
        return mediaEntry;
    }

    public PKMediaConfig setMediaEntry(PKMediaEntry mediaEntry) {
        this.mediaEntry = mediaEntry;
        return this;
    }
}
