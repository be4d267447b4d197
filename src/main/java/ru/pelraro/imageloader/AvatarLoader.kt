package ru.pelraro.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the avatar picture of one address at the size of the screen: a picture at least half the
 * screen's width comes back as a big avatar, a smaller one as a small avatar. Nothing comes back
 * when the load fails.
 */
class AvatarLoader(
    private val context: Context,
    private val urlCreator: AvatarUrlCreator,
    private val email: String
) {

    fun load(config: ScreenConfig, name: String?, context: Context?, callback: (AvatarPicture) -> Unit) {
        val resources = (context ?: this.context).resources
        val url = urlCreator.getAvatarUrl(email, name, config.width)
        Glide.with(this.context.applicationContext).asBitmap().load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val drawable = BitmapDrawable(resources, resource)
                    callback(
                        if (resource.width * 2 >= config.width) AvatarPicture.BigAvatar(drawable)
                        else AvatarPicture.SmallAvatar(drawable)
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
