/*
 * Kinds of content; the continue-watching tracker only tracks VIDEO.
 */
package app.model

enum class ContentType2 {
    VIDEO,
    LIVE,
    SERIES,
    CHANNEL,
    AUDIO
}
