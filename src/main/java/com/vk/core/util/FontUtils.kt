package com.vk.core.util

import android.content.Context
import android.graphics.Typeface

object FontUtils {

    /** Roboto Medium, the system's sans-serif-medium. */
    @JvmStatic
    fun robotoMedium(context: Context): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
