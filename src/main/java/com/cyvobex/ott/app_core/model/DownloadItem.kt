/*
 * Firestore record of a device, a content id and a download time; the defaults give Kotlin a
 * no-argument constructor.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
data class DownloadItem(
    @get:PropertyName(value = "deviceId") var deviceId: String? = null,
    @get:PropertyName(value = "contentId") var contentId: String? = null,
    @get:PropertyName(value = "downloadTime") var downloadTime: Long = 0L
)
