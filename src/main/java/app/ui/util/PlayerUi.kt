/*
 * Assorted player UI helpers: a Cast session-start hook, positioning of a seek-preview view, dp
 * conversion, and millisecond/date formatting.
 */
package app.ui.util

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Adds SessionListener for SessionManager
 *
 * @param listener function to be called on event
 */
fun SessionManager.addSessionListener(listener: (SessionManagerListener<Session>) -> Unit) {
    // Only onSessionStarted forwards; the listener object itself is passed so the caller can
    // remove it later.
    addSessionManagerListener(object : SessionManagerListener<Session> {
        override fun onSessionStarted(session: Session?, sessionId: String?) {
            listener(this)
        }

        override fun onSessionStarting(session: Session?) {}

        override fun onSessionResuming(session: Session?, sessionId: String?) {}
        override fun onSessionStartFailed(session: Session?, error: Int) {}
        override fun onSessionResumed(session: Session?, wasSuspended: Boolean) {}

        override fun onSessionEnding(session: Session?) {}

        override fun onSessionEnded(session: Session?, error: Int) {}
        override fun onSessionResumeFailed(session: Session?, error: Int) {}
        override fun onSessionSuspended(session: Session?, reason: Int) {}
    })
}

/**
 * Returns the logger tree tagged "DevTag"
 */
fun devLogger(): timber.log.Timber.Tree = timber.log.Timber.tag("DevTag")

/**
 * Returns the X at which previewLayout centers over the thumb, clamped to stay inside its
 * container.
 */
fun AppCompatSeekBar.computePreviewX(previewLayout: View): Float {
    val containerView = previewLayout.parent as ViewGroup
    val containerLp = previewLayout.layoutParams as ViewGroup.MarginLayoutParams
    // A max of 0 makes this NaN or infinite, and the clamping comparisons do not catch NaN.
    val progressPercentage = progress.toFloat() / max
    val leftEdge = previewLayout.left.toFloat()
    val rightEdge = (containerView.width - containerLp.rightMargin - previewLayout.width).toFloat()
    // Inset by thumbOffset so 0% and 100% match the thumb's travel, not the bar ends.
    val leftBound = x + thumbOffset
    val rightBound = x + width - thumbOffset
    // Example: x 0, width 1000, thumbOffset 20, progress 50/100 gives 20 + 0.5 × 960 = 500; a
    // 200-wide preview centers at 400.
    val progressInLayout = leftBound + progressPercentage * (rightBound - leftBound)
    val centeredProgressPos = progressInLayout - previewLayout.width / 2f
    return when {
        centeredProgressPos < leftEdge -> leftEdge
        centeredProgressPos > rightEdge -> rightEdge
        else -> centeredProgressPos
    }
}

/**
 * Uses the system display density and truncates, e.g. 3 dp at density 2.625 gives 7.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Converts milliseconds to hours
 */
fun Long.msToHours(): Long = (this / 1000 / 3600)

/**
 * Gets minute for hour from long ms value
 */
fun Long.msToMinuteOfHour(): Long = (this / 1000 / 60 % 60)

/**
 * Gets HH:mm text clock time based on long ms value
 */
fun Long.formatClock(): String {
    // Formatted in the device's default time zone.
    return SimpleDateFormat("HH:mm", Locale.US).format(Date(this))
}

/**
 * Gets hh:mm:ss text clock duration based on long ms value
 */
fun Long.formatDuration(): String {
    // Adding 500 rounds to the nearest second: 59,500 ms becomes "01:00", 3,725,000 ms becomes
    // "1:02:05".
    val totalSeconds = (this + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = (totalSeconds / 60) % 60
    val hours = totalSeconds / 3600

    return if (hours > 0) {
        String.format(
            Locale.ENGLISH, "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
    } else {
        String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }
}

fun Date.addDays(days: Int): Date {
    // Calendar uses the default time zone; negative days move backwards.
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.DAY_OF_YEAR, days)
    return cal.time
}

/**
 * Scales the value down by 2^23 (8388608)
 */
fun Float.normalizeSample() = this / 8388608
