package ru.pelraro.dynamicfeature

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Holds the dynamic feature modules of the app. One instance is registered in the Locator at
 * setup, and from() finds it for any context.
 */
class DynamicFeatureRepository {

    companion object {
        @JvmStatic
        fun from(context: Context): DynamicFeatureRepository =
            Locator.from(context).locate(DynamicFeatureRepository::class.java)
    }
}
