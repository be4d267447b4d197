package ru.pelraro.ui.fragments.adapter.ad

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Reports what happens to the banners of a list: each event is logged with the banner, its
 * position and folder; a banner shown to the user counts as an ad impression of its provider.
 */
@LogConfig(logLevel = Level.D, logTag = "AdAnalyticSender")
class AdAnalyticSender(private val context: Context, private val analytics: MailAppAnalytics) {

    enum class AnalyticEvent {
        BIND, START_TRACKING, SHOWN, SWIPE, CLOSE, CLOSE_ALT, GO_SUBSCRIBE
    }

    fun sendBannerEvent(event: AnalyticEvent, banner: AdvertisingBanner?, source: String?, position: Int, folderId: Long) {
        LOG.d("$event: banner ${banner?.id}, position $position, folder $folderId, source $source")
        if (event == AnalyticEvent.SHOWN) {
            analytics.adImpressionsEvent(source, banner?.currentProvider?.type?.name, null)
        }
    }

    fun sendHolderEvent(event: AnalyticEvent, holder: BannersAdapter.BannerHolder, source: String?, folderId: Long) =
        sendBannerEvent(event, holder.banner, source, holder.bindingAdapterPosition, folderId)

    private companion object {
        val LOG: Log = Log.getLog(AdAnalyticSender::class.java)
    }
}
