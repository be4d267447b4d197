package com.vk.core.util

import java.util.Locale

object LangUtils {

    /** The language of the device locale, e.g. "ru". */
    @JvmStatic
    fun getDeviceLang(): String = Locale.getDefault().language
}
