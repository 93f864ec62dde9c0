/*
 * Decodes drawable resources downsampled toward a requested size, and scales a colour's
 * brightness. Decoding reads only the bounds first, picks a power-of-two sample factor, and then
 * decodes again with that factor.
 */
package com.cyvobex.ott.player.kaltura.audioplayer.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import kotlin.math.min
import kotlin.math.roundToInt

private fun calculateInSampleSize(
    options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int,
): Int {
    var inSampleSize = 1
    val (height, width) = options.run { this.outHeight to this.outWidth }
    if (height > reqHeight || width > reqWidth) {
        val halfHeight = height / 2
        val halfWidth = width / 2

        // The factor doubles while both half dimensions, divided by it, still meet the request.
        // For a 2000-wide, 1000-high image requested at 500x250, the halves are 1000x500, factors
        // 1 and 2 pass, and the loop ends at 4.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}


fun decodeSampledResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
    return BitmapFactory.Options().run {
        // Do not need to decode the bitmap first, just read the bounds
        inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, this)
        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
        inJustDecodeBounds = false
        BitmapFactory.decodeResource(res, resId, this)
    }
}


/**
 * Scale the RGB components of a color by a factor.
 */
fun scaleColor(color: Int, factor: Float): Int {
    val alpha = Color.alpha(color)
    val red = (Color.red(color) * factor).roundToInt()
    val green = (Color.green(color) * factor).roundToInt()
    val blue = (Color.blue(color) * factor).roundToInt()
    // Alpha is kept, and each channel is rounded and then capped at 255, so a factor of 1.5 turns
    // red 200 into 255.
    return Color.argb(alpha, min(red, 255), min(green, 255), min(blue, 255))
}
