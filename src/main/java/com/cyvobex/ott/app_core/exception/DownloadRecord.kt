/*
 * Holds a download's identifiers, target file, format and attempt counts; executionDate is private
 * and never exposed.
 */
package com.cyvobex.ott.app_core.exception

import java.util.Date

class DownloadRecord(
    val contentId: String,
    val kalturaEntryId: String,
    val file: String,
    val attempts: Int,
    val mimeType: String?,
    val quality: String?,
    val maxAttempts: Int,
    private val executionDate: Date
)
