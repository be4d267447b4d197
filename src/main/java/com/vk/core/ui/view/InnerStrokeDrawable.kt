package com.vk.core.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Two layers: 0 is the card background ([setDrawable]), 1 is a rounded rectangle filled with
 * [setColor] and edged inside by a stroke of [strokeWidth] pixels in [strokeColor].
 */
class InnerStrokeDrawable(
    private val context: Context,
    @DrawableRes drawableRes: Int,
    strokeWidth: Int,
    @ColorInt strokeColor: Int,
    cornerRadius: Float
) : LayerDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), GradientDrawable())) {

    private val inner = getDrawable(1) as GradientDrawable

    init {
        inner.cornerRadius = cornerRadius
        inner.setStroke(strokeWidth, strokeColor)
        if (drawableRes != 0) setDrawable(drawableRes)
    }

    fun setDrawable(@DrawableRes drawableRes: Int) {
        val drawable: Drawable = AppCompatResources.getDrawable(context, drawableRes) ?: return
        setDrawable(0, drawable)
    }

    fun setColor(@ColorInt color: Int) {
        inner.setColor(color)
    }
}
