// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast;

/**
 * Keeps only the content ID, stream type and metadata that the Builder passes in, a small part of
 * what the real Cast class carries.
 */
public class MediaInfo {

    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private final int streamType;
    private final MediaMetadata metadata;

    private MediaInfo(String contentId, int streamType, MediaMetadata metadata) {
        this.contentId = contentId;
        this.streamType = streamType;
        this.metadata = metadata;
    }

    public String getContentId() { return contentId; }

    public int getStreamType() { return streamType; }

    public MediaMetadata getMetadata() { return metadata; }

    public static class Builder {
        private final String contentId;
        private int streamType = STREAM_TYPE_NONE;
        private MediaMetadata metadata;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId, streamType, metadata);
        }
    }
}
