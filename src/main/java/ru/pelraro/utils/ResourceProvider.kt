package ru.pelraro.utils

import androidx.annotation.StringRes

/**
 * Strings of the resources for code that holds no Context.
 */
interface ResourceProvider {

    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg args: Any): String
}
