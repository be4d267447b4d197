/*
 * Builds themed card and bottom-sheet backgrounds from drawable resources and theme attributes.
 * Each of the four card builders creates an InnerStrokeDrawable with the same stroke width, corner
 * radius and border color. It then sets a background resource, a fill color and the inset of layer
 * 1. The builders differ only in those three choices; the top-card and bottom-sheet variants
 * instead tint a loaded resource with a color filter.
 */
package com.vk.core.ui.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R
import com.vk.core.ui.view.InnerStrokeDrawable
import com.vk.core.util.Screen

object CardsDrawable {

    /**
     * These sizes are computed once, when the object is first initialised, and are shared by every
     * builder.
     */
    private val strokeWidth = Screen.dp(0.7f)
    private val cornerRadius = Screen.dp(12).toFloat()

    private val cardInset = Screen.dp(8)
    /**
     * Used only as the bottom inset of getCard8Drawable, whose other three sides use cardInset.
     */
    private val cardBottomInset = Screen.dp(16)

    @JvmStatic
    fun getCard16Drawable(context: Context) = context.resolveColor(R.attr.vk_modal_card_border).let {
        InnerStrokeDrawable(context, 0, strokeWidth, it, cornerRadius).apply {
            setDrawable(R.drawable.vk_bg_card_elevation16)
            setColor(context.resolveColor(R.attr.vk_modal_card_background))
            // Layer 1 gets no inset here, unlike the elevation-8 variants.
            setLayerInset(1, 0, 0, 0, 0)
        }
    }

    @JvmStatic
    fun getCard16TopDrawable(context: Context) = context.getDrawableCompat(R.drawable.vk_bg_card_elevation16_top)?.apply {
        // mutate keeps the color filter on this drawable rather than on state shared with other
        // drawables loaded from the same resource. MULTIPLY scales the resource's pixels by the
        // theme's card background color.
        mutate()
        setColorFilter(context.resolveColor(R.attr.vk_modal_card_background), PorterDuff.Mode.MULTIPLY)
    }

    @JvmStatic
    fun getCard8CroppedDrawable(context: Context) = context.resolveColor(R.attr.vk_modal_card_border).let {
        InnerStrokeDrawable(context, 0, strokeWidth, it, cornerRadius).apply {
            setDrawable(R.drawable.vk_bg_card_elevation8_cropped)
            setColor(context.resolveColor(R.attr.vk_modal_card_background))
            setLayerInset(1, cardInset, cardInset, cardInset, cardInset)
        }
    }

    @JvmStatic
    fun getCard8CroppedDrawableDark(context: Context) = context.resolveColor(R.attr.vk_modal_card_border).let {
        InnerStrokeDrawable(context, 0, strokeWidth, it, cornerRadius).apply {
            setDrawable(R.drawable.vk_bg_card_elevation8_cropped)
            // The fill comes from a fixed color resource instead of the theme, so it does not
            // follow the current theme's card background; the border still comes from the theme.
            setColor(ContextCompat.getColor(context, R.color.vk_gray_800))
            setLayerInset(1, cardInset, cardInset, cardInset, cardInset)
        }
    }

    @JvmStatic
    fun getCard8Drawable(context: Context) = context.resolveColor(R.attr.vk_modal_card_border).let {
        InnerStrokeDrawable(context, 0, strokeWidth, it, cornerRadius).apply {
            setDrawable(R.drawable.vk_bg_card_elevation8)
            setColor(context.resolveColor(R.attr.vk_modal_card_background))
            setLayerInset(1, cardInset, cardInset, cardInset, cardBottomInset)
        }
    }

    @JvmStatic
    fun getModalBottomSheetBackground(context: Context, @ColorInt color: Int? = null): Drawable? {
        // Returns null if the resource cannot be loaded. With a null color the drawable keeps its
        // own colors; otherwise SRC_IN paints the color wherever the drawable has content and
        // keeps its alpha.
        val drawable: Drawable = context.getDrawableCompat(R.drawable.vk_bg_modal_bottom_sheet) ?: return null
        color?.let {
            drawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
        }
        return drawable
    }
}
