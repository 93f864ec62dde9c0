/*
 * Immutable description of one content item as used in analytics logs, compared and hashed by
 * value across all six fields.
 */
package com.cyvobex.ott.app_core.model

class ContentData2(
        val id: String,
        val url: String,
        val contentType: ContentType2,
        val duration: Int,
        val title: String,
        val description: String
) {
    /**
     * Two items are equal only when every field matches, including contentType.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentData2) return false
        if (id != other.id) return false
        if (url != other.url) return false
        if (contentType != other.contentType) return false
        if (duration != other.duration) return false
        if (title != other.title) return false
        if (description != other.description) return false
        return true
    }

    /**
     * Uses the usual 31-multiplier fold, and duration is added directly because it is already an
     * Int.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + duration
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    /**
     * The text is prefixed ContentData, not ContentData2, so logs show that label.
     */
    override fun toString(): String {
        return "ContentData(id=$id, url=$url, contentType=$contentType, duration=$duration, title=$title, description=$description)"
    }
}
