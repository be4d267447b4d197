/*
 * Adapts the SDK interstitial callbacks to an FbInterstitialAdListener. Each callback returns
 * early when the SDK passes a null ad. Otherwise it wraps the ad with toAdWrapper and forwards it.
 * The local listener therefore never receives null, but it also hears nothing about events that
 * arrive without an ad.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

import ru.pelraro.facebook.ads.sdk.FbInterstitialAdListener

class InterstitialAdListenerDelegate(private val localListener: FbInterstitialAdListener) : InterstitialAdListener{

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
     * Both arguments are required. A failure reported with a null ad or a null adError is dropped,
     * so the local listener is never told the load failed.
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

    override fun onInterstitialDismissed(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onInterstitialDismissed(ad.toAdWrapper())
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onInterstitialDisplayed(ad.toAdWrapper())
    }

    override fun onLoggingImpression(ad: Ad?) {
        if (ad == null) {
            return
        }
        localListener.onLoggingImpression(ad.toAdWrapper())
    }
}
