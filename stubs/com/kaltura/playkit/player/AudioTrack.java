// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.player;

public class AudioTrack {

    private final String uniqueId;
    private final String label;

    public AudioTrack(String uniqueId, String label) {
        this.uniqueId = uniqueId;
        this.label = label;
    }

    public String getUniqueId() { return uniqueId; }

    public String getLabel() { return label; }
}
