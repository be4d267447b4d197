/*
 * Ad loader strategy with no preloading: loadAd hands the request straight to the view, while
 * preload, prefetch and fallback run their callback at once. placementId is never used.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class DefaultLoaderStrategy : AdsLoaderStrategy() {
    fun loadAd(placementId: String?, adRequest: AdManagerAdRequest, publisherAdView: AdManagerAdView) {
        publisherAdView.loadAd(adRequest)
    }

    /**
     * The callback runs synchronously, before this method returns.
     */
    fun preloadAd(placementId: String?, adRequest: AdManagerAdRequest, onLoaded: Runnable) {
        onLoaded.run()
    }

    fun prefetchAd(placementId: String?, adRequest: AdManagerAdRequest, onLoaded: Runnable) {
        onLoaded.run()
    }

    /**
     * No preloaded ad is ever held, so the fallback load runs at once.
     */
    fun runOnLoadedFallback(placementId: String?, adRequest: AdManagerAdRequest, fallback: Runnable) {
        fallback.run()
    }
}
