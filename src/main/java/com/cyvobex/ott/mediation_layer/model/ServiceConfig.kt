/*
 * Holds per-service download and streaming limits mapped from JSON by Gson.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

/**
 * Download expiry is a count of seconds, matching the download_expiry_sec key.
 */
data class ServiceConfig(
    @SerializedName("download_expiry_sec") val downloadExpiryInSeconds: Long,
    @SerializedName("num_downloads") val downloadsLimit: Int,
    @SerializedName("num_screens") val maximumStreamingDevices: Int
)
