package app.plugins

interface PluginConfig {

    fun getPriority() : Int

    fun getName(): String

    /**
     * addKavaPlugin reads only this partner id from the config.
     */
    fun getPartnerId(): Int

    fun getServerUrl(): String
}
