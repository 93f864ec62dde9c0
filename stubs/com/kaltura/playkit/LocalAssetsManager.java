// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

import android.content.Context;

public class LocalAssetsManager {

    public LocalAssetsManager(Context context) {
    }

    /** A source for the asset at the given path or URL, its format read from the path. */
    public PKMediaSource getLocalMediaSource(String assetId, String localAssetPath) {
        PKMediaSource source = new PKMediaSource();
        source.setId(assetId);
        source.setUrl(localAssetPath);
        source.setMediaFormat(PKMediaFormat.valueOfUrl(localAssetPath));
        return source;
    }
}
