/*
 * Provides a rating bar that rebuilds its progress drawable so each star image repeats across the
 * row instead of stretching. At construction the inherited drawable is converted recursively.
 * Wrappers get their inner drawable converted, and layers are rebuilt with their ids kept. Bitmaps
 * become rounded shapes painted with a repeating shader, and any other drawable is first drawn
 * into a bitmap. Layers whose id is progress or secondaryProgress are wrapped in a left-anchored
 * horizontal clip, so the level the rating bar sets reveals part of the row. The first bitmap met
 * is cached and drives the width in onMeasure.
 */
package com.cyvobex.ui_core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.graphics.drawable.DrawableWrapper
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.graphics.drawable.toDrawable
import app.base.ui.AttrIds

/**
 * AppCompatRatingBar with custom implementation converts drawables into compatible drawables
 * before loads them in progress drawable.
 */
class CustomRatingBar
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = AttrIds.ratingBarStyle) :
    AppCompatRatingBar(context, attrs, defStyleAttr) {

    // Declared before init, whose conversion sets it; a later initializer would reset it to null.
    private var cachedBitmap: Bitmap? = null

    init {
        // The cast holds only when the theme's progress drawable is a LayerDrawable, since that
        // branch is the one that returns a new LayerDrawable.
        progressDrawable =
            convertDrawable(progressDrawable, false) as LayerDrawable
    }

    private fun toBitmapDrawable(drawable: Drawable): BitmapDrawable {
        // The bitmap is two pixels wider than the drawable, which leaves a transparent gap after
        // each star when tiled; a 24x24 drawable yields a 26x24 tile.
        return Bitmap.createBitmap(
            drawable.intrinsicWidth + 2,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        ).apply {
            Canvas(this).also {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(it)
            }
        }.toDrawable(resources)
    }

    private fun convertDrawable(drawable: Drawable, clip: Boolean): Drawable {
        return when (drawable) {
            is DrawableWrapper -> {
                drawable.apply {
                    wrappedDrawable?.let { current ->
                        wrappedDrawable = convertDrawable(current, clip)
                    }
                }
            }

            is LayerDrawable -> run {
                val numberOfLayers = drawable.numberOfLayers
                val drawables = Array(numberOfLayers) {
                    val id = drawable.getId(it)
                    convertDrawable(
                        drawable.getDrawable(it),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress
                    )
                }

                LayerDrawable(drawables).apply {
                    for (i in 0 until numberOfLayers) {
                        setId(i, drawable.getId(i))
                    }
                }
            }
            is BitmapDrawable -> {
                val tileBitmap = drawable.bitmap
                // Only the first bitmap is kept, so if star images differ in width, onMeasure uses
                // the first one converted.
                if (cachedBitmap == null) cachedBitmap = tileBitmap

                ShapeDrawable(drawableShape).apply {
                    // REPEAT along x and CLAMP along y let one star bitmap fill the whole row.
                    paint.shader = BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                    paint.colorFilter = drawable.paint.colorFilter
                }.let {
                    if (clip) ClipDrawable(it, Gravity.LEFT, ClipDrawable.HORIZONTAL) else it
                }
            }
            else -> convertDrawable(toBitmapDrawable(drawable), clip)
        }
    }

    private val drawableShape: Shape
        get() {
            // The eight values are x and y radii for the four corners, each 5 pixels; a new shape
            // is built on every read.
            val radii = floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
            return RoundRectShape(radii, null, null)
        }

    @Synchronized
    override fun onMeasure(width: Int, height: Int) {
        super.onMeasure(width, height)

        // The requested width is tile width times numStars: 26 px tiles and 5 stars ask for 130
        // px, reconciled with the parent's spec. Height stays as measured by super, and with no
        // cached bitmap the super result stands.
        cachedBitmap?.let { bitmap ->
            setMeasuredDimension(
                resolveSizeAndState(bitmap.width * numStars, width, 0),
                measuredHeight
            )
        }
    }
}
