/*
 * Pairs a bitrate with the stream provider that plays it.
 */
package com.cyvobex.ott.app_core.model

data class PlayerData(
    val bitrate: Float,
    val playerName: StreamProvider,
)
