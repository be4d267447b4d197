package com.vk.core.ui.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.vk.palette.VkThemeHelperBase

/**
 * [drawable] painted in one colour: the theme's [colorAttr] until [setColor] gives another.
 */
class RecoloredDrawable(drawable: Drawable, @AttrRes colorAttr: Int) : DrawableWrapper(drawable.mutate()) {

    init {
        setColor(VkThemeHelperBase.resolveColor(colorAttr))
    }

    fun setColor(@ColorInt color: Int) {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
