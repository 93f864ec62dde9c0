// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.ima;

public class IMAConfig {

    /**
     * Unlike the real IMAConfig, the URL is not kept.
     */
    public IMAConfig setAdTagUrl(String adTagUrl) {
        return this;
    }
}
