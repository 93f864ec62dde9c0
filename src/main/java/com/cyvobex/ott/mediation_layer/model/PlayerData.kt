/*
 * Gson model naming the playback player and its bitrate, stored as a Float.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class PlayerData(
        @SerializedName("name")
        val playerName: String,
        @SerializedName("bitrate")
        val bitRate: Float
)
