package ru.pelraro.imageloader

import android.graphics.drawable.Drawable

/**
 * A loaded avatar: a big one is a photo wide enough to fill the screen's width, a small one is
 * shown in a round frame.
 */
sealed class AvatarPicture(val drawable: Drawable) {

    class BigAvatar(drawable: Drawable) : AvatarPicture(drawable)

    class SmallAvatar(drawable: Drawable) : AvatarPicture(drawable)
}
