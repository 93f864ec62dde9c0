/*
 * Overlay that shows a countdown to a live item's start, a live badge, or nothing. bind stores the
 * start, end and name, applies one of three sizes to the badge and the nested CounterView, then
 * picks the state from the current minute. While counting down, or while live with an end set, a
 * one-minute CountDownTimer re-runs that choice when it finishes, so the view changes state by
 * itself. Attaching re-runs the choice, while detaching or removing a child cancels the timer.
 * Start and end are compared as epoch seconds.
 */
package com.cyvobex.ui_core.custom

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.Dimens
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ui_core.util.dpToPxWithContext
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.setStartDrawable
import com.cyvobex.ui_core.util.show
import java.util.Calendar
import timber.log.Timber

class LiveCardView : ConstraintLayout {

    /**
     * Divided by 60 to get minutes, so despite the name it holds epoch seconds; the same goes for
     * endMillis.
     */
    private var startMillis: Long = 0
    /**
     * 0 means no end: the live badge then stays with no timer, and refreshVisibility never hides
     * the view.
     */
    private var endMillis: Long = 0
    /**
     * Used only in log messages.
     */
    private var contentName: String = "NON"
    /**
     * At most one pending timer; startCountdown cancels the old one before replacing it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Also passed to CounterView.setSize, so both views follow the same size.
     */
    enum class Size {
        SMALL,
        NORMAL,
        LARGE
    }

    /**
     * Both constructors inflate the layout into this view so findViewById can find the badge and
     * counter.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout()
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }


    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    private fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {
            inflate(LayoutRes.view_live_card, this@LiveCardView, true)
        }
    }

    /**
     * Duration and interval are both 60,000 ms, so onTick does nothing and the only effect is
     * onFinish re-running refreshVisibility a minute later.
     */
    private fun startCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(1_000 * 60, 1_000 * 60) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                refreshVisibility()
            }

        }.start()
    }

    /**
     * Example in minutes: now 1000 and start 1005 gives the counter. Start 995 and end 1010 gives
     * the badge and a recheck in a minute. End 1000 hides the view, since now is not before it.
     * Before bind, start and end are 0, so an attached view shows the badge.
     */
    private fun refreshVisibility() {

        val nowMinutes: Long = Calendar.getInstance().timeInMillis / 60_000
        val startMinutes: Long = startMillis / 60
        val endMinutes: Long = endMillis / 60

        if (nowMinutes < startMinutes) {
            Timber.d("[$contentName] Counter")

            visibility = View.VISIBLE
            findViewById<CounterView>(IdRes.counterView).show()
            findViewById<TextView>(IdRes.tvLiveBadge).hide()
            // The counter also reads startMillis as seconds, and the timer started next refreshes
            // its minutes every 60 s until the start is reached.
            findViewById<CounterView>(IdRes.counterView).setText(startMillis)
            startCountdown()
            return
        }

        // No end time: no timer is started, so this state stays until bind or reattachment runs
        // the check again.
        if (endMillis == 0L) {
            Timber.d("[$contentName] Live Badge")
            visibility = View.VISIBLE
            findViewById<TextView>(IdRes.tvLiveBadge).show()
            findViewById<CounterView>(IdRes.counterView).hide()
        } else {

            if(nowMinutes >= endMinutes){
                Timber.d("[$contentName] Hide Everything")
                visibility = View.GONE
            } else {
                Timber.d("[$contentName] Live Badge")
                visibility = View.VISIBLE
                findViewById<TextView>(IdRes.tvLiveBadge).show()
                findViewById<CounterView>(IdRes.counterView).hide()
                startCountdown()
            }
        }
    }




    /**
     * The three branches differ only in resource names and the counter's bottom margin, which is
     * 6, 10 or 30 dp.
     */
    private fun setSize(size: Size) {
        val typedValue = TypedValue()
        when (size) {
            Size.SMALL -> {
                // Here and in the other branches, the float of the resolved resource value is
                // applied to the badge text as sp.
                context.resources.getValue(Dimens.live_badge_small_text_size, typedValue, true)
                findViewById<TextView>(IdRes.tvLiveBadge).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    typedValue.float
                )

                // Inside apply, this is the left padding, passed first to setPadding.
                context.resources.getDimensionPixelSize(Dimens.live_badge_small_padding_left).apply {
                    val right = context.resources.getDimensionPixelSize(Dimens.live_badge_small_padding_right)
                    val top = context.resources.getDimensionPixelSize(Dimens.live_badge_small_padding_top)
                    val bottom = context.resources.getDimensionPixelSize(Dimens.live_badge_small_padding_bottom)
                    findViewById<TextView>(IdRes.tvLiveBadge).setPadding(this, top, right, bottom)
                }

                findViewById<CounterView>(IdRes.counterView).setBackgroundResource(DrawableRes.bg_counter_small)

                findViewById<CounterView>(IdRes.counterView).apply {
                    // Casts to ConstraintLayout.LayoutParams, so the counter must sit directly in
                    // a ConstraintLayout; only the bottom margin changes, and setLayoutParams then
                    // requests a layout with it.
                    val layoutParams = (layoutParams as LayoutParams)
                    6.dpToPxWithContext(context).also { pxSize ->
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            layoutParams.topMargin,
                            layoutParams.rightMargin,
                            pxSize
                        )
                    }

                    setLayoutParams(layoutParams)
                }

                findViewById<TextView>(IdRes.tvLiveBadge).setStartDrawable(DrawableRes.ic_live_small)
            }
            Size.NORMAL -> {
                context.resources.getValue(Dimens.live_badge_normal_text_size, typedValue, true)
                findViewById<TextView>(IdRes.tvLiveBadge).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    typedValue.float
                )


                context.resources.getDimensionPixelSize(Dimens.live_badge_normal_padding_left).apply {
                    val right = context.resources.getDimensionPixelSize(Dimens.live_badge_normal_padding_right)
                    val top = context.resources.getDimensionPixelSize(Dimens.live_badge_normal_padding_top)
                    val bottom = context.resources.getDimensionPixelSize(Dimens.live_badge_normal_padding_bottom)
                    findViewById<TextView>(IdRes.tvLiveBadge).setPadding(this, top, right, bottom)
                }

                findViewById<CounterView>(IdRes.counterView).setBackgroundResource(DrawableRes.bg_counter_normal)

                findViewById<CounterView>(IdRes.counterView).apply {

                    val layoutParams = (layoutParams as LayoutParams)
                    10.dpToPxWithContext(context).also { pxSize ->
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            layoutParams.topMargin,
                            layoutParams.rightMargin,
                            pxSize
                        )
                    }
                    setLayoutParams(layoutParams)
                }

                findViewById<TextView>(IdRes.tvLiveBadge).setStartDrawable(DrawableRes.ic_live_normal)
            }
            Size.LARGE -> {
                context.resources.getValue(Dimens.live_badge_large_text_size, typedValue, true)
                findViewById<TextView>(IdRes.tvLiveBadge).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    typedValue.float
                )

                context.resources.getDimensionPixelSize(Dimens.live_badge_large_padding_left).apply {
                    val right = context.resources.getDimensionPixelSize(Dimens.live_badge_large_padding_right)
                    val top = context.resources.getDimensionPixelSize(Dimens.live_badge_large_padding_top)
                    val bottom = context.resources.getDimensionPixelSize(Dimens.live_badge_large_padding_bottom)
                    findViewById<TextView>(IdRes.tvLiveBadge).setPadding(this, top, right, bottom)
                }

                findViewById<CounterView>(IdRes.counterView).setBackgroundResource(DrawableRes.bg_counter_large)

                findViewById<CounterView>(IdRes.counterView).apply {
                    val layoutParams = (layoutParams as LayoutParams)
                    30.dpToPxWithContext(context).also { pxSize ->
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            layoutParams.topMargin,
                            layoutParams.rightMargin,
                            pxSize
                        )
                    }
                    setLayoutParams(layoutParams)
                }

                findViewById<TextView>(IdRes.tvLiveBadge).setStartDrawable(DrawableRes.ic_live_large)
            }
        }

        // Runs after the branch so the counter's text sizes and padding match the badge size.
        findViewById<CounterView>(IdRes.counterView).setSize(size)
    }


    /**
     * Fields are set before setSize and refreshVisibility because refreshVisibility reads them.
     */
    fun bind(contentName: String, startMillis: Long, endMillis: Long,size: Size) {
        this.startMillis = startMillis
        this.endMillis = endMillis
        this.contentName = contentName
        setSize(size)
        refreshVisibility()
    }

    /**
     * Reattaching re-runs the state choice, which restarts the timer cancelled on detach when the
     * current state needs one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("[$contentName] onAttachedToWindow")

        refreshVisibility()
    }

    /**
     * Cancels the pending timer so onFinish does not run for a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.d("[$contentName] onDetachedFromWindow")
        cancelTimer()
    }

    /**
     * Also cancels the timer whenever a child view is removed from this layout.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        Timber.d("[$contentName] onViewRemoved")
        cancelTimer()
    }


}
