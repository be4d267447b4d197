/*
 * Produces FacebookBannerAdDelegate instances that share the one view factory given at
 * construction, so every delegate it makes builds its ads through that same factory.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory

open class FacebookBannerAdDelegateFactory(private val viewFactory: FacebookViewFactory) : FacebookAdDelegateFactory {

    override fun create(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate {
        return FacebookBannerAdDelegate(
                context, banner, placementId,
                viewFactory)
    }
}
