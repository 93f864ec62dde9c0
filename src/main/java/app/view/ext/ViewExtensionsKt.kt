/*
 * Small Android view helpers: visibility setters, inflation without attaching, px-to-dp conversion
 * and a setTextAppearance that works across API levels.
 */
package app.view.ext

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * Visibility helpers
 */
fun View.setGone() {
    // GONE removes the view from layout, while INVISIBLE keeps its space.
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Layout inflation helper
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int): View {
    // Passing false with the parent applies the parent's layout params but leaves adding the view
    // to the caller.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Unit conversion
 */
fun pxToDp(px: Int, context: Context): Int {
    // The division gives a Float, and toInt truncates it. For example, 300 px at density 2.75
    // gives 109.09, which becomes 109.
    return (px / context.resources.displayMetrics.density).toInt()
}

/**
 * Compatibility helpers
 */
fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    // Below API 23 only the overload that takes a Context exists, so that overload is used there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        setTextAppearance(context, resId)
    } else {
        setTextAppearance(resId)
    }
}
