package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * Picks the loader of Google ad requests. Only direct loading exists.
 */
object AdsLoaderStrategyResolver {

    @JvmStatic
    fun resolve(context: Context): DefaultLoaderStrategy = DefaultLoaderStrategy()
}
