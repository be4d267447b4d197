/*
 * Delegate for the full native ad with a media view. prepareAd creates an FbNativeAd through the
 * view factory and exposes it as nativeAd. Interaction is registered only through
 * registerMediaView, and registerView is empty.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

class FacebookBigBannerAdDelegate(context: Context,
                                  banner: AdvertisingBanner, placementId: String, viewFactory: FacebookViewFactory) : FacebookAdDelegate(context, banner, placementId, viewFactory) {
    private var bigNativeAd: FbNativeAd? = null

    override fun prepareAd() {
        bigNativeAd = viewFactory.createNativeAd(context, placementId)
    }

    override val nativeAd: FbNativeAdBase?
        get() {
            return bigNativeAd
        }

    override fun hasAd(): Boolean {
        return bigNativeAd != null
    }

    /**
     * Empty, so only registerMediaView wires up this ad's views.
     */
    override fun registerView(view: View, iconView: ImageView, clickableViews: List<View>) {
    }

    override fun registerMediaView(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: List<View>) {
         // Before prepareAd runs the ad is null and no views are registered.
         if (bigNativeAd != null) {
            bigNativeAd?.registerViewForInteraction(view, mediaView, iconView, clickableViews)
        }
    }
}
