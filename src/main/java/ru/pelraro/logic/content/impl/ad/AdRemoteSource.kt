/*
 * Fetches ads from the server for a request, stores the result through the local source, and
 * decides whether the freshly cached content is pushed to the caller. Interstitials are always
 * pushed; banners only when foreground reload is enabled or the first load is forced. After the
 * first successful response, a forced first update triggers one extra server load, and the force
 * flag is then cleared in the local source.
 */
package ru.pelraro.logic.content.impl.ad

import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.Advertising
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager

class AdRemoteSource(
    private val localSource: AdLocalSource,
    private val dataManager: CommonDataManager,
    private val forceFirstForegroundUpdate: Boolean
) {

    private var initialLoadDone: Boolean = false

    /**
     * Types other than interstitial and banners never cause a push.
     */
    private fun requiresRefresh(content: AdvertisingContent): Boolean {
        return when (content.type) {
            Advertising.Type.INTERSTITIAL -> true
            Advertising.Type.BANNERS -> {
                (!initialLoadDone && forceFirstForegroundUpdate) || (content as BannersContent).settings.isForegroundReloadEnabled
            }

            else -> false
        }
    }

    /**
     * The result only refreshes the cache; errors are ignored and nothing is delivered to any
     * callback.
     */
    private fun loadServerAds(info: AdvertisingContentInfo) {
        dataManager.loadServerAds(info, object : DataManager.LoadServerAdsListener {
            override fun onServerAdsLoaded(adsConfiguration: AdsConfiguration) {
                localSource.updateCache(adsConfiguration, info)
            }

            override fun onError() {
            }
        })
    }

    fun requestAds(info: AdvertisingContentInfo, callback: OnAdLoadedCallback) {
        dataManager.loadServerAds(info, object : DataManager.LoadServerAdsListener {
            override fun onServerAdsLoaded(adsConfiguration: AdsConfiguration) {
                localSource.updateCache(adsConfiguration, info)?.let {
                    if (requiresRefresh(it)) {
                        callback.onAdLoaded(it)
                    }
                }
                // The extra fetch happens only on the first success while forcing is on;
                // initialLoadDone is set just after, so it is not repeated.
                if (!initialLoadDone && forceFirstForegroundUpdate) {
                    loadServerAds(info)
                }
                if (!initialLoadDone) {
                    initialLoadDone = true
                    localSource.clearForceFirstForegroundUpdate()
                }
            }

            override fun onError() {
                callback.onError()
            }
        })
    }
}
