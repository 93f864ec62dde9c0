// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.kava;

import com.kaltura.playkit.PKPlugin;

public class KavaAnalyticsPlugin extends PKPlugin {

    public static final Factory factory = () -> "kava";
}
