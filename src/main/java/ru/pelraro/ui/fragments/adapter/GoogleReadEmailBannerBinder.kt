/*
 * Loads and tracks a Google Ad Manager medium-rectangle banner on the read-email screen.
 * prepareSurface must run first: it captures the surface's AdManagerAdView and sets the placement
 * id, size, listener and manual impressions on it. prepareRequest then builds a request with
 * custom attributes and ad parameters and loads it through the resolved loader strategy, and
 * prepareImpression records an impression by hand. The listener forwards load, failure and open
 * events to the base binder's tracking.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.logic.content.AdParamsKeysResolver
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GoogleReadEmailBannerBinder")
class GoogleReadEmailBannerBinder(context: Context,
                                  adsManager: AdsManager,
                                  banner: AdvertisingBanner) : BaseReadEmailBannerBinder(context, adsManager, banner) {

    private var adView: AdManagerAdView? = null
    private val adParamsKeysResolver = AdParamsKeysResolver(context)

    /**
     * A null surface or a surface without a view leaves adView as it was; a view of any other type
     * makes the cast throw ClassCastException.
     */
    override fun prepareSurface(surface: ReadEmailBannerBinder.Surface?) {
        if (surface != null) {
            val adView = surface.view
            if (adView != null) {
                this.adView = adView as AdManagerAdView
                setAdPositionProvider(surface.positionProvider)
                this.adView?.run {
                    adUnitId = banner.currentProvider?.placementId
                    setAdSizes(AdSize.MEDIUM_RECTANGLE)
                    adListener = AdViewListener()
                    // With manual impressions on, an impression is counted only when
                    // prepareImpression calls recordManualImpression.
                    setManualImpressionsEnabled(true)
                }
            }
        }
    }

    override fun prepareRequest(banner: AdvertisingBanner, parameters: AdvertisingParameters?, customAttributes: Map<String, List<String>>) {
        val adRequest = AdRequestFactory.builder()
                .withCustomAttributes(customAttributes)
                .withAdParams(adParamsKeysResolver.buildAdParams())
                .withCommonParams()
                .build()
        // When no view was captured in prepareSurface, nothing is loaded and nothing is logged.
        adView?.run {
            AdsLoaderStrategyResolver
                    .resolve(this@GoogleReadEmailBannerBinder.context)
                    .loadAd(
                        banner.currentProvider?.prebidId,
                        adRequest,
                        this
                    )
            LOG.d("Start loading google banner = $banner")
        }
    }


    override fun prepareImpression() {
        adView?.recordManualImpression()
    }

    override fun createImpressionHandler(): BaseReadEmailBannerBinder.BaseImpressionHandler = GoogleImpressionHandler()

    private inner class AdViewListener : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            // On a load failure, the view tracking for the message ad location is reset rather
            // than reporting a receive event.
            adsManager.trackLocationView(AdLocation.Type.MESSAGE).run {
                withTimeout(banner.bannersContent.id.toLong()).reset()
            }
        }

        override fun onAdLoaded() {
            sendReceiveEvent(banner, adParameters)
        }

        override fun onAdOpened() {
            trackClick(banner, adParameters)
        }
    }

    private inner class GoogleImpressionHandler : BaseReadEmailBannerBinder.BaseImpressionHandler() {
        /**
         * Full visibility is demanded only while the view is still loading; with no captured view
         * this returns false.
         */
        override fun requiresFullVisibility(): Boolean {
            return adView?.isLoading() == true
        }
    }

    companion object {
        private val LOG = Log.getLog(GoogleReadEmailBannerBinder::class.java)
    }
}
