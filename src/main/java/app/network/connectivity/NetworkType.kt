package app.network.connectivity

/**
 * Enum containing connection type.
 */
enum class NetworkType {
    /**
     * ConnectivityMonitor only ever produces NONE, WIFI or FOUR_G.
     */
    NONE, WIFI, THREE_G, FOUR_G, FIVE_G
}
