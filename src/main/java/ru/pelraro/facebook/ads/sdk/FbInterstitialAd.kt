package ru.pelraro.facebook.ads.sdk

/**
 * A full-screen Facebook ad: built with a load config, loaded, then shown.
 */
interface FbInterstitialAd : FbAd {

    interface FbInterstitialLoadAdConfig

    interface FbInterstitialAdLoadConfigBuilder {

        fun withAdListener(listener: FbInterstitialAdListener): FbInterstitialAdLoadConfigBuilder

        fun withBid(bid: String): FbInterstitialAdLoadConfigBuilder

        fun build(): FbInterstitialLoadAdConfig
    }

    fun loadAd(adConfig: FbInterstitialLoadAdConfig)

    fun buildLoadAdConfig(): FbInterstitialAdLoadConfigBuilder

    fun show()
}
