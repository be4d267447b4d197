/*
 * Delegate for the banner-style native ad. prepareAd creates an FbNativeBannerAd through the view
 * factory and keeps it as nativeAd. Interaction goes through registerView with an icon view, and
 * registerMediaView does nothing for this ad type.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

open class FacebookBannerAdDelegate(context: Context,
                               banner: AdvertisingBanner, placementId: String, viewFactory: FacebookViewFactory)
    : FacebookAdDelegate(context, banner, placementId, viewFactory) {
    private var bannerAd: FbNativeBannerAd? = null

    override fun prepareAd() {
        bannerAd = viewFactory.createNativeBannerAd(context, placementId)
    }

    override val nativeAd: FbNativeAdBase?
        get() {
            return bannerAd
        }

    override fun hasAd(): Boolean {
        return bannerAd != null
    }

    override fun registerView(view: View, iconView: ImageView, clickableViews: List<View>) {
        // Does nothing until prepareAd has created the banner ad.
        if (bannerAd != null) {
            bannerAd!!.registerViewForInteraction(view, iconView, clickableViews)
        }
    }

    /**
     * Left empty, so holders that register a media view get no interaction from this delegate.
     */
    override fun registerMediaView(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: List<View>) {
    }
}
