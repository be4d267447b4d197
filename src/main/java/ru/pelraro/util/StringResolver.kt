package ru.pelraro.util

import androidx.annotation.StringRes

/**
 * Strings of the resources for code that holds no Context.
 */
interface StringResolver {

    fun getString(@StringRes resId: Int): String
}
