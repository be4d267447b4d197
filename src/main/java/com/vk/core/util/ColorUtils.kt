package com.vk.core.util

import androidx.annotation.FloatRange
import kotlin.math.roundToInt

object ColorUtils {

    /** An opacity of 0..1 as the 0..255 alpha that drawables and colours take. */
    @JvmStatic
    fun byteAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Int = (alpha * 255).roundToInt()
}
