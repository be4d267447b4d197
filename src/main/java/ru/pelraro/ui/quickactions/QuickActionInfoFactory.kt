package ru.pelraro.ui.quickactions

import android.content.Context

/**
 * Builds the quick action info provider of the app.
 */
class QuickActionInfoFactory(private val context: Context) {

    fun create(): QuickActionInfoProvider = LeelooQuickActionInfoProvider(context)
}
