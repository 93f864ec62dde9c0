/*
 * Contract for turning a content item and optional key into label text.
 */
package com.cyvobex.ott.app_core.controller

import com.cyvobex.ott.app_core.model.Content

interface LabelProvider {
    fun resolveLabel(media: Content, key: String?): String
}
