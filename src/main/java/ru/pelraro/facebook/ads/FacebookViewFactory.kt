/*
 * Declares how ad objects and ad views are built from a Context, a placement id or an existing
 * View, returning only the module's Fb types. Callers such as ad loaders then work against those
 * types and never construct ad SDK classes themselves.
 */
package ru.pelraro.facebook.ads

import android.content.Context
import android.view.View

import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

interface FacebookViewFactory {

    fun createMediaViewHolder(view: View): FbMediaViewHolder

    /**
     * The ad and the layout may be null. The icon size is given in dp.
     */
    fun createAdOptionsView(
            context: Context,
            nativeAdBase: FbNativeAdBase?,
            nativeAdLayout: FbNativeAdLayoutHolder?,
            orientation: FbAdOptionsView.Orientation,
            iconSizeDp: Int
    ): FbAdOptionsView

    fun createNativeBannerAd(
            context: Context,
            placementId: String
    ): FbNativeBannerAd

    fun createNativeAd(
            context: Context,
            placementId: String
    ): FbNativeAd

    /**
     * Wraps a View that is already inflated, rather than creating a new one.
     */
    fun createNativeAdLayoutHolder(view: View): FbNativeAdLayoutHolder

    fun createInterstitialAd(
            context: Context,
            placementId: String
    ): FbInterstitialAd

}
