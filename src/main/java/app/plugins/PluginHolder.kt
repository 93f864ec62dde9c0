/*
 * Pairs a plugin's name and factory with its untyped config object.
 */
package app.plugins

import com.kaltura.playkit.PKPlugin

data class PluginHolder(
    val pluginName: String,
    val pluginFactory: PKPlugin.Factory,
    val pluginConfig: Any?,
)
