/*
 * Shows a Google native ad inside a multiformat list holder and reports its clicks, impressions,
 * revenue and load results. loadBanner builds an AdLoader wired to nativeAdLoadedListener and
 * adListener. A delivered ad goes through setNativeAd, which wraps it in a decorator, registers a
 * content provider and triggers a refresh. The shared state is adDecorator, whose non-null value
 * means an ad is held, and adLoadFailed. Between them they decide whether bindHolder and free may
 * start a new request or only redraw the held ad.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEventBuilder

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.logic.content.AdParamsKeysResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.AdRequestFactory
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver
import ru.pelraro.ui.fragments.adapter.ExternalProviderBannerBinder
import ru.pelraro.ui.fragments.adapter.GoogleMultiformatHolder
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator
import ru.pelraro.ui.fragments.adapter.google.NativeAdDecorator
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SystemUtils

@LogConfig(logLevel = Level.D, logTag = "GoogleMultiformatBannerBinder")
class GoogleMultiformatBannerBinder(
    context: Context,
    banner: AdvertisingBanner,
    locationType: AdLocation.Type,
    adsLoadArbiter: OnAdLoadCompleteListener,
    bannerVisibleListener: OnBannerVisibleListener
) : ExternalProviderBannerBinder<GoogleMultiformatHolder>(context, banner, locationType, adsLoadArbiter, bannerVisibleListener) {

    /**
     * Supplies the custom key/value params attached to each request built in loadBanner.
     */
    private val keysResolver = AdParamsKeysResolver(context)
    /**
     * Stays null until a native ad arrives. isLoaded depends only on this, and the trackers read
     * the advertiser from it.
     */
    private var adDecorator: GoogleAdDecorator? = null
    /**
     * Set on a failed load and cleared on a successful one. While it is true, canRequestAd is
     * false and bindHolder does not report "loading".
     */
    private var adLoadFailed = false

    private val adListener: AdListener = object : AdListener() {

        // Captured once when the listener is created, falling back to an empty string when the
        // banner has no current provider.
        private val placementId = banner.currentProvider?.placementId ?: ""

        // Each click is reported as one native-format event; the source is null if no decorator
        // has been set yet.
        override fun onAdClicked() {
            MyTracker.trackAdEvent(
                AdEventBuilder.newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adDecorator?.advertiser)
                    .withAdFormat("native")
                    .build()
            )
        }

        override fun onAdImpression() {
            MyTracker.trackAdEvent(
                AdEventBuilder.newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adDecorator?.advertiser)
                    .withAdFormat("native")
                    .build()
            )
        }

        // Marking the failure first keeps later binds and free() from requesting again for this
        // binder. Tracking for the location type is then reset, and the error is sent to
        // analytics.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            adLoadFailed = true
            refreshBannerAfterFailure()
            obtainDataManager().adsManager.trackLocationView(locationType).withTimeout(banner.bannersContent.id.toLong()).reset()
            setBannerStatus("load failed")
            MailAppDependencies.analytics(this@GoogleMultiformatBannerBinder.context).adGooReceiveError(
                loadAdError.toString(),
                adapterPosition,
                bannerPosition,
                loadingAnalyticsTime,
                placementId,
                account
            )
        }

        // Clearing the flag lets the binder request again if the decorator is later dropped.
        override fun onAdLoaded() {
            adLoadFailed = false
            refreshBannerAfterLoad()
            MailAppDependencies.analytics(this@GoogleMultiformatBannerBinder.context)
                .adGooReceiveOk(adapterPosition, bannerPosition, loadingAnalyticsTime ?: "", placementId, account)
        }

        // Forwards the ad opening to the holder's click handling.
        override fun onAdOpened() {
            getHolder().onBannerClick()
        }
    }

    private val nativeAdLoadedListener = NativeAd.OnNativeAdLoadedListener { nativeAd ->
        setNativeAd(nativeAd)
        // Revenue arrives in micros and is divided by 1,000,000, so a valueMicros of 2,500,000 is
        // reported as 2.5 in the given currency code.
        nativeAd.setOnPaidEventListener { adValue ->
            MyTracker.trackAdEvent(
                AdEventBuilder.newRevenueBuilder(
                    1,
                    adValue.valueMicros.toFloat() / 1000000.0f,
                    adValue.currencyCode)
                    .withAdFormat("native")
                    .withSource(nativeAd.advertiser)
                    .withPlacementId(banner.currentProvider?.placementId)
                    .build()
            )
            val message = "ADMOB Paid event of value " + adValue.valueMicros +
                    " microcents in currency " + adValue.currencyCode +
                    " of precision " + adValue.precisionType +
                    " occurred withResponse " + nativeAd.getResponseInfo() + "."
            log.d(message)
        }
    }

    private fun obtainDataManager(): DataManager {
        return CommonDataManager.from(context)
    }

    /**
     * True only when no ad is held and the last load did not fail.
     */
    private fun canRequestAd(): Boolean {
        return !isLoaded() && !adLoadFailed
    }

    /**
     * Re-parents the holder's wrapped view into container unless it is already there. A view can
     * have only one parent, so it must be removed before addView. The cast assumes the view is
     * currently attached to a ViewGroup.
     */
    private fun moveHolderView(
        container: ViewGroup,
        holder: GoogleMultiformatHolder
    ) {
        val parent = holder.itemViewBaseWrapped.parent as ViewGroup
        if (parent != container) {
            parent.removeView(holder.itemViewBaseWrapped)
            container.addView(holder.itemViewBaseWrapped)
        }
    }

    /**
     * A hidden banner has its ad views cleared and its view moved back into the holder's own
     * container. Otherwise the ad is shown, its click listener is removed, enabled state follows
     * isBannerEnabled, and the view is moved into adView before onHolderFilled runs.
     */
    private fun refreshHolder() {
        if (getHolder() != null) {
            if (isBannerHidden()) {
                getHolder().clearAdViews()
                moveHolderView(getHolder().container, getHolder())
                getHolder().hideAd()
            } else {
                getHolder().showAd()
                prepareForShow()
                getHolder().itemViewBaseWrapped.setOnClickListener(null)
                getHolder().showAdView()
                getHolder().contentView.isEnabled = isBannerEnabled()
                getHolder().itemViewBaseWrapped.isEnabled = isBannerEnabled()
                attachToPlaceholder()
                onHolderFilled(getHolder())
            }
        }
    }

    /**
     * Registers content filling for GoogleMultiformatHolder built on the current decorator. It
     * does nothing while no ad is held.
     */
    private fun installContentProvider() {
        adDecorator?.let {
            contentProviderPipeline.addProvider(
                GoogleMultiformatHolder::class.java,
                GoogleMultiformatContentProvider(it)
            )
        }
    }

    private fun attachToPlaceholder() {
        moveHolderView(getHolder().adView, getHolder())
        logAdDetails(adDecorator)
    }

    override fun bindHolder() {
        // Every bind starts from reset, hidden views; only refreshHolder shows the ad again.
        resetHolderViews(getHolder())
        getHolder().hideAd()
        // If an ad is already held it is redrawn. Otherwise a request is made only when allowed
        // and the banner is visible; in every other case the status reads loading, unless the
        // load has failed.
        if (isLoaded()) {
            refreshHolder()
        } else if (canRequestAd() && !isBannerHidden()) {
            requestAdIfAllowed()
        } else if (!adLoadFailed) {
            setBannerStatus("loading")
        }
    }

    /**
     * Starts a load when no ad is held and no load has failed.
     */
    override fun free() {
        if (canRequestAd() && !isLoaded()) {
            startLoading()
        }
    }

    /**
     * Kotlin string templates print null values as "null", so a missing provider or decorator
     * appears literally.
     */
    override fun obtainInfo(): String {
        return "placementId: ${banner.currentProvider?.placementId} ${adDecorator?.describeAd()}".trimIndent()
    }

    override fun isLoaded(): Boolean {
        return adDecorator != null
    }

    /**
     * Requests one native ad for the provider's placement id, or an empty id when there is none,
     * using the keys-resolver params plus the factory defaults.
     */
    override fun loadBanner() {
        val googleBanner = banner.currentProvider
        val placementId = googleBanner?.placementId ?: ""
        val nativeAdOptions = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(true)
            .setAdChoicesPlacement(2)
            .setMediaAspectRatio(2)
            .build()
        val adLoaderBuilder: AdLoader.Builder = AdLoader.Builder(context, placementId)
            .forNativeAd(nativeAdLoadedListener)
            .withNativeAdOptions(nativeAdOptions)
            .withAdListener(adListener)
        val adRequest: AdManagerAdRequest = AdRequestFactory.builder()
            .withParams(keysResolver.buildAdParams())
            .withDefaults()
            .build()
        val prebidId = googleBanner?.prebidId
        // With the loader strategy enabled, the load goes through the resolver with the prebid id,
        // and the lambda performs the direct load. Otherwise the ad is loaded directly.
        if (BuildVariantHelper.isLoaderStrategyEnabled()) {
            AdsLoaderStrategyResolver.resolve(context)
                .runOnLoadedFallback(prebidId, adRequest) { adLoaderBuilder.build().loadAd(adRequest) }
        } else {
            adLoaderBuilder.build().loadAd(adRequest)
        }
        // Logged as soon as the load is issued, not when it completes.
        MailAppDependencies.analytics(context).adGooRequest(adapterPosition, bannerPosition, placementId, account)
    }

    /**
     * The decorator must be set before installContentProvider, which skips a null decorator, and
     * before the refresh redraws the holder.
     */
    fun setNativeAd(ad: NativeAd) {
        adDecorator = NativeAdDecorator(ad)
        installContentProvider()
        refreshBannerAfterLoad()
    }

    private fun logAdDetails(adDecorator: GoogleAdDecorator?) {
        log.d("Subject : " + adDecorator?.subject)
        log.d("Snippet : " + adDecorator?.snippet)
        // The images list is converted to an array only so that it prints as readable text.
        if (adDecorator?.images != null) {
            log.d("images url : ${adDecorator.images?.toTypedArray().contentToString()}")
        }
        logProviderInfo("GoogleMultiformat", banner.currentProvider?.placementId)
    }

    /**
     * Each of the four fields is stored as the negation of addIfMissing's result. The collected
     * names are then sorted and comma-joined, so collecting "title" and "imageUrl" yields
     * "imageUrl,title".
     */
    override fun calculateAndLogFilledParams(): AbstractBannerBinder.MissingFieldsInfo {
        val info = AbstractBannerBinder.MissingFieldsInfo()
        val missingParams = ArrayList<String>()
        info.putField("title", !addIfMissing(missingParams, adDecorator?.subject, "title"))
        info.putField("description", !addIfMissing(missingParams, adDecorator?.snippet, "description"))
        info.putField("ctaTitle", !addIfMissing(missingParams, adDecorator?.callToAction, "ctaTitle"))
        info.putField("imageUrl", !addIfMissing(missingParams, adDecorator?.images, "imageUrl"))
        info.setMissingFields(TextUtils.join(",", missingParams.sorted()))
        return info
    }

    protected fun requestAdIfAllowed() {
        val context = context
        // A tablet in portrait only gets a status message and no request. Phones in either
        // orientation and tablets in landscape go on.
        val isLandscape = SystemUtils.isLandscape(context)
        val isTablet = SystemUtils.isTablet(context)
        if (isTablet && !isLandscape) {
            setBannerStatus("Multiformat banner must not show on tablet portrait orientation")
            return
        }
        getHolder().container.setOnClickListener(null)
        // An expired banner leaves the holder without starting a load.
        if (!banner.isExpired) {
            markLoadingStarted()
            startLoading()
        }
    }

    override fun unbind() {
        // The views are reset only when a holder is currently bound, and before the base class
        // unbinds.
        holder?.let {
            resetHolderViews(it)
        }
        super.unbind()
    }


    companion object {
        private val log = Log.getLog(GoogleMultiformatBannerBinder::class.java)
    }

}
