// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayKitManager {

    private static final Map<String, PKPlugin.Factory> registeredPlugins = new LinkedHashMap<>();

    public static void registerPlugins(Context context, PKPlugin.Factory... factories) {
        for (PKPlugin.Factory factory : factories) {
            registeredPlugins.put(factory.getName(), factory);
        }
    }

    /** A stand-in player: it decodes and shows nothing, see StandInPlayer. */
    public static Player loadPlayer(Context context, PKPluginConfigs pluginConfigs) {
        return new StandInPlayer(context, pluginConfigs);
    }
}
