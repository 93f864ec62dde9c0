/*
 * Compound view that shows the days, hours and minutes left until a start time. It inflates its
 * own layout into itself and keeps two lists of its text views. With those lists, setSize can
 * restyle digits and dividers separately from labels, and setText writes zero-padded values. The
 * lists are filled in the constructor, so setSize can be called any time after construction.
 */
package com.cyvobex.ui_core.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ui_core.util.dpToPxWithContext
import java.util.Calendar
import timber.log.Timber

class CounterView : ConstraintLayout {
    /**
     * Digit and divider views, sized together.
     */
    private lateinit var counterTextViews: List<TextView>
    /**
     * Unit label views, kept smaller than the digits.
     */
    private lateinit var counterLblTextViews: List<TextView>


    /**
     * The only constructor takes an AttributeSet, as used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Integer division drops leftover seconds: 93,784 s gives 1 day and a remainder of 7,384 s, so
     * 2 hours and 3 minutes. A negative input gives parts that are zero or negative, since Kotlin
     * division truncates toward zero.
     */
    private fun splitDuration(seconds: Long): Triple<Long, Long, Long> {
        val secondsInDay = 60 * 60 * 24L
        val days = seconds / secondsInDay
        val daysRemainder = seconds % secondsInDay
        val secondsInHours = 60 * 60
        val hours = daysRemainder / secondsInHours
        val minutes = daysRemainder % secondsInHours / 60

        Timber.d("days: $days ,hours: $hours ,minutes: $minutes")

        return Triple(days, hours, minutes)

    }

    private fun initViews() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {
            inflate(LayoutRes.view_counter,
                this@CounterView, true)
        }

        counterTextViews = listOf<TextView>(
            findViewById<TextView>(IdRes.tvDays),
            findViewById<TextView>(IdRes.tvHours),
            findViewById<TextView>(IdRes.tvMinutes),
            findViewById<TextView>(IdRes.tvDivider1),
            findViewById<TextView>(IdRes.tvDivider2),
        )

        counterLblTextViews = listOf<TextView>(
            findViewById<TextView>(IdRes.tvDaysLbl),
            findViewById<TextView>(IdRes.tvHoursLbl),
            findViewById<TextView>(IdRes.tvMinutesLbl),
        )

    }

    /**
     * Each size sets fixed sp text sizes and equal padding on all four sides; for NORMAL, digits
     * get 18 sp, labels 8 sp and padding 8 dp.
     */
    fun setSize(size: LiveCardView.Size) {
        when (size) {
            LiveCardView.Size.SMALL -> {
                counterTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }

                counterLblTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6f)
                }

                6.dpToPxWithContext(context).also { padding ->
                    setPadding(padding, padding, padding, padding)
                }
            }
            LiveCardView.Size.NORMAL -> {
                counterTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }

                counterLblTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                }

                8.dpToPxWithContext(context).also { padding ->
                    setPadding(padding, padding, padding, padding)
                }
            }
            LiveCardView.Size.LARGE -> {
                counterTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                }

                counterLblTextViews.forEach { tv ->
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }

                10.dpToPxWithContext(context).also { padding ->
                    setPadding(padding, padding, padding, padding)
                }
            }
        }
    }

    /**
     * startTime is read as epoch seconds, since it is subtracted from the current time in
     * milliseconds divided by 1000. Each part is shown with %02d, so 3 becomes "03", while 100
     * days or more shows all digits.
     */
    fun setText(startTime: Long){

        Timber.d("updateText called!")

        val timeStampInSec = Calendar.getInstance().timeInMillis / 1000

        val timeDiff = startTime - timeStampInSec

        val (days, hours, minutes) = splitDuration(timeDiff)

        findViewById<TextView>(IdRes.tvDays).apply {
            text = String.format("%02d", days)
        }

        findViewById<TextView>(IdRes.tvHours).apply {
            text = String.format("%02d", hours)
        }

        findViewById<TextView>(IdRes.tvMinutes).apply {
            text = String.format("%02d", minutes)
        }
    }

    companion object
}
