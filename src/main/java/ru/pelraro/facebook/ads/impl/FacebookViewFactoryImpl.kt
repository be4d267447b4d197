/*
 * Builds the interface's objects from Facebook Audience Network SDK classes and wraps each one in
 * the matching wrapper from the sdk package. Ad creators make a fresh SDK ad for the placement id.
 * View holders cast the given View to the SDK view type. createAdOptionsView takes the opposite
 * path: it unwraps the Fb handles back into SDK objects so the SDK AdOptionsView constructor can
 * accept them.
 */
package ru.pelraro.facebook.ads.impl

import android.content.Context
import android.view.View

import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.impl.sdk.AdOptionsViewWrapper
import ru.pelraro.facebook.ads.impl.sdk.InterstitialAdWrapper
import ru.pelraro.facebook.ads.impl.sdk.MediaViewHolder
import ru.pelraro.facebook.ads.impl.sdk.NativeAdLayoutHolder
import ru.pelraro.facebook.ads.impl.sdk.NativeAdWrapper
import ru.pelraro.facebook.ads.impl.sdk.NativeBannerAdWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

class FacebookViewFactoryImpl : FacebookViewFactory {

    /**
     * The when lists every enum constant and has no else branch, so adding a new orientation stops
     * compilation until it is mapped here.
     */
    private fun mapOrientation(orientation: FbAdOptionsView.Orientation): AdOptionsView.Orientation {
        return when (orientation) {
            FbAdOptionsView.Orientation.HORIZONTAL ->
                AdOptionsView.Orientation.HORIZONTAL
            FbAdOptionsView.Orientation.VERTICAL ->
                AdOptionsView.Orientation.VERTICAL
        }
    }

    override fun createMediaViewHolder(view: View): FbMediaViewHolder {
        // The view must really be an SDK MediaView, for example one declared as such in the
        // layout. Any other View throws ClassCastException here.
        return MediaViewHolder(view as MediaView)
    }

    override fun createAdOptionsView(context: Context, nativeAdBase: FbNativeAdBase?, nativeAdLayout: FbNativeAdLayoutHolder?, orientation: FbAdOptionsView.Orientation, iconSizeDp: Int): FbAdOptionsView {
        // The safe calls pass a missing ad or layout to the SDK as null rather than failing. The
        // explicit type arguments give unwrap the SDK types that the AdOptionsView constructor
        // expects.
        val base = nativeAdBase?.unwrap<NativeAdBase>()
        val layout = nativeAdLayout?.unwrap<NativeAdLayout>()
        return AdOptionsViewWrapper(
                AdOptionsView(context, base, layout, mapOrientation(orientation), iconSizeDp)
        )
    }

    /**
     * Each call builds a new SDK ad for the placement and caches nothing, so the returned wrapper
     * is the only handle to it.
     */
    override fun createNativeBannerAd(context: Context, placementId: String): FbNativeBannerAd {
        return NativeBannerAdWrapper(
                NativeBannerAd(context, placementId)
        )
    }

    override fun createNativeAd(context: Context, placementId: String): FbNativeAd {
        return NativeAdWrapper(
                NativeAd(context, placementId)
        )
    }

    /**
     * Same rule as createMediaViewHolder: a View that is not a NativeAdLayout throws
     * ClassCastException.
     */
    override fun createNativeAdLayoutHolder(view: View): FbNativeAdLayoutHolder {
        return NativeAdLayoutHolder(
                view as NativeAdLayout
        )
    }

    override fun createInterstitialAd(context: Context, placementId: String): FbInterstitialAd {
        return InterstitialAdWrapper(
                InterstitialAd(context, placementId)
        )
    }
}
