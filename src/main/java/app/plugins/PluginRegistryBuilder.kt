/*
 * Collects Kaltura PlayKit plugin entries in call order. Each add method appends one PluginHolder
 * holding the plugin's factory, its name and a config, then returns the builder so calls can
 * chain. The IMA entry uses a default IMAConfig.
 */
package app.plugins

import com.kaltura.playkit.plugins.ima.IMAConfig
import com.kaltura.playkit.plugins.ima.IMAPlugin
import com.kaltura.playkit.plugins.kava.KavaAnalyticsConfig
import com.kaltura.playkit.plugins.kava.KavaAnalyticsPlugin

class PluginRegistryBuilder {

    private val pluginList: MutableList<PluginHolder> = mutableListOf()

    fun addImaPlugin(): PluginRegistryBuilder {
        pluginList.add(
            PluginHolder(
                IMAPlugin.factory.name,
                IMAPlugin.factory,
                IMAConfig()
            )
        )
        return this
    }

    fun addKavaPlugin(config: PluginConfig): PluginRegistryBuilder {
        val kavaAnalyticsConfig = KavaAnalyticsConfig()
            .setPartnerId(config.partnerId)
        pluginList.add(PluginHolder(
            KavaAnalyticsPlugin.factory.name,
            KavaAnalyticsPlugin.factory,
            kavaAnalyticsConfig
        ))
        return this
    }

    fun getPlugins(): List<PluginHolder> {
        // Returns the builder's own list, so plugins added afterwards also appear in a list that
        // was already returned.
        return pluginList
    }

}
