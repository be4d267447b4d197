package com.vk.core.ui.image

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes

/**
 * Loads an image from a url into the view it holds. Callers put [view] into their layout
 * and call [load] whenever the url changes.
 */
interface VKImageController<V : View> {

    val view: V

    /** Shows [url] (or the placeholder of [params] while it loads, or when [url] is null). */
    fun load(url: String?, params: ImageParams)

    /** Makes controllers, each with its own view. */
    fun interface Factory<V : View> {
        fun create(context: Context): VKImageController<V>
    }

    enum class ScaleType {
        FIT_XY,
        CENTER_CROP,
        CENTER_INSIDE,
        FIT_CENTER
    }

    /** How to show a loaded image: its corner [rounding] in dp, scaling and placeholder. */
    data class ImageParams(
        val rounding: Float = 0f,
        val isCircle: Boolean = false,
        @DrawableRes val placeholder: Int? = null,
        val scaleType: ScaleType? = null
    )
}
