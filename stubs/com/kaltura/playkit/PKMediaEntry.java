// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

import java.util.List;

public class PKMediaEntry {

    public enum MediaEntryType { Vod, Live, Unknown }

    private String id;
    private long duration;
    private MediaEntryType mediaType = MediaEntryType.Unknown;
    private List<PKMediaSource> sources;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    /** Duration in seconds, as the app sets it from its content. */
    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public MediaEntryType getMediaType() { return mediaType; }

    public void setMediaType(MediaEntryType mediaType) { this.mediaType = mediaType; }

    public List<PKMediaSource> getSources() { return sources; }

    public void setSources(List<PKMediaSource> sources) { this.sources = sources; }
}
