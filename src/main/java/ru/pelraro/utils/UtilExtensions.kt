package ru.pelraro.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The color the theme attribute points to.
 */
fun resolveColor(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

/**
 * The drawable the theme attribute points to.
 */
fun resolveDrawable(context: Context, @AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getDrawable(context, value.resourceId) else null
}

/**
 * A size in bytes as the user reads it, e.g. "25 MB".
 */
fun formatSize(bytes: Long): String = FileUtils.formatFileSize(bytes)

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

/**
 * The color between from (ratio 0) and to (ratio 1).
 */
fun interpolateColor(from: Int, to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio)

fun createBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

/**
 * Asks the window to send its insets to the view again.
 */
fun applyWindowInsets(view: View) {
    ViewCompat.requestApplyInsets(view)
}

/**
 * Adds the system bar insets of the given sides to the view's own padding.
 */
fun addInsetsPadding(view: View, left: Boolean = false, top: Boolean = false, right: Boolean = false, bottom: Boolean = false) {
    val sides = listOfNotNull(
        Insets.LEFT.takeIf { left },
        Insets.TOP.takeIf { top },
        Insets.RIGHT.takeIf { right },
        Insets.BOTTOM.takeIf { bottom }
    )
    view.applyInsets(sides.toTypedArray(), false)
}

fun View.applyInsetsPadding(vararg sides: Insets) {
    applyInsets(arrayOf(*sides), false)
}

/**
 * Pads the view by the system bar insets of the given sides, on top of its own padding. With
 * consume the insets are not passed on to the view's children.
 */
fun View.applyInsets(sides: Array<Insets>, consume: Boolean) {
    val initialLeft = paddingLeft
    val initialTop = paddingTop
    val initialRight = paddingRight
    val initialBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            initialLeft + if (Insets.LEFT in sides) bars.left else 0,
            initialTop + if (Insets.TOP in sides) bars.top else 0,
            initialRight + if (Insets.RIGHT in sides) bars.right else 0,
            initialBottom + if (Insets.BOTTOM in sides) bars.bottom else 0
        )
        if (consume) WindowInsetsCompat.CONSUMED else insets
    }
    ViewCompat.requestApplyInsets(this)
}
