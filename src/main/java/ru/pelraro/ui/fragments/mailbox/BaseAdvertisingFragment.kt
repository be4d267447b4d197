package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * A mail list with ads: the banners of the screen's ad location are loaded through the ad
 * repository and handed to onAdvertisingLoaded.
 */
@LogConfig(logTag = "BaseAdvertisingFragment")
abstract class BaseAdvertisingFragment : MailsAbstractFragment() {

    private val adsLoadListener = object : AdsManager.HideableAdsLoadListener {
        override fun onAdLoaded(content: AdvertisingContent) {
            onAdvertisingLoaded(content)
        }

        override fun onError() {
            log.w("Unable to load ads for ${getAdLocation()}")
            onAdvertisingLoaded(null)
        }

        override fun hideAds() {
            this@BaseAdvertisingFragment.hideAds()
        }
    }

    /**
     * Where the ads of this screen stand; null shows none.
     */
    abstract fun getAdLocation(): AdLocation?

    abstract fun onAdvertisingLoaded(content: AdvertisingContent?)

    open fun loadAds() {
        val location = getAdLocation() ?: return
        CommonDataManager.getInstance(requireContext()).getAdsManager().getAdRepository()
            .load(BannersAdvertisingContentInfo(location), adsLoadListener)
    }

    open fun hideAds() {
        onAdvertisingLoaded(null)
    }

    /**
     * Logs the clicks of the list's banners; the banner itself opens its link.
     */
    class BannersClickListener : OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> {
        override fun onItemClick(holder: BannersAdapter.BannerHolder, action: TrackAction) {
            log.d("Banner clicked: ${action.actionType} ${action.provider}")
        }
    }

    /**
     * Controller callback of the list: the refreshed counter goes to the toolbar; the headers are
     * the subclass's.
     */
    abstract inner class AbstractControllerCallback : BaseMessagesController.OnRefreshControllerCallback {
        override fun onRefreshFinished() {
            log.d("Refresh finished")
        }

        override fun onCounterUpdated(counter: Long) {
            updateCounter(counter)
        }
    }

    companion object {
        private val log = Log.getLog(BaseAdvertisingFragment::class.java)
    }
}
