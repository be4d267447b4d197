/*
 * Adds big native ad view registration to the shared native ad wrapper, turning the app's media
 * view holder back into the SDK MediaView.
 */
package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import android.widget.ImageView

import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd

import ru.pelraro.facebook.ads.impl.unwrap
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd

class NativeAdWrapper(private val nativeAd: NativeAd) : NativeAdBaseWrapper<NativeAd>(nativeAd), FbNativeAd {

    override fun registerViewForInteraction(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: List<View>) {
        // mediaView must be a wrapper from this package, or unwrap throws ClassCastException.
        nativeAd.registerViewForInteraction(view, mediaView.unwrap<MediaView>(), iconView, clickableViews)
    }
}
