/*
 * Defines a drawable that applies both an image and an accessibility description to an ImageView.
 * The companion factories pick the implementation by whether the tint is a theme attribute or a
 * color resource, and the tint defaults to 0, meaning untinted.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface TalkBackDrawable {
    fun applyToView(imageView: ImageView)
    companion object {
        fun createTintedWithAttr(@DrawableRes drawableRes: Int, @StringRes contentDescription: Int, @AttrRes tintResId: Int = 0): TalkBackDrawable {
            return AttrResTalkBackDrawable(drawableRes = drawableRes, contentDescriptionRes = contentDescription, tintResId = tintResId)
        }

        fun createTintedWithColorRes(@DrawableRes drawableRes: Int, @StringRes contentDescription: Int, @ColorRes tintResId: Int = 0): TalkBackDrawable {
            return ColorResTalkBackDrawable(drawableRes = drawableRes, contentDescriptionRes = contentDescription, tintResId = tintResId)
        }
    }
}
