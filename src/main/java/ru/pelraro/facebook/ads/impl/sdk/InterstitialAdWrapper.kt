/*
 * Forwards an SDK InterstitialAd. The loading path is buildLoadAdConfig, then the builder's build,
 * then loadAd. Each step wraps or unwraps the matching SDK object.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.InterstitialAd

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.impl.unwrap
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd

class InterstitialAdWrapper(private val interstitialAd: InterstitialAd) : FbInterstitialAd, FbEntityWrapper<InterstitialAd> {

    override fun loadAd(adConfig: FbInterstitialAd.FbInterstitialLoadAdConfig) {
        // unwrap turns the Fb config back into the SDK InterstitialLoadAdConfig that loadAd
        // expects.
        interstitialAd.loadAd(adConfig.unwrap())
    }

    override fun buildLoadAdConfig(): FbInterstitialAd.FbInterstitialAdLoadConfigBuilder {
        return InterstitialAdLoadConfigBuilderWrapper(interstitialAd.buildLoadAdConfig())
    }

    override fun getEntity(): InterstitialAd {
        return interstitialAd
    }

    override fun destroy() {
        interstitialAd.destroy()
    }

    override fun show() {
        interstitialAd.show()
    }
}
