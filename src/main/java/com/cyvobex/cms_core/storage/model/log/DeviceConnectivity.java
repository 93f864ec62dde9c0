/*
 * String constants naming the device's connectivity state: offline, wifi, 3G or 4G.
 */
package com.cyvobex.cms_core.storage.model.log;

public @interface DeviceConnectivity {
    String OFFLINE = "offline";
    String FOUR_G = "four_g";
    String WIFI = "wifi";
    String THREE_G = "three_g";
}
