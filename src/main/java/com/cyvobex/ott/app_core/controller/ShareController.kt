package com.cyvobex.ott.app_core.controller

import android.net.Uri
import com.cyvobex.ott.app_core.model.Content
import io.reactivex.Single

/**
 * Two steps: build the link first, then turn it into the text actually shared.
 */
interface ShareController {
    /**
     * Creates shared link and returns it
     * Use [toShareMessage] to get message that should be used for sharing
     */
    fun createShareUri(content: Content): Single<Uri>

    /**
     * Creates shareable Message from URI
     * @see createShareUri
     */
    fun toShareMessage(uri: Uri?): String?
}
