// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

public class PlaybackInfo {

    private final long videoBitrate;
    private final long audioBitrate;
    private final long videoWidth;
    private final long videoHeight;

    public PlaybackInfo(long videoBitrate, long audioBitrate, long videoWidth, long videoHeight) {
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public long getVideoBitrate() { return videoBitrate; }

    public long getAudioBitrate() { return audioBitrate; }

    public long getVideoWidth() { return videoWidth; }

    public long getVideoHeight() { return videoHeight; }
}
