/*
 * Builds the avatar url from the stored email, the given name and the view's height, then has
 * Glide load it as a bitmap into the view. The caller's drawableFactory turns the bitmap into what
 * the view shows.
 */
package ru.pelraro.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the avatar of one address into an image view, turning the bitmap into the drawable the
 * caller makes of it.
 */
class AvatarImageLoader(
    private val urlCreator: AvatarUrlCreator,
    private val email: String
) {

    fun loadAvatar(
        view: ImageView,
        name: String?,
        context: Context,
        drawableFactory: (Bitmap) -> Drawable,
        listener: RequestListener<Bitmap>?
    ) {
        // height is read at call time; before layout it is 0, and 0 is what the url creator gets.
        val url = urlCreator.getAvatarUrl(email, name, view.height)
        // Glide is tied to the application context, so the request follows the app's lifecycle
        // rather than a screen's.
        Glide.with(context.applicationContext).asBitmap().load(url).listener(listener)
            .into(object : CustomViewTarget<ImageView, Bitmap>(view) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.setImageDrawable(drawableFactory(resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    view.setImageDrawable(errorDrawable)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }
            })
    }
}
