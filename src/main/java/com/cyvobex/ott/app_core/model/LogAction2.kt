/*
 * Records one player event: its state, a cached flag, watched and buffered seconds, and downloaded
 * megabytes.
 */
package com.cyvobex.ott.app_core.model

data class LogAction2(
    val isCached: Int,
    val state: LogActionType,
    val watchedSeconds: Int,
    val bufferedSeconds: Int,
    val downloadedMegaBytes: Float
) {
    /**
     * The printed label is LogAction rather than the class name.
     */
    override fun toString(): String {
        return "LogAction(isCached=$isCached, state=$state, watchedSeconds=$watchedSeconds, " +
                "bufferedSeconds=$bufferedSeconds, downloadedMegaBytes=$downloadedMegaBytes)"
    }
}
