/*
 * Firestore-mapped record of a device id and its last stream time, which starts at zero.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
class StreamingDevice {
    @PropertyName("deviceId")
    var deviceId: String? = null

    @PropertyName("lastStreamTime")
    var lastStreamTime: Long = 0
}
