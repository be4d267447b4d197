/*
 * Binds an advertising banner shown inside a read email to its view and reports the ad's request,
 * receive, impression and click events to the ads manager and analytics. bind stores the surface
 * view, lets the subclass prepare the surface and the request, then starts a timer that hides the
 * view if no ad arrives in time. When a subclass calls sendReceiveEvent on arrival, that timer is
 * cancelled and the impression handler is reset and checked once. The handler sends a single
 * impression 500 ms after the banner is found visible enough, unless a later check finds it no
 * longer visible. The view, the parameters and the hide timer are shared by the outer class and
 * the handler.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.RectF
import android.view.View
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder.AdPositionProvider
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder.ImpressionHandler
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder.Surface
import ru.pelraro.util.UiTaskScheduler
import ru.pelraro.util.UiTaskScheduler.CancellationToken
import ru.pelraro.utils.Locator
import java.util.Locale

abstract class BaseReadEmailBannerBinder(
    protected val context: Context,
    protected val adsManager: AdsManager,
    @get:JvmName("getAdvertisingBanner") protected val banner: AdvertisingBanner
) : ReadEmailBannerBinder {
    /**
     * One scheduler runs both the hide timer and the impression check, so both callbacks run
     * through it.
     */
    private val taskScheduler = Locator.from(context).locate(UiTaskScheduler::class.java)
    /**
     * Read when bind fires the request event, so parameters set after bind reach only later
     * events; when null, analytics log the segment as "null".
     */
    protected var adParameters: AdvertisingParameters? = null
        private set
    private var adPositionProvider: AdPositionProvider? = null
    /**
     * Cancelled by unbind and by sendReceiveEvent; only the latest hide timer is held.
     */
    private var delayToken: CancellationToken? = null
    private var bannerView: View? = null
    /**
     * Lazy, so the abstract factory runs on first use rather than during base construction, when
     * subclass fields are not yet set.
     */
    private val handler by lazy { createImpressionHandler() }
    override fun getImpressionHandler(): ImpressionHandler {
        return handler
    }

    protected abstract fun createImpressionHandler(): BaseImpressionHandler
    final override fun setParameters(parameters: AdvertisingParameters?) {
        adParameters = parameters
    }

    protected fun setAdPositionProvider(adPositionProvider: AdPositionProvider) {
        this.adPositionProvider = adPositionProvider
    }

    private fun scheduleDelayTimeout() {
        val provider = banner.currentProvider
        // With no current provider no timer is scheduled, and the view is never hidden by timeout.
        if (provider != null) {
            val timeoutMs = provider.delayTimeout
            // Hides the banner unless the ad arrives before the provider's timeout
            delayToken = taskScheduler.schedule(timeoutMs) { bannerView?.visibility = View.GONE }
        }
    }

    private fun sendImpressionEvent(banner: AdvertisingBanner, params: AdvertisingParameters?) {
        // Subclass preparation runs first, then the MESSAGE location view is tracked, then the
        // analytics impression.
        prepareImpression()
        adsManager.trackLocationView(AdLocation.Type.MESSAGE).withProvider(banner.currentProvider).view()
        MailAppDependencies.analytics(context).adImpressionsEvent(AdSourceEvaluator().evaluate(banner), AdJSONNameEvaluator().evaluate(params), adsManager.currentAccount)
    }

    private fun sendGooRequestEvent(banner: AdvertisingBanner, params: AdvertisingParameters?, attributes: Map<String, List<String>>) {
        prepareRequest(banner, params, attributes)
        scheduleDelayTimeout()
        MailAppDependencies.analytics(context).adGooRequestEvent(AdSourceEvaluator().evaluate(banner), AdJSONNameEvaluator().evaluate(params), adsManager.currentAccount)
    }

    final override fun bind(surface: Surface) {
        // Stored before the surface is prepared and the timer starts, so the hide callback and
        // visibility checks see this view.
        bannerView = surface.view
        prepareSurface(surface)
        sendGooRequestEvent(banner, adParameters, surface.parameters)
    }

    final override fun unbind() {
        // Cancels only the hide timer; a pending impression check and the stored view are left as
        // they are.
        delayToken?.cancel()
    }

    protected abstract fun prepareSurface(surface: Surface?)
    protected abstract fun prepareRequest(banner: AdvertisingBanner, params: AdvertisingParameters?, attributes: Map<String, List<String>>)
    protected abstract fun prepareImpression()
    /**
     * Called by subclasses on a click: records an open for the MESSAGE location, then the
     * analytics click.
     */
    protected fun trackClick(banner: AdvertisingBanner, params: AdvertisingParameters?) {
        adsManager.trackLocationView(AdLocation.Type.MESSAGE).withProvider(banner.currentProvider).open()
        MailAppDependencies.analytics(context).adClickEvent(AdSourceEvaluator().evaluate(banner), AdJSONNameEvaluator().evaluate(params), adsManager.currentAccount)
    }

    protected fun sendReceiveEvent(banner: AdvertisingBanner, params: AdvertisingParameters?) {
        delayToken?.cancel()
        // Reset comes first so that a banner which already counted an impression can count one
        // again for the newly received ad.
        handler.reset()
        handler.onImpression()
        MailAppDependencies.analytics(context).addGooReceiveEvent(AdSourceEvaluator().evaluate(banner), AdJSONNameEvaluator().evaluate(params), adsManager.currentAccount)
    }

    abstract inner class BaseImpressionHandler : ImpressionHandler {
        /**
         * Once true, onImpression does nothing until reset.
         */
        private var impressionSent = false
        private var timeoutToken: CancellationToken? = null
        private val visibleRect = RectF()

        private fun scheduleCheck() {
            timeoutToken = taskScheduler.schedule(TIMEOUT_MILLIS) { sendImpression() }
        }

        private fun cancelCheck() {
            timeoutToken?.cancel()
            timeoutToken = null
        }

        private val isCheckScheduled: Boolean
            get() = timeoutToken != null && !timeoutToken!!.isCancelled()

        /**
         * Visible enough means the rect from the position provider covers at least half the view's
         * height, or all of it when full visibility is required, e.g. 60 px of a 100 px banner
         * passes and 40 px fails. Without a provider the
         * rect keeps its last value, which is empty at first.
         */
        private fun isVisibleEnough(): Boolean {
            val view = bannerView
            if (view != null) {
                val adPositionProvider = adPositionProvider
                adPositionProvider?.computePosition(view, visibleRect)
                return visibleRect.height() >= view.height * (if (requiresFullVisibility()) 1f else 0.5f)
            }
            return false
        }

        protected abstract fun requiresFullVisibility(): Boolean
        private fun sendImpression() {
            impressionSent = true
            sendImpressionEvent(banner, adParameters)
        }

        /**
         * Each call re-checks visibility: if visible, schedules a check unless one is pending, so
         * repeated calls do not push the 500 ms back; if not, cancels any pending check.
         */
        final override fun onImpression() {
            if (!impressionSent) {
                if (!isVisibleEnough()) {
                    cancelCheck()
                } else {
                    if (!isCheckScheduled) {
                        scheduleCheck()
                    }
                }
            }
        }

        fun reset() {
            impressionSent = false
            cancelCheck()
        }
    }

    /**
     * Lowercases the provider type with the default locale; a missing banner, provider or type
     * gives "null".
     */
    private class AdSourceEvaluator : LogEvaluator<AdvertisingBanner?> {
        override fun evaluate(value: AdvertisingBanner?): String {
            return run {
                value?.currentProvider?.type?.toString()?.lowercase(Locale.getDefault()) ?: "null"
            }
        }

        override fun abort(): Boolean {
            return false
        }
    }

    /**
     * Logs the parameters' segment, or "null" when parameters or segment are missing.
     */
    class AdJSONNameEvaluator : LogEvaluator<AdvertisingParameters?> {
        override fun evaluate(value: AdvertisingParameters?): String {
            return value?.segment ?: "null"
        }

        override fun abort(): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Delay between a passing visibility check and the impression event.
         */
        private const val TIMEOUT_MILLIS: Long = 500
    }
}
