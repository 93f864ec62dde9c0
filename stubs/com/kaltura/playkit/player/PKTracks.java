// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.player;

import java.util.List;

public class PKTracks {

    private final List<AudioTrack> audioTracks;
    private final List<TextTrack> textTracks;
    private final int defaultAudioTrackIndex;
    private final int defaultTextTrackIndex;

    public PKTracks(List<AudioTrack> audioTracks, List<TextTrack> textTracks,
                    int defaultAudioTrackIndex, int defaultTextTrackIndex) {
        this.audioTracks = audioTracks;
        this.textTracks = textTracks;
        this.defaultAudioTrackIndex = defaultAudioTrackIndex;
        this.defaultTextTrackIndex = defaultTextTrackIndex;
    }

    public List<AudioTrack> getAudioTracks() { return audioTracks; }

    public List<TextTrack> getTextTracks() { return textTracks; }

    public int getDefaultAudioTrackIndex() { return defaultAudioTrackIndex; }

    public int getDefaultTextTrackIndex() { return defaultTextTrackIndex; }
}
