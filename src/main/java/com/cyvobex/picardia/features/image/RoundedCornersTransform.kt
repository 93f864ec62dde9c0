/*
 * A Glide BitmapTransformation that draws the source through a shader into a rounded rectangle.
 * equals, hashCode and updateDiskCacheKey all depend on radius and margin, so Glide caches each
 * combination separately.
 */
package com.cyvobex.picardia.features.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the image's corners by radius pixels, after insetting it by margin pixels on every side
 * (the inset shows as transparent).
 */
class RoundedCornersTransform(private val radius: Int, private val margin: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored; the result keeps the source's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // pool.get, unlike getDirty, returns a cleared bitmap, so pixels outside the rounded
        // rectangle stay transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // A 100×80 image with margin 4 draws into the rectangle (4, 4, 96, 76).
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius:$margin".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransform && other.radius == radius && other.margin == margin

    /**
     * Radius 8 and margin 2 add 8002 to the ID hash, and equal transforms always hash alike.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + margin

    private companion object {
        const val ID = "com.cyvobex.picardia.features.image.RoundedCornersTransform:"
    }
}
