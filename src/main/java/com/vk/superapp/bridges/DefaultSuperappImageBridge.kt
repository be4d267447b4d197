/*
 * Backs the kit's image controllers and its bitmap loader with Glide.
 */
package com.vk.superapp.bridges

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vk.core.ui.image.VKImageController
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * Images through Glide: an ImageView per controller, placeholder while loading or without url.
 */
class DefaultSuperappImageBridge : SuperappImageBridge {

    /**
     * Each controller owns one new ImageView; load maps the kit's parameters onto that view and
     * onto a Glide request.
     */
    override val factory = VKImageController.Factory { context ->
        val imageView = ImageView(context)
        object : VKImageController<ImageView> {
            override val view: ImageView = imageView

            override fun load(url: String?, params: VKImageController.ImageParams) {
                // FIT_XY, CENTER_INSIDE and FIT_CENTER map by name; any other scale type becomes
                // CENTER_CROP.
                imageView.scaleType = when (params.scaleType) {
                    VKImageController.ScaleType.FIT_XY -> ImageView.ScaleType.FIT_XY
                    VKImageController.ScaleType.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
                    VKImageController.ScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
                    else -> ImageView.ScaleType.CENTER_CROP
                }
                var request = Glide.with(imageView).load(url)
                // One drawable is used both while loading and on failure.
                params.placeholder?.let { request = request.placeholder(it).error(it) }
                val density = imageView.resources.displayMetrics.density
                // A circle crop wins over rounding; rounding is in dp, so 12 at density 3 becomes
                // a 36 pixel corner radius.
                when {
                    params.isCircle -> request = request.transform(CircleCrop())
                    params.rounding > 0f -> request = request.transform(RoundedCorners((params.rounding * density).roundToInt()))
                }
                request.into(imageView)
            }
        }
    }

    override val loader = object : SuperappImageBridge.Loader {
        // submit().get() blocks until Glide has the bitmap, so the work is moved to the io
        // scheduler; a load failure becomes the Single's error.
        override fun loadBitmap(url: String): Single<Bitmap> = Single.fromCallable {
            Glide.with(com.vk.superapp.api.core.SuperappApiCore.applicationContext).asBitmap().load(url).submit().get()
        }.subscribeOn(Schedulers.io())
    }
}
