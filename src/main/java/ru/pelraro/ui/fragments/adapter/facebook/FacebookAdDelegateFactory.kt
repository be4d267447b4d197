/*
 * Builds a FacebookAdDelegate for a banner and placement in a given context.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

interface FacebookAdDelegateFactory {
    fun create(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate
}
