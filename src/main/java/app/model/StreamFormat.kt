/*
 * Enumerates stream delivery formats, with UNSUPPORTED for anything not handled.
 */
package app.model

enum class StreamFormat {
    UNSUPPORTED,
    SINGLE_FILE,
    HLS,
    HLS_LIVE,
    DRM_WV,
    DASH
}
