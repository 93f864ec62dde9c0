// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.providers.api;

public class SimpleSessionProvider {

    private final String baseUrl;
    private final int partnerId;

    /**
     * Drops ks, which the real provider keeps.
     */
    public SimpleSessionProvider(String baseUrl, int partnerId, String ks) {
        this.baseUrl = baseUrl;
        this.partnerId = partnerId;
    }

    public String baseUrl() { return baseUrl; }

    public int partnerId() { return partnerId; }
}
