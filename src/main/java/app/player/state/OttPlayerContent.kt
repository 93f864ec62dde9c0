/*
 * Parcelable description of one playable item: its text, thumbnails, stream details, flags and
 * plan state. Parcelize builds the Parcel code from the primary constructor, so every listed
 * property is written and read back, and contentState must be a Parcelable PlanContentBase
 * subtype.
 */
package app.player.state

import android.os.Parcelable
import app.model.ContentType2
import app.model.StreamFormat
import kotlinx.parcelize.Parcelize

/**
 * Nullable fields may be absent; the rest must be supplied whenever an instance is built.
 */
@Parcelize
data class OttPlayerContent(
    val id: String,
    val title: String,
    val description: String,
    val contentState: PlanContentBase,
    val wideThumbnail: String?,
    val portraitThumbnail: String?,
    val featuredThumbnail: String?,
    val videoType: ContentType2,
    val streamType: StreamFormat,
    val duration: Long,
    val kalturaEntryId: String,
    val streamUrl: String,
    val playOverWifiOnly: Boolean,
    val isDownloaded: Boolean,
    val isExternalContent: Boolean,
    val adUrl: String?,
    val channelId: String?
) : Parcelable
