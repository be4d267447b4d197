/*
 * Connects one weakly held load listener to the local and remote sources. load answers from the
 * cache first, then schedules a server request on the main-looper debouncer with a 150 ms delay.
 * refresh uses only the cache. Every result passes through a shared callback that forwards allowed
 * content; for banners outside the current folder, it tells a hideable listener to hide ads.
 */
package ru.pelraro.logic.content.impl.ad

import android.os.Looper
import java.lang.ref.WeakReference
import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.Advertising
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.Debouncer

class AdRepository(
    private val localSource: AdLocalSource,
    private val adRemoteSource: AdRemoteSource,
    private val dataManager: CommonDataManager
) {

    private var listenerRef: WeakReference<AdsManager.AdsLoadListener>? = null

    private val debouncer = Debouncer(Looper.getMainLooper())

    companion object {
        const val INITIAL_AD_FETCH_DELAY = 150L
    }

    /**
     * The cast assumes BannersContent; isAllowed calls this only for the BANNERS type.
     */
    private val isFolderAllowed: AdvertisingContent.() -> Boolean = {
        (this as BannersContent).settings.isFolderAllowed(dataManager.currentFolderId)
    }

    private val isAllowed: AdvertisingContent.() -> Boolean = {
        when (type) {
            Advertising.Type.BANNERS -> {
                isFolderAllowed()
            }

            else -> true
        }
    }

    private val callback = object : OnAdLoadedCallback {

        override fun onAdLoaded(content: AdvertisingContent) {
            // Disallowed content is dropped; only a listener that is a HideableAdsLoadListener is
            // told to hide ads.
            content.takeIf { isAllowed(it) }?.let {
                listenerRef?.get()?.onAdLoaded(it)
            } ?: (listenerRef?.get() as? AdsManager.HideableAdsLoadListener)?.hideAds()
        }

        override fun onError() {
            listenerRef?.get()?.onError()
        }

    }

    fun load(info: AdvertisingContentInfo, adsLoadListener: AdsManager.AdsLoadListener) {
        // Each load replaces the previous listener, so earlier callers get no further results.
        listenerRef = WeakReference(adsLoadListener)
        localSource.requestContent(info, callback)
        debouncer.debounce(INITIAL_AD_FETCH_DELAY) {
            adRemoteSource.requestAds(info, callback)
        }
    }

    fun refresh(info: AdvertisingContentInfo) {
        localSource.requestContent(info, callback)
    }
}
