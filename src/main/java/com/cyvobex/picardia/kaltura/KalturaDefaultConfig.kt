/*
 * Holds a stateless PluginConfig singleton with constant partner, service, name and server values.
 */
package com.cyvobex.picardia.kaltura

import app.plugins.PluginConfig

object KalturaDefaultConfig : PluginConfig {

    override val partnerId = 2941901

    override val serviceId = 294190100

    override val name = ""

    override val serverUrl = "https://cdnapisec.kaltura.com"
}
