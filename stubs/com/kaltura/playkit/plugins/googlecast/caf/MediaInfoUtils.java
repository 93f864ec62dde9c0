// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.googlecast.caf;

import com.kaltura.playkit.plugins.googlecast.caf.adsconfig.AdsConfig;

/**
 * Both drop their arguments, which real configs carry.
 */
public class MediaInfoUtils {

    public static AdsConfig createAdsConfigVmap(String adTagUrl) {
        return new AdsConfig();
    }

    public static AdsConfig createAdsConfigVastInPosition(long position, String adTagUrl) {
        return new AdsConfig();
    }
}
