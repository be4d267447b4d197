package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.AccessEvent
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate
import ru.pelraro.uikit.animation.ToolBarAnimator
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
            refreshAndRestorePosition()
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
     * Where the ads of this screen stand: by default the folder shown; null shows none.
     */
    open fun getAdLocation(): AdLocation? = AdLocation.forFolder(folderId)

    /**
     * The ads arrived (null: none): the events service of the list hands the banners to its
     * banners adapter, with the actions of a banner's quick actions; none clears them.
     */
    open fun onAdvertisingLoaded(content: AdvertisingContent?) {
        val events = adapterEventsService ?: return
        if (content is BannersContent) {
            events.onSetupActionsFactory(bannerActionsFactory)
            events.onSetup(content)
        } else {
            events.reset()
        }
    }

    /**
     * The close action of a banner in the list: where the configuration sells the ad-free
     * subscription, closing the ad leads to the subscriptions instead.
     */
    private val bannerActionsFactory = BannerActionsFactory { banner ->
        val adapter = (controller.compositeAdapter as BannersAdapterWrapper).bannersAdapter
        if (ConfigurationRepository.from(requireContext()).configuration.adsManagement == Configuration.AdsManagement.CAN_BUY_SUBSCRIPTION) {
            BannersAdapter.GoToSubscriptionsAction(banner, adapter)
        } else {
            View.OnClickListener {
                adapter.closeQuickActions()
                adapter.onBannerClose(banner)
            }
        }
    }

    /**
     * How many letters the user scrolled past since the last report.
     */
    var scrolledCount = 0
        private set

    private val scrollCounter = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            scrolledCount = maxOf(scrolledCount, manager.findFirstVisibleItemPosition())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.addOnScrollListener(scrollCounter)
    }

    override fun onDestroyView() {
        recyclerView?.removeOnScrollListener(scrollCounter)
        super.onDestroyView()
    }

    fun resetScrollCount() {
        scrolledCount = 0
    }

    fun sendScrollAnalytics(count: Int) {
        if (count > 0) {
            MailAppDependencies.analytics(context).messageListAction("Scrolled_$count")
        }
    }

    /**
     * Called when the list was filled again with the ads in it, keeping its position.
     */
    open fun refreshAndRestorePosition() {
        // nothing more by default
    }

    /**
     * Empties the list before another folder is shown; the controller empties it by default.
     */
    open fun resetMailsList() {
        // nothing more by default
    }

    open fun createToolbarShowRule(): ToolBarAnimator.ShowRule = MailsToolBarShowRule()

    override fun createShowRule(): ToolBarAnimator.ShowRule = createToolbarShowRule()

    /**
     * When the toolbar may show while the list scrolls.
     */
    val toolbarShowRule: ToolBarAnimator.ShowRule
        get() = getShowRule()

    val isMetaThreadFolder: Boolean
        get() = ContextualMailBoxFolder.isMetaFolder(folderId)

    val trustedMailsAnalyticsHandler: TrustedMailsAnalyticsHandler?
        get() = trustedAnalyticsHandler

    /**
     * The delegate of the payment plates holds their presenter factories.
     */
    val platesPresenterFactories: FragmentPaymentPlatesDelegate<MailsAbstractFragment>
        get() = paymentPlatesDelegate

    /**
     * Whether a quick action was applied since the quick actions of a row opened.
     */
    inner class QuickActionsState {
        fun isApplied(): Boolean = quickActionsObserver.isActionTaken()
    }

    val quickActionsState = QuickActionsState()

    /**
     * Runs the access events of the list.
     */
    inner class EventSender {
        fun send(event: AccessEvent<*>) {
            accessProcessor.process(event)
        }
    }

    val eventSender = EventSender()

    /**
     * What the list of the screen is tied to: the swipe layout it hands its pull gestures to.
     */
    class ListSettings(val swipeRefreshLayout: CustomSwipeRefreshLayout?)

    open val listSettings: ListSettings
        get() = ListSettings(getSwipeRefreshLayout() as? CustomSwipeRefreshLayout)

    fun setupList(settings: ListSettings) {
        (recyclerView as? MailList)?.setSwipeRefreshLayout(settings.swipeRefreshLayout)
    }

    /**
     * Drops the rows kept for reuse, so that the list builds them again for new headers.
     */
    fun clearViews() {
        recyclerView?.recycledViewPool?.clear()
    }

    /**
     * Redraws the header of the list; a list has none by default.
     */
    open fun refreshHeader() {
        // no header by default
    }

    /**
     * The user pulled the list to refresh it; the controller refreshes it, nothing more by default.
     */
    open fun onRefreshRequested() {
        // nothing more by default
    }

    override fun setupRefreshListener() {
        val pullListener = getPullToRefreshListener()
        getSwipeRefreshLayout().setOnRefreshListener {
            pullListener.onRefresh()
            onRefreshRequested()
        }
    }

    /**
     * A list allows selecting its letters unless the screen says otherwise.
     */
    override fun isSelectionAllowed(): Boolean = true

    override fun onActivityResult(code: RequestCode, result: Int, data: Intent?) {
        handleActivityResult(code, result, data)
    }

    /**
     * The result of a screen the list started; the mail list handles it by default.
     */
    open fun handleActivityResult(code: RequestCode, resultCode: Int, data: Intent?) {
        super.onActivityResult(code, resultCode, data)
    }

    /**
     * Loads the ads again (the look of the list changed).
     */
    fun requestAds() {
        loadAds()
    }

    open fun loadAds() {
        val location = getAdLocation() ?: return
        CommonDataManager.getInstance(requireContext()).getAdsManager().getAdRepository()
            .load(BannersAdvertisingContentInfo(location), adsLoadListener)
    }

    open fun hideAds() {
        onAdvertisingLoaded(null)
    }

    /**
     * Counts the clicks of the list's banners at their location; the banner itself opens its link.
     */
    class BannersClickListener : OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> {
        override fun onItemClick(holder: BannersAdapter.BannerHolder, action: TrackAction) {
            log.d("Banner clicked: ${action.actionType} ${action.provider}")
            val location = holder.banner?.bannersContent?.location ?: return
            CommonDataManager.getInstance(holder.itemView.context).getAdsManager().trackLocationView(location.type).track(action).open().send()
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
