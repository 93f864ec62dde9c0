// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

public enum PKMediaFormat {
    dash("application/dash+xml", "mpd"),
    hls("application/x-mpegURL", "m3u8"),
    mp4("video/mp4", "mp4"),
    mp3("audio/mpeg", "mp3");

    public final String mimeType;
    public final String pathExt;

    PKMediaFormat(String mimeType, String pathExt) {
        this.mimeType = mimeType;
        this.pathExt = pathExt;
    }

    /** The format a URL's path ends with, or null when none matches. */
    public static PKMediaFormat valueOfUrl(String url) {
        if (url == null) return null;
        String path = android.net.Uri.parse(url).getPath();
        if (path == null) return null;
        for (PKMediaFormat format : values()) {
            if (path.endsWith("." + format.pathExt)) return format;
        }
        return null;
    }
}
