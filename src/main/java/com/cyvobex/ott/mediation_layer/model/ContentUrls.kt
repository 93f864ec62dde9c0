/*
 * Plain holder for a content item's download, stream and live stream addresses.
 */
package com.cyvobex.ott.mediation_layer.model

data class ContentUrls(val downloadUrl: String, val streamUrl: String, val liveStreamUrl: String)
