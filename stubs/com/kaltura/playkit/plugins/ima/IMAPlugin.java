// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit.plugins.ima;

import com.kaltura.playkit.PKPlugin;

public class IMAPlugin extends PKPlugin {

    public static final Factory factory = () -> "ima";
}
