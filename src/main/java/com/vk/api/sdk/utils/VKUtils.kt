package com.vk.api.sdk.utils

import android.content.res.Resources
import kotlin.math.ceil

object VKUtils {
    /** [dp] density-independent pixels in pixels of the screen. */
    fun dp(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
}
