/*
 * Fade-in and fade-out helpers for views built on AlphaAnimation. Showing makes the view visible
 * before animating. Hiding changes visibility only when the animation ends, so the view stays
 * drawn while it fades.
 */
package app.ui.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

fun showWithAnimation(view: View, animation: Animation) {
    // Already visible views are left alone, so repeated fadeIn calls do not restart the fade.
    if (view.visibility == View.VISIBLE)
        return
    view.clearAnimation()
    // Reset so a reused Animation instance plays again from its start.
    animation.reset()
    animation.startTime = 0
    view.visibility = View.VISIBLE
    view.startAnimation(animation)
}

fun animateToVisibility(
    view: View,
    animation: Animation,
    visibility: Int,
    endAction: (() -> Unit)?
) {
    // Even when the view already has the target visibility, the running animation is cleared and
    // the new one still plays.
    if (view.visibility == visibility) {
        view.clearAnimation()
    }
    animation.reset()
    animation.startTime = 0
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // Applied on end; e.g. fadeOut sets GONE only after the alpha reaches 0, then runs
            // endAction.
            view.visibility = visibility
            endAction?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
    view.startAnimation(animation)
}

fun View.fadeIn(duration: Int) {
    val anim = createFadeAnimation(0f, 1f, duration)
    showWithAnimation(this, anim)
}

fun View.fadeOut(duration: Int, endAction: (() -> Unit)? = null) {
    val anim = createFadeAnimation(1f, 0f, duration)
    animateToVisibility(this, anim, View.GONE, endAction)
}

/**
 * duration is in milliseconds and widened to Long for the Animation API.
 */
fun createFadeAnimation(fromAlpha: Float, toAlpha: Float, duration: Int): Animation {
    val anim = AlphaAnimation(fromAlpha, toAlpha).apply {
        interpolator = FastOutSlowInInterpolator()
        this.duration = duration.toLong()
    }
    return anim
}
