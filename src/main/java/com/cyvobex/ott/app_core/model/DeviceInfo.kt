package com.cyvobex.ott.app_core.model

/**
 * The device part of a content log: how it is connected, its platform and its country code.
 */
data class DeviceInfo(
    val connectivity: NetworkType,
    val platform: String,
    val country: String
)
