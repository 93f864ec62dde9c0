/*
 * Firestore-mapped user document with continue-watching, favorites, downloads, streaming devices,
 * accounts, and the last stream time and device id. Every list starts as null, so callers must
 * handle a missing list.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
class UserInfo {
    /**
     * Both accessors carry the name, so the field maps to continue_watching.
     */
    @get:PropertyName("continue_watching") @set:PropertyName("continue_watching")
    var continueWatching: MutableList<ContinueWatching>? = null

    @PropertyName("favorites")
    var favorites: MutableList<FavoriteItem>? = null

    @PropertyName("downloads")
    var downloads: MutableList<DownloadItem>? = null

    @PropertyName("streamingDevices")
    var streamingDevices: MutableList<StreamingDevice>? = null

    @PropertyName("lastStreamTime")
    var lastStreamTime: Long = 0

    @PropertyName("lastStreamDeviceId")
    var lastStreamDeviceId: String? = null

    @PropertyName("accounts")
    var accounts: MutableList<UserAccount>? = null
}
