/*
 * Holds a built SDK interstitial load config so it can pass through Fb-typed code and be handed
 * back unchanged by getEntity.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.InterstitialAd

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd

class InterstitialLoadAdConfigWrapper(private val interstitialAdLoadConfig: InterstitialAd.InterstitialLoadAdConfig) :
        FbInterstitialAd.FbInterstitialLoadAdConfig,
        FbEntityWrapper<InterstitialAd.InterstitialLoadAdConfig> {

    override fun getEntity(): InterstitialAd.InterstitialLoadAdConfig {
        return interstitialAdLoadConfig
    }
}
