package ru.pelraro.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R

/**
 * Loads the avatar picture of one address at the size of the screen: a picture at least half the
 * screen's width comes back as a big avatar, a smaller one as a small avatar. When the load fails,
 * or there is no address to load it for, the placeholder comes back as a small avatar.
 */
class AvatarLoader(
    private val context: Context,
    private val urlCreator: AvatarUrlCreator,
    private val email: String?
) {

    fun load(config: ScreenConfig, name: String?, context: Context?, callback: (AvatarPicture) -> Unit) {
        val resources = (context ?: this.context).resources
        val placeholder = { callback(AvatarPicture.SmallAvatar(ContextCompat.getDrawable(this.context, R.drawable.ic_avatar_placeholder)!!)) }
        if (email.isNullOrEmpty()) {
            placeholder()
            return
        }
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

                override fun onLoadFailed(errorDrawable: Drawable?) = placeholder()

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
