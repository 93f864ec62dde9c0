/*
 * Plays Lottie animations and uses the view's tag to remember which raw resource is loaded, so
 * repeated calls with the same resource do not reload it.
 */
package com.cyvobex.ott.app_core.util

import android.animation.Animator
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView

object LottieAnimationHelper  {
    @JvmStatic
    fun playAnimation(animationView: LottieAnimationView) {
        animationView.playAnimation()
    }

    @JvmStatic
    fun setAnimationIfChanged(animationView: LottieAnimationView, rawRes: Int) {
        // When the resource differs from the tagged one, it is loaded, set to loop indefinitely
        // and started; a matching tag leaves the running animation untouched.
        if (animationView.tag == null || animationView.tag != rawRes) {
            animationView.tag = rawRes
            animationView.setAnimation(rawRes)
            animationView.repeatCount = ValueAnimator.INFINITE
            animationView.playAnimation()
        }
    }

    @JvmStatic
    fun playAnimationWithCallback(animationView: LottieAnimationView, rawRes: Int, callback: () -> Unit){
        if (animationView.tag == null || animationView.tag != rawRes) {
            animationView.tag = rawRes
            animationView.setAnimation(rawRes)

            // The listener is added only when the resource changes and stays attached, so the
            // callback runs each time the animation ends, including later plays started below.
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) = Unit
                override fun onAnimationCancel(animator: Animator) = Unit
                override fun onAnimationRepeat(animator: Animator) = Unit

                override fun onAnimationEnd(animator: Animator) {
                    callback()
                }
            })
        }
        // Starts playback on every call, even when the resource was already loaded.
        animationView.playAnimation()
    }
}
