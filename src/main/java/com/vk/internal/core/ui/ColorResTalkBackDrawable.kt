/*
 * Sets a drawable on an ImageView, tinted with a color resource through DrawableUtils when
 * tintResId is non-zero, and always sets the view's content description from a string resource.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.core.util.DrawableUtils

internal data class ColorResTalkBackDrawable(@DrawableRes private val drawableRes: Int, @StringRes private val contentDescriptionRes: Int, @ColorRes private val tintResId: Int) :
    TalkBackDrawable {
    override fun applyToView(imageView: ImageView) {
        // 0 falls back to the untinted drawable.
        if (tintResId != 0) {
            imageView.setImageDrawable(DrawableUtils.tint(imageView.context, drawableRes, tintResId))
        } else {
            imageView.setImageResource(drawableRes)
        }
        imageView.contentDescription = imageView.context.getString(contentDescriptionRes)
    }
}
