package com.vk.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

object DrawableUtils {

    /** A mutated copy of [drawableRes] tinted with the colour [colorRes]. */
    @JvmStatic
    fun tint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.apply {
            setTint(ContextCompat.getColor(context, colorRes))
        }
}
