/*
 * Holds extension helpers shared by UI code: text callbacks, tinting, truncation, theme and locale
 * lookup, dp conversion, visibility, inflation and navigation. NavItem ids are mapped both to the
 * fragment shown for a menu entry and to its placeholder drawable, and each mapping has a fallback
 * for unknown ids. The helpers hold no state and act on the receiver or arguments passed in.
 */
package com.cyvobex.ui_core.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import app.base.ui.DrawableIds
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.fragments.SubMenuFragment
import java.util.Locale
import timber.log.Timber

/**
 * Only afterTextChanged is forwarded. The watcher is returned so the caller can pass it to
 * removeTextChangedListener later.
 */
inline fun TextView.addAfterTextChangedListener(crossinline afterTextChanged: (String) -> Unit): TextWatcher {
    val textWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // A null Editable reaches the callback as the string "null", through Kotlin's nullable
            // toString.
            override fun afterTextChanged(editable: Editable?) = afterTextChanged.invoke(editable.toString())
        }

    addTextChangedListener(textWatcher)
    return textWatcher
}

/**
 * Set [color] to the Drawable
 */
fun Drawable.setDrawableColor(
    @ColorInt color: Int
) {
    // Other drawable types, such as bitmaps, are left untouched without error.
    when (this) {
        is ShapeDrawable -> paint.color = color
        is GradientDrawable -> setColor(color)
        is ColorDrawable -> setColor(color)
        else -> Unit
    }
}

/**
 * Null gives an empty string. Longer text keeps maxLength minus paddingLength characters plus the
 * padding: "Hello world" with maxLength 8 becomes "Hello " plus "..", which is "Hello ..".
 */
fun String?.padString(
    maxLength: Int,
    paddingLength: Int = 2,
    paddingCharacter: String = "."
) =
    if (this == null) {
        ""
    } else {
        var value: String = this
        // The comparison is strict, so text exactly maxLength long is returned unchanged.
        if (value.length > maxLength) {
            val builder = StringBuilder(value.take(maxLength - paddingLength))
            builder.append(paddingCharacter.repeat(paddingLength))
            value = builder.toString()
        }
        value
    }

/**
 * Follows references and returns TypedValue.data, such as a color int; openUrlInTab uses it as the
 * toolbar color.
 */
infix fun Context.resolveThemeAttr(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

fun Context.getLocale(): Locale =
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        resources.configuration.locales[0]
    } else {
        resources.configuration.locale
    }

/**
 * Ids 0 and 6 share the tab screen and need a non-null icon, or the !! throws. Id 5 builds a
 * submenu from this item, and unknown ids are logged and get an empty Fragment.
 */
fun NavItem.createFragmentForItem() = when (id) {
    0, 6 -> {
        AppProviders.fragmentProvider.createTabScreen(icon!!, id)
    }

    1 -> {
        AppProviders.fragmentProvider.createAccountFragment()
    }

    5 -> {
        SubMenuFragment.newInstance(this)
    }

    2 -> {
        AppProviders.fragmentProvider.createHelpFragment()
    }

    3 -> {
        AppProviders.fragmentProvider.createProfileScreen()
    }

    4 -> {
        AppProviders.fragmentProvider.createOnboardingScreen(false)
    }

    else -> {
        Timber.d("Type not supported type= $id")
        Fragment()
    }
}

/**
 * Gives a placeholder for each id createFragmentForItem handles: 5 reuses the home image, 4 the
 * profile image, and unknown ids the generic one.
 */
fun NavItem.getPlaceholderRes(): Int {
    return when (id) {
        1 -> DrawableIds.placeholder_account
        0 -> DrawableIds.placeholder_home
        6 -> DrawableIds.placeholder_generic
        3 -> DrawableIds.placeholder_profile
        2 -> DrawableIds.placeholder_support
        5 -> DrawableIds.placeholder_home
        4 -> DrawableIds.placeholder_profile
        else -> DrawableIds.placeholder_generic
    }
}

/**
 * Uses system density instead of a Context and truncates: 10 dp at density 2.625 gives 26.25,
 * returned as 26.
 */
fun Int.dpToPx(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    val px = this * displayMetrics.density
    return px.toInt()
}

/**
 * GONE also frees the view's layout space, unlike makeInvisible, which keeps it.
 */
fun View.hide() {
    visibility = View.GONE
}

fun ViewGroup.inflateView(layoutRes: Int): View {
    // attachToRoot false applies this group's layout params but leaves adding the view to the
    // caller, as RecyclerView adapters require.
    val v = LayoutInflater.from(context).inflate(layoutRes, this, false)
    return v
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun RecyclerView?.refreshAdapter() {
    this?.let {
        // Does nothing when either the view or its adapter is null; otherwise every item is
        // rebound.
        it.adapter?.notifyDataSetChanged()
    }
}

fun TextView.setEndDrawable(
    @DrawableRes drawableRes: Int
) {
    // The int overload takes left, top, right and bottom ids, so the drawable lands on the right
    // and 0 clears the other sides.
    setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        drawableRes,
        0
    )
}

fun TextView.setStartDrawable(
    @DrawableRes drawableRes: Int
) {
    // The Drawable overload takes left, top, right and bottom, so the drawable lands on the left
    // and the nulls clear the other sides.
    setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(context, drawableRes),
        null,
        null,
        null
    )
}

fun TextView.showError(
    @StringRes message: Int
) {
    // Focus comes first so the error popup shows on this field; setting error also shows the
    // framework's error icon.
    requestFocus()
    error = context.getString(message)
}

fun Context.startActivityWithParent(
    parentActivitySourceClass: Class<*>,
    nextIntent: Intent
) {
    // Builds a two-entry back stack: pressing back from nextIntent returns to a new
    // parentActivitySourceClass screen instead of leaving the task.
    val builder = TaskStackBuilder.create(this)
    builder.addNextIntent(Intent(this, parentActivitySourceClass))
    builder.addNextIntent(nextIntent)
    builder.startActivities()
}

fun Int.dpToPxWithContext(context: Context): Int {
    // Same truncating conversion as dpToPx, but it uses the given context's density.
    val px = this * context.resources.displayMetrics.density
    return px.toInt()
}

fun View.show() {
    visibility = View.VISIBLE
}
