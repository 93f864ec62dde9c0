// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class PKPluginConfigs {

    private final Map<String, Object> configs = new LinkedHashMap<>();

    public void setPluginConfig(String pluginName, Object config) {
        configs.put(pluginName, config);
    }

    public Object getPluginConfig(String pluginName) {
        return configs.get(pluginName);
    }
}
