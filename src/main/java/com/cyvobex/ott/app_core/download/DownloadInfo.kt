/*
 * Describes one downloadable item; executionDate defaults to the moment the instance is created,
 * and duration defaults to 0.
 */
package com.cyvobex.ott.app_core.download

import java.util.Date

data class DownloadInfo(
    val contentId: String,
    val kalturaEntryId: String,
    val file: String,
    val contentType: Int,
    val title: String? = null,
    val description: String? = null,
    val duration: Int = 0,
    val executionDate: Date = Date()
)
