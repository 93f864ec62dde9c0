// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.googlecast.caf.adsconfig;

import java.util.Map;

public class AdsConfig {

    private final Map<Long, String> adTagUrls;
    private final boolean vmap;

    public AdsConfig(Map<Long, String> adTagUrls, boolean vmap) {
        this.adTagUrls = adTagUrls;
        this.vmap = vmap;
    }

    /** Ad tag URL by position in ms. */
    public Map<Long, String> getAdTagUrls() { return adTagUrls; }

    public boolean isVmap() { return vmap; }
}
