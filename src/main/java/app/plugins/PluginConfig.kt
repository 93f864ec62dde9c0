/*
 * Plugin connection settings; addKavaPlugin reads only partnerId from them.
 */
package app.plugins

interface PluginConfig {

    val serviceId: Int

    val name: String

    val partnerId: Int

    val serverUrl: String
}
