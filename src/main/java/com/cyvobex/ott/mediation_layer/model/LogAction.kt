/*
 * Gson model of one playback log action: cached flag as Int, state string, watched and buffered
 * seconds, and megabytes downloaded.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class LogAction(
        @SerializedName("cached")
        val isCached: Int,
        @SerializedName("state")
        val state: String,
        @SerializedName("watched")
        val watchedSeconds: Int,
        @SerializedName("buffered")
        val bufferedSeconds: Int,
        @SerializedName("download")
        val megabytesDownloaded: Float
)
