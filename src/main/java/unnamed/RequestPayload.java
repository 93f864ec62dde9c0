/*
 * Holds the resolution text of a stream tag, such as "1280x720", or null when the tag has none.
 */
package unnamed;

/**
 * The stream information of a playlist element (#EXT-X-STREAM-INF): its resolution, "WxH".
 */
public class RequestPayload {
    public final String resolution;

    public RequestPayload(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
