/*
 * Drives one Google web banner request and reports its outcome. startRequest records the start
 * time, asks the holder to load an ad with a weakly held AdLoadingListener, and logs the request.
 * The listener routes load, failure, click and impression callbacks to onAdReceived, onAdFailed,
 * onAdClicked and onAdImpression. Success and failure both notify the completion listener, record
 * the response time and log the load duration, but only success binds the holder. Clicks and
 * impressions go to MyTracker as ad events.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEvent
import com.my.tracker.ads.AdEventBuilder
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.LoadAdsTimeFormatter
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener

class GoogleWebBannerBinder(
    context: Context,
    banner: AdvertisingBanner,
    locationType: AdLocation.Type,
    bannerVisibleListener: OnBannerVisibleListener,
    private val listener: OnAdLoadCompleteListener,
    private val adSize: AdSize,
) : AbstractBannerBinder<GoogleWebBannerHolder>(context, banner, locationType, bannerVisibleListener) {

    private val timeFormatter = LoadAdsTimeFormatter()
    /**
     * Both timestamps start at -1 until they are set, so the formatted duration is meaningful only
     * after startRequest and a response.
     */
    private var requestStartTime: Long = -1
    private var responseTime: Long = -1

    /**
     * Passes the elapsed milliseconds to the formatter; for example, a request at 1000 and a
     * response at 1350 give 350.
     */
    private fun formatLoadDuration() = timeFormatter.format(responseTime - requestStartTime)

    /**
     * Returns an empty string when the banner has no current provider or that provider has no
     * placement id.
     */
    private fun getPlacementId(): String = (banner.currentProvider?.placementId) ?: ""

    override fun getBannerTag(): String? = null

    override fun startRequest() {
        requestStartTime = System.currentTimeMillis()
        // With a null holder nothing is loaded, but the request is still logged below.
        holder?.loadAd(adSize, AdLoadingListener(this))

        with(MailAppDependencies.analytics(appContext)) {
            adGooRequest(locationId, slotId, getPlacementId(), account)
        }
    }

    fun onAdReceived() {
        listener.onAdLoadSucceeded()

        responseTime = System.currentTimeMillis()

        with(MailAppDependencies.analytics(appContext)) {
            adGooReceiveOk(locationId, slotId, formatLoadDuration(), getPlacementId(), account)
        }

        bindHolder(holder)
    }

    fun onAdFailed(reason: String) {
        listener.onAdLoadFailed()

        responseTime = System.currentTimeMillis()

        with(MailAppDependencies.analytics(appContext)) {
            adGooReceiveError(reason, locationId, slotId, formatLoadDuration(), getPlacementId(), account)
        }
    }

    fun onAdClicked() {
        // Built with the same placement id, source and format as the impression event.
        val event: AdEvent = AdEventBuilder.newClickBuilder(1)
            .withPlacementId(getPlacementId())
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
        MyTracker.trackAdEvent(event)
    }

    fun onAdImpression() {
        val event: AdEvent = AdEventBuilder.newImpressionBuilder(1)
            .withPlacementId(getPlacementId())
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
        MyTracker.trackAdEvent(event)
    }

    // Holds the binder weakly so a pending ad request does not keep it alive
    class AdLoadingListener(binder: GoogleWebBannerBinder) : InteractedMyTargetAd.AdLoadingListener {

        /**
         * Each callback is dropped if the binder has already been collected.
         */
        private val binderRef = WeakReference(binder)

        override fun onAdLoaded() {
            binderRef.get()?.onAdReceived()
        }

        override fun onFailed(reason: String) {
            binderRef.get()?.onAdFailed(reason)
        }

        override fun onClicked(type: String) {
            binderRef.get()?.onAdClicked()
        }

        override fun onImpression(type: String) {
            binderRef.get()?.onAdImpression()
        }

    }

    companion object
}
