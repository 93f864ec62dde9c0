/*
 * Turns player content into a DownloadRecord, converting the stream format to a numeric code and
 * stamping the current time.
 */
package app.player.state.mapping

import app.model.StreamFormat
import app.player.state.OttPlayerContent
import com.cyvobex.ott.app_core.exception.DownloadRecord
import java.util.Date

class CacheEntryMapper {

    companion object {

        /**
         * Exhaustive when over StreamFormat, so a new enum value will not compile until it is
         * given a code; UNSUPPORTED maps to -1.
         */
        private fun streamTypeToCode(format: StreamFormat): Int =
            when (format) {
                StreamFormat.UNSUPPORTED -> -1
                StreamFormat.SINGLE_FILE -> 7
                StreamFormat.HLS -> 4
                StreamFormat.HLS_LIVE -> 1
                StreamFormat.DRM_WV -> 2
                StreamFormat.DASH -> 3
            }

        fun toEntry(content: OttPlayerContent): DownloadRecord {
            // Date() records the moment of mapping, not anything taken from the content.
            val cacheEntry =
                DownloadRecord(content.id,
                    content.kalturaEntryId,
                    content.streamUrl,
                    streamTypeToCode(content.streamType),
                    content.title,
                    content.description,
                    content.duration.toInt(),
                    Date())
            return cacheEntry
        }
    }
}
