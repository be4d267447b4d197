package com.vk.palette

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import com.vk.core.extensions.resolveColor
import com.vk.superapp.api.core.SuperappApiCore

/**
 * Colours of the VK palette, read from theme attributes. The one-argument forms read the theme
 * of the application context.
 */
object VkThemeHelperBase {

    @ColorInt
    fun resolveColor(@AttrRes attr: Int): Int = resolveColor(SuperappApiCore.applicationContext, attr)

    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.resolveColor(attr)

    /** [drawableRes] tinted with the theme colour [tintAttr]. */
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.apply {
            setTint(resolveColor(context, tintAttr))
        }

    fun setDynamicImageDrawable(imageView: ImageView, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) {
        imageView.setImageDrawable(getDrawable(imageView.context, drawableRes, tintAttr))
    }

    fun setDynamicTextColor(textView: TextView, @AttrRes colorAttr: Int) {
        textView.setTextColor(resolveColor(textView.context, colorAttr))
    }

    fun setDynamicTitleColor(toolbar: Toolbar, @AttrRes colorAttr: Int) {
        toolbar.setTitleTextColor(resolveColor(toolbar.context, colorAttr))
    }
}
