/*
 * Adds banner view registration to the shared native ad wrapper: with no media view, only the
 * root, icon and clickable views reach the SDK.
 */
package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import android.widget.ImageView

import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

class NativeBannerAdWrapper(private val bannerAd: NativeBannerAd) : NativeAdBaseWrapper<NativeBannerAd>(bannerAd), FbNativeBannerAd {

    override fun registerViewForInteraction(view: View, iconView: ImageView, clickableViews: List<View>) {
        bannerAd.registerViewForInteraction(view, iconView, clickableViews)
    }
}
