/*
 * Passes a video's progress fraction to a listener when it lies strictly between 0.1 and 0.9, and
 * asks the listener to remove the video otherwise; a value of exactly 0 is ignored.
 */
package com.cyvobex.ott.player.kaltura.audioplayer.progress

/**
 * Tracks playback progress.
 */
open class ProgressTracker {

    interface ProgressListener {
        fun onProgress(videoId: String, progress: Float)
        fun remove(videoId: String)
    }

    open fun updateProgress(videoId: String, progress: Float, position: Long, action: ProgressListener) {
        if (progress == 0f) return

        // Only progress strictly between 0.1 and 0.9 is kept
        if (progress > 0.1 && progress < 0.9) {
            action.onProgress(videoId, progress)
        } else {
            action.remove(videoId)
        }
    }
}
