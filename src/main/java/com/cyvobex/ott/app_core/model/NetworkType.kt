/*
 * Lists the connection kinds: Wi-Fi, 3G, 4G and offline.
 */
package com.cyvobex.ott.app_core.model

enum class NetworkType {
    WIFI,
    THREE_G,
    FOUR_G,
    OFFLINE
}
