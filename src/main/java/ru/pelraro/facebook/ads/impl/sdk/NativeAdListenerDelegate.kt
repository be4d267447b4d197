/*
 * Adapts the SDK native ad callbacks to an FbNativeAdListener, including the native-only media
 * download event. As with the interstitial delegate, a callback whose ad is null returns early.
 * Any other ad is wrapped with toAdWrapper before it is forwarded.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

import ru.pelraro.facebook.ads.sdk.FbNativeAdListener

class NativeAdListenerDelegate(private val localListener: FbNativeAdListener) : NativeAdListener{
    override fun onAdClicked(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onAdClicked(ad.toAdWrapper())
    }

    override fun onAdLoaded(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onAdLoaded(ad.toAdWrapper())
    }

    /**
     * An error is forwarded only when both the ad and the AdError are present. Otherwise the
     * failure never reaches the local listener.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        if (ad == null) {
            return
        }
        if (adError == null) {
            return
        }
        localListener.onError(ad.toAdWrapper(), AdErrorWrapper(adError))
    }

    override fun onLoggingImpression(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onLoggingImpression(ad.toAdWrapper())
    }

    override fun onMediaDownloaded(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onMediaDownloaded(ad.toAdWrapper())
    }
}
