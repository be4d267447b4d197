package com.vk.core.util

import android.os.Build

object OsUtil {

    @JvmStatic
    fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
