/*
 * Firestore-mapped viewing-progress record stored under snake_case field names. The empty
 * constructor lets Firestore create instances before it sets their properties.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName
import java.util.Date

@Keep
class ContinueWatching() : Comparable<ContinueWatching> {
    /** In seconds */
    @get:PropertyName(value = "watch_time")
    @set:PropertyName(value = "watch_time")
    var watchTime: Long = 0
    @get:PropertyName(value = "video_id")
    @set:PropertyName(value = "video_id")
    var videoId: String? = null
    @get:PropertyName(value = "view_percentage")
    @set:PropertyName(value = "view_percentage")
    var percentage: Float? = 0f

    constructor(videoId: String, percentage: Float, watchTime: Date) : this() {
        this.videoId = videoId
        this.percentage = percentage
        // Converts milliseconds to whole seconds with truncating division, so 90_500 ms is stored
        // as 90.
        this.watchTime = watchTime.time/1000
    }

    /**
     * Orders by descending watchTime, so sorting puts the latest entry first; equal times compare
     * as 0.
     */
    override fun compareTo(other: ContinueWatching): Int {
        return when {
            this.watchTime > other.watchTime -> -1
            this.watchTime == other.watchTime -> 0
            else -> 1
        }
    }
}
