/*
 * Records resume points for on-demand videos through UserAccountManager and reads them back.
 * saveProgress keeps a progress fraction only while it lies between 10% and 90% and otherwise
 * drops the entry. After either change it sends a local broadcast so that screens can refresh.
 * getSavedProgress looks the content id up in the stored list. Both methods pass through the same
 * trackability check, so planned content and non-VIDEO types are never written or read.
 */
package app.player2

import android.content.Context
import android.content.Intent
import app.model.ContentType2
import app.player.state.OttPlayerContent
import app.player.state.PlannedContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import timber.log.Timber

class ContinueWatchingTrackerImpl(private val context: Context, private val userInfoController: UserAccountManager) : ContinueWatchingTracker {

    private var enabled = true

    companion object {
        private const val WATCH_END_VALUE = 0.9f
        private const val WATCH_START_VALUE = 0.1f
    }

    override var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    /**
     * Turning tracking off makes saves do nothing and reads return 0.
     */
    private fun isTrackable(content: OttPlayerContent): Boolean {
        return isEnabled
                && content.contentState !is PlannedContent
                && content.videoType == ContentType2.VIDEO
    }

    override fun saveProgress(content: OttPlayerContent, progressDec: Float) {
        if (!isTrackable(content)) return

        // Both bounds are inclusive: 0.1 and 0.9 keep the entry, while 0.05 or 0.95 remove it.
        if (progressDec in WATCH_START_VALUE..WATCH_END_VALUE) {
            Timber.d("[ContinueWatching] adding video, percent = $progressDec")
            userInfoController.addContinueWatching(content.id, progressDec)
        } else {
            Timber.d("[ContinueWatching] removing video, percent = $progressDec")
            userInfoController.removeContinueWatching(content.id)
        }
        // broadcast a refresh request
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(
                "action_refresh_activity"
            )
        )
    }

    override fun getSavedProgress(content: OttPlayerContent): Float {
        var continueFromWhereLeft = 0.0f
        if (isTrackable(content)) {
            // Only the first entry with a matching id is used, and no match gives 0.
            continueFromWhereLeft = userInfoController.getAllContinueWatchingList()
                .firstOrNull { it.videoId == content.id }
                ?.percentage
                ?: 0.0f
        }
        Timber.d("[ContinueWatching] continue from where left off at percent = $continueFromWhereLeft")
        return continueFromWhereLeft
    }

}
