/*
 * Enumerates content kinds: unknown, video, live video, channel, series and audio.
 */
package com.cyvobex.ott.app_core.model

enum class ContentType2 {
    UNKNOWN,
    VIDEO,
    LIVE_VIDEO,
    CHANNEL,
    SERIES,
    AUDIO
}
