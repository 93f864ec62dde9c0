/*
 * Immutable description of one playlist element. Through DownloadSourceProvider it exposes the key
 * source, the variant's resolution and its URI.
 */
package unnamed;

import java.net.URI;

/**
 * One element of an HLS playlist: a media segment, or a variant stream of a master playlist.
 */
public class DownloadRequest implements DownloadSourceProvider {
    public final RequestPayload payload;
    public final UriProvider source;
    public final double duration;
    public final URI uri;
    public final String title;
    public final long programDate;
    public final boolean discontinuity;
    public final String cacheKey;

    public DownloadRequest(RequestPayload payload, UriProvider source, double duration, URI uri, String title,
                           long programDate, boolean discontinuity, String cacheKey) {
        this.payload = payload;
        this.source = source;
        this.duration = duration;
        this.uri = uri;
        this.title = title;
        this.programDate = programDate;
        this.discontinuity = discontinuity;
        this.cacheKey = cacheKey;
    }

    /**
     * The key (or initialisation section) the element needs, or null.
     */
    @Override
    public UriProvider getSource() {
        return source;
    }

    /**
     * The variant's resolution, "WxH", or null for a media segment.
     */
    @Override
    public String getUserAgent() {
        // Null when there is no payload; otherwise whatever the payload reports as its resolution.
        return payload == null ? null : payload.getResolution();
    }

    @Override
    public URI getBaseUri() {
        return uri;
    }

    @Override
    public String toString() {
        // Only uri, duration and title go into the text; source, payload and the other fields are
        // left out.
        return "Element{uri=" + uri + ", duration=" + duration + ", title=" + title + '}';
    }
}
