/*
 * Builds the loading parameters shared by avatar images: circular and centre-cropped, with the
 * caller's placeholder resource made nullable.
 */
package com.vk.auth.utils

import android.content.Context
import androidx.annotation.DrawableRes
import com.vk.core.ui.image.VKImageController

object VkAuthViewUtils {

    /** Avatars are round; [placeholder] 0 shows none while loading. */
    fun createAvatarImageParams(context: Context, @DrawableRes placeholder: Int): VKImageController.ImageParams =
        VKImageController.ImageParams(
            isCircle = true,
            placeholder = placeholder.takeIf { it != 0 },
            scaleType = VKImageController.ScaleType.CENTER_CROP
        )
}
