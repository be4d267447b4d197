/*
 * Each callback names the ad it concerns; a failed load also carries the FbAdError.
 */
package ru.pelraro.facebook.ads.sdk

/**
 * Callbacks of an interstitial ad.
 */
interface FbInterstitialAdListener {

    fun onAdLoaded(ad: FbAd)

    fun onError(ad: FbAd, adError: FbAdError)

    fun onAdClicked(ad: FbAd)

    fun onInterstitialDisplayed(ad: FbAd)

    fun onInterstitialDismissed(ad: FbAd)

    fun onLoggingImpression(ad: FbAd)
}
