package com.vk.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import com.vk.auth.internal.AuthLibBridge
import com.vk.core.extensions.resolveColor

object VkConnectToolbarUtils {

    /** The client's icon, tinted with the theme colour [tintAttr]; null when the client has none. */
    fun getToolbarPicture(context: Context, @AttrRes tintAttr: Int): Drawable? =
        AuthLibBridge.config.clientInfo.icon48?.constantState?.newDrawable()?.mutate()?.apply {
            setTint(context.resolveColor(tintAttr))
        }
}
