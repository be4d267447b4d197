/*
 * Builds big-banner Facebook ad delegates, passing each call's context, banner and placement id
 * together with the one view factory given at construction.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory

class FacebookBigBannerAdDelegateFactory(
    private val viewFactory: FacebookViewFactory
) : FacebookAdDelegateFactory {

    override fun create(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate {
        return FacebookBigBannerAdDelegate(context, banner, placementId, viewFactory)
    }
}
