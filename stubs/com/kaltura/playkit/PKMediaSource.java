// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

public class PKMediaSource {

    private String id;
    private String url;
    private PKMediaFormat mediaFormat;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public PKMediaFormat getMediaFormat() { return mediaFormat; }

    public void setMediaFormat(PKMediaFormat mediaFormat) { this.mediaFormat = mediaFormat; }
}
