/*
 * Holds the download, stream and live-stream URLs as three separate strings.
 */
package com.cyvobex.ott.app_core.model

data class AppContentUrls(
    val downloadUrl: String,
    val streamUrl: String,
    val liveStreamUrl: String
)
