package com.cyvobex.ott.app_core.util

import android.graphics.drawable.GradientDrawable

object GradientDrawableFactory {

    /**
     * Creates a rounded rectangle drawable with a solid color.
     *
     * @param cornerRadius The radius of the corners in pixels.
     * @param color The solid color fill.
     * @return A configured [GradientDrawable].
     */
    @JvmStatic
    fun createRoundedDrawable(cornerRadius: Float, color: Int): GradientDrawable {
        // Each call returns a new instance, so changing one drawable does not affect the others.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(color)
        }
    }
}
