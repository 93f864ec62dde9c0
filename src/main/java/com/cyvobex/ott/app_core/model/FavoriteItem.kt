/*
 * Firestore-mapped favourite entry, identified by its video id and stamped with the time it was
 * added, in seconds.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName
import java.util.Date

@Keep
class FavoriteItem() : Comparable<FavoriteItem> {
    @get:PropertyName(value = "video_id")
    @set:PropertyName(value = "video_id")
    var videoId: String? = null
    @get:PropertyName(value = "added_time")
    @set:PropertyName(value = "added_time")
    var addedTime: Long = 0L

    constructor(videoId: String, addedTime: Date) : this() {
        this.videoId = videoId
        this.addedTime = addedTime.time/1000
    }

    /**
     * Equality and hashCode use only videoId, so a set keeps one entry per video whatever its
     * addedTime; two null ids count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FavoriteItem && other.videoId == this.videoId
    }

    override fun hashCode(): Int {
        return videoId?.hashCode() ?: 0
    }

    /**
     * Sorts newest first, so an addedTime of 200 comes before 100.
     */
    override fun compareTo(o: FavoriteItem): Int {
        return when {
            this.addedTime > o.addedTime -> -1
            this.addedTime == o.addedTime -> 0
            else -> 1
        }
    }
}
