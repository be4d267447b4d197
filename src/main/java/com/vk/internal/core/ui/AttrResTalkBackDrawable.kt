/*
 * Sets a drawable on an ImageView, tinted from a theme attribute through VkThemeHelperBase when
 * tintResId is non-zero, and always sets the view's content description from a string resource.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.palette.VkThemeHelperBase

internal data class AttrResTalkBackDrawable(@DrawableRes private val drawableRes: Int, @StringRes private val contentDescriptionRes: Int, @AttrRes private val tintResId: Int) :
    TalkBackDrawable {
    override fun applyToView(imageView: ImageView) {
        // 0 means no tint, which is the factory default.
        if (tintResId != 0) {
            VkThemeHelperBase.setDynamicImageDrawable(imageView, drawableRes, tintResId)
        } else {
            imageView.setImageResource(drawableRes)
        }
        imageView.contentDescription = imageView.context.getString(contentDescriptionRes)
    }
}
