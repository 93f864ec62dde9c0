/*
 * Groups one remote content log entry into a single record for JSON mapping with Gson.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the SerializedName keys, such as content and user, not the Kotlin property
 * names.
 */
data class RemoteContentLog(
    @SerializedName("time") val time: Long,
    @SerializedName("content") val contentData: ContentData,
    @SerializedName("device") val deviceData: DeviceData,
    @SerializedName("user") val userData: UserData,
    @SerializedName("action") val logAction: LogAction,
    @SerializedName("player") val playerData: PlayerData
)
