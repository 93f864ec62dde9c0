/*
 * Links a detailed title to the time of its download.
 */
package com.cyvobex.ott.app_core.model

data class AppDownloadItem(
    val appVideo: DetailedTitle,
    val downloadTime: Long
)
