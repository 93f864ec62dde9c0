// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.googlecast.caf;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.kaltura.playkit.plugins.googlecast.caf.adsconfig.AdsConfig;

/** Collects the cast load parameters and builds the Cast MediaInfo from them. */
public abstract class CAFCastBuilder<T extends CAFCastBuilder<T>> {

    public enum StreamType { VOD, LIVE }

    protected String mediaEntryId;
    protected MediaMetadata metadata;
    protected AdsConfig adsConfig;
    protected StreamType streamType = StreamType.VOD;

    @SuppressWarnings("unchecked")
    public T setMediaEntryId(String mediaEntryId) {
        this.mediaEntryId = mediaEntryId;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStreamType(StreamType streamType) {
        this.streamType = streamType;
        return (T) this;
    }

    /**
     * Here adsConfig is never put into the MediaInfo, whereas the real builder sends the ads setup
     * to the receiver.
     */
    public MediaInfo build() {
        int type = streamType == StreamType.LIVE ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;
        return new MediaInfo.Builder(mediaEntryId)
                .setStreamType(type)
                .setMetadata(metadata)
                .build();
    }
}
