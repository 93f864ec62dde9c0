/*
 * Gson model of device details: connectivity, platform and country, each stored as a plain string.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class DeviceData(
        @SerializedName("connectivity")
        val connectivity: String,
        @SerializedName("platform")
        val platform: String,
        @SerializedName("country")
        val country: String
)
