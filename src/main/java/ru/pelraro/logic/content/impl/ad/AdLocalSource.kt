/*
 * Keeps the in-memory ad cache and the current advertising parameters, filled from the data
 * manager's ads configuration or from updateCache calls. requestContent answers from the cache
 * when it exists. Otherwise it remembers the request and starts one configuration load, which
 * rebuilds the cache and replays that request. Before content reaches a callback, banners are
 * marked expired when the parameters call for a refresh and foreground reload is enabled or still
 * forced.
 */
package ru.pelraro.logic.content.impl.ad

import java.util.concurrent.TimeUnit
import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager

class AdLocalSource(
    private val dataManager: CommonDataManager,
    private val cacheDuration: Int,
    private val omicronTtl: Int,
    private var forceFirstForegroundUpdate: Boolean
) {

    private var currentParameters: AdvertisingParameters? = null
    private var cache: AdCache? = null
    private var loading: Boolean = false
    /**
     * Only the latest request made before the cache exists is kept; an earlier one is overwritten
     * and never answered.
     */
    private var pendingLoad: OnAdCacheLoadedFromDb? = null

    /**
     * The TTL in seconds comes from omicronTtl unless it is -1, and otherwise from the parameters'
     * own ttl; omicronTtl 60 means expired once 60000 ms have passed since lastRefresh.
     */
    private val AdvertisingParameters.isTtlExpired: Boolean
        get() = (System.currentTimeMillis() - lastRefresh) > TimeUnit.SECONDS.toMillis(
            omicronTtl.takeIf { it != -1 }?.toLong() ?: ttl
        )

    /**
     * Null parameters count as expired; otherwise cacheDuration is in minutes, so 5 means 300000
     * ms after lastRefresh.
     */
    private val AdvertisingParameters?.isCacheExpired: Boolean
        get() = this == null
                || (System.currentTimeMillis() - lastRefresh) > TimeUnit.MINUTES.toMillis(cacheDuration.toLong())

    private val AdvertisingParameters?.isTimeToUpdate: Boolean
        get() = this != null && isTtlExpired

    /**
     * True only when parameters exist and both the minute-based cache window and the second-based
     * TTL have passed.
     */
    private val AdvertisingParameters?.needToRefresh: Boolean
        get() = isCacheExpired && isTimeToUpdate

    private fun loadAdsConfiguration() {
        loading = true
        dataManager.loadAdsConfiguration(object : DataManager.LoadAdsConfigurationListener {

            override fun onAdsConfigurationLoaded(adsConfiguration: AdsConfiguration) {
                // The cache is rebuilt before loading is cleared and the pending request is
                // replayed, so the replay reads the new content.
                updateCache(adsConfiguration)
                loading = false
                pendingLoad?.let {
                    deliverCachedContent(it.info, it.callback)
                }
            }

            override fun onError() {
                loading = false
                // On failure the cache stays null, so the next requestContent starts another load.
                pendingLoad?.callback?.onError()
            }
        })
    }

    private fun deliverContent(content: AdvertisingContent, callback: OnAdLoadedCallback) {
        // Without current parameters nothing is delivered, even when content was found.
        currentParameters?.let {
            if (it.needToRefresh) {
                (content as? BannersContent)?.let {
                    if (it.settings.isForegroundReloadEnabled || forceFirstForegroundUpdate) {
                        it.banners.forEach { banner ->
                            banner.setExpired(true)
                        }
                    }
                }
            }
            callback.onAdLoaded(content)
        }
    }

    fun clearForceFirstForegroundUpdate() {
        forceFirstForegroundUpdate = false
    }

    fun getCachedContent(info: AdvertisingContentInfo): AdvertisingContent? {
        return when (info) {
            is BannersAdvertisingContentInfo -> {
                cache?.getCachedBanner(info)?.apply {
                    // A banner closed longer ago than closeTimeout seconds gets its close
                    // timestamp reset to 0; with a timeout of 30, a close 40 s ago is reset.
                    TimeUnit.SECONDS.toMillis(settings.closeTimeout.toLong()).let { closeTimeout ->
                        banners.forEach {
                            if (it.closeTimestamp + closeTimeout < System.currentTimeMillis()) {
                                it.closeTimestamp = 0
                            }
                        }
                    }
                }
            }

            is InterstitialAdvertisingContentInfo -> {
                cache?.getCachedInterstitial(info)
            }

            else -> null
        }
    }

    fun requestContent(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        if (cache != null) {
            deliverCachedContent(info, callback)
        } else {
            pendingLoad = OnAdCacheLoadedFromDb(info, callback)
            if (!loading) {
                loadAdsConfiguration()
            }
        }
    }

    fun deliverCachedContent(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        getCachedContent(info)?.let { content ->
            deliverContent(content, callback)
        }
    }

    fun updateCache(configuration: AdsConfiguration, info: AdvertisingContentInfo? = null): AdvertisingContent? {
        currentParameters = configuration.parameters
        cache = AdCache(configuration.content.toList())
        return info?.let { getCachedContent(it) }
    }

    class OnAdCacheLoadedFromDb(val info: AdvertisingContentInfo, val callback: OnAdLoadedCallback)
}
