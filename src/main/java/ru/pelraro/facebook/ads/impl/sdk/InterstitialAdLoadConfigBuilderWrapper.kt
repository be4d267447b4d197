/*
 * Mirrors the SDK interstitial load-config builder. Each with call changes the wrapped SDK builder
 * in place and returns this, so calls can be chained. build then wraps the SDK's config, which
 * InterstitialAdWrapper.loadAd later unwraps again.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.InterstitialAd

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd
import ru.pelraro.facebook.ads.sdk.FbInterstitialAdListener

class InterstitialAdLoadConfigBuilderWrapper(private val interstitialAdLoadConfigBuilder: InterstitialAd.InterstitialAdLoadConfigBuilder) :
        FbInterstitialAd.FbInterstitialAdLoadConfigBuilder,
        FbEntityWrapper<InterstitialAd.InterstitialAdLoadConfigBuilder> {

    override fun withAdListener(listener: FbInterstitialAdListener): FbInterstitialAd.FbInterstitialAdLoadConfigBuilder {
        // The Fb listener goes into a delegate, because the SDK builder only accepts its own
        // listener type.
        interstitialAdLoadConfigBuilder.withAdListener(InterstitialAdListenerDelegate(listener))
        return this
    }

    /**
     * Set the listener and bid before this call; build wraps whatever the SDK builder holds at
     * that moment.
     */
    override fun build(): FbInterstitialAd.FbInterstitialLoadAdConfig {
        return InterstitialLoadAdConfigWrapper(interstitialAdLoadConfigBuilder.build())
    }

    override fun getEntity(): InterstitialAd.InterstitialAdLoadConfigBuilder {
        return interstitialAdLoadConfigBuilder
    }

    override fun withBid(bid: String): FbInterstitialAd.FbInterstitialAdLoadConfigBuilder {
        interstitialAdLoadConfigBuilder.withBid(bid)
        return this
    }
}
