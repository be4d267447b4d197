/*
 * Builds the mail list adapter stack for a message list controller and passes it to the base
 * controller during construction. initAdapters creates a CommonMailListAdapter tied to a selection
 * grouper and wraps it through createBannersAdapterWrapper. It then hands both to setupAdapters
 * and only afterwards registers the list adapter with the grouper. For a known folder, the wrapper
 * also mixes in a banners adapter and a plate adapter, positioned by a folder-specific position
 * factory. Without a folder, only the list adapter is wrapped. Subclasses reload plates through
 * updatePlates.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.OutboxPositionInfoFactory
import ru.pelraro.ui.fragments.adapter.PlateAdapter
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CommonMessagesController")
abstract class CommonMessagesController<ID : Serializable> @JvmOverloads constructor(
        context: FragmentActivity,
        view: ItemsListView,
        swipeRefreshLayout: SwipeRefreshLayout,
        callback: BaseMessagesController.OnRefreshControllerCallback,
        bottomBarCallback: BaseMessagesController.BottomBarStateCallback,
        mailListSelectedListener: OnMailItemSelectedListener,
        accessorFragment: HeadersAccessorFragment,
        editModeController: EditModeController,
        private val folder: MailBoxFolder?,
        containerId: ID,
        snackbarUpdater: SnackbarUpdater,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        private val emptyStateDelegateFactory: EmptyStateDelegateFactory,
        defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
        mailsListAnalytics: MailsListAnalytics? = null,
        private val pullForActionDispatcher: PullForActionDispatcher? = null
) : BaseMessagesController<ID>(
        accessorFragment, view, swipeRefreshLayout, callback, bottomBarCallback,
        editModeController, containerId, snackbarUpdater, context
) {
    /**
     * Assigned in createBannersAdapterWrapper before its folder check, so it is set for both null
     * and non-null folders once the init block has run.
     */
    private lateinit var plateAdapter: PlateAdapter

    init {
        initAdapters(mailListSelectedListener, folder, context, accessorFragment,
                paymentPlatesPresenterFactory, mailsListAnalytics, defaultViewTypeFactoryCreator)
    }

    private fun createBannersAdapterWrapper(adapter: CommonMailListAdapter, context: FragmentActivity, folder: MailBoxFolder?): BannersAdapterWrapper {
        plateAdapter = PlateAdapter(context)
        val plateAdapterConfig = BannersAdapterWrapper.AdapterConfiguration(plateAdapter).apply {
            strategy = AdmixtureFixedStrategy(0, 0)
        }
        var mAdapter: BannersAdapter? = null
        var bannersAdapterWrapper: BannersAdapterWrapper
        // With no folder the wrapper gets no extra adapters; the plate adapter still exists but is
        // not part of the wrapped list.
        if(folder == null){
            bannersAdapterWrapper = BannersAdapterWrapper(adapter, *emptyArray())
        }else {
            // Outbox folders get their own position info factory; every other folder uses the
            // default one.
            val positionInfoFactory = if(ContextualMailBoxFolder.isOutbox(folder.id.toLong())) OutboxPositionInfoFactory() else PositionInfoFactory()
            mAdapter = BannersAdapter(context, context, folder.id.toLong())
            bannersAdapterWrapper = BannersAdapterWrapper(adapter, getAdapterDecorator(adapter), mAdapter, positionInfoFactory, plateAdapterConfig)
        }
        // If the wrapper exposes no events service, nothing is registered. The banners adapter is
        // only registered when a folder was given, while the plate adapter is registered in both
        // cases as a listener and as a provider.
        bannersAdapterWrapper.adapterEventsService?.also { events ->
            mAdapter?.let { events.addEventsListener(it) }
            events.addEventsListener(plateAdapter)
            events.addEventsProvider(plateAdapter)
        }
        return bannersAdapterWrapper
    }

    private fun getAdapterDecorator(adapter: CommonMailListAdapter): StrategyPositionConverter.AdapterCustomIdDecorator<*, *> = object : StrategyPositionConverter.AdapterCustomIdDecorator<ItemViewHolder, String>(adapter) {
        override fun getCustomId(position: Int): String {
            // Message items are identified by their own id, and threads and meta threads by their
            // last message id. Any other item type gets an empty id.
            val mailListItem = (decoratedAdapter as CommonMailListAdapter).getItemAt(position)
            return when (mailListItem) {
                is MailMessage -> mailListItem.id
                is MailThreadRepresentation -> mailListItem.lastMessageId
                is MetaThread -> mailListItem.lastMessageId
                else -> ""
            }
        }
    }

    private fun initAdapters(mailListSelectedListener: OnMailItemSelectedListener, folder: MailBoxFolder?, context: FragmentActivity, fragment: HeadersAccessorFragment, paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?, mailsListAnalytics: MailsListAnalytics?, defaultViewTypeFactoryCreator: ViewTypeFactoryCreator) {
        val grouping = MailListSelectionGrouper(mailListSelectedListener)
        val mAdapter = CommonMailListAdapter(
                context,
                accessibilityErrorDelegate,
                grouping,
                MetaThreadActions(),
                fragment.presenterFactory,
                paymentPlatesPresenterFactory,
                mailsListAnalytics,
                defaultViewTypeFactoryCreator).apply {
            // Reads the base controller's archive-system flag while the controller is still being
            // constructed.
            setAllArchiveSystem(this@CommonMessagesController.isAllArchiveSystem())
        }
        setupAdapters(mAdapter, createBannersAdapterWrapper(mAdapter, context, folder))
        // The grouper learns about the list adapter only after setupAdapters has received the
        // adapters.
        grouping.setAdapters(listOf(mAdapter))
    }

    override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate {
        // Passes this controller's folder, which may be null, and the optional pull dispatcher to
        // the creator.
        return creator.create(emptyStateDelegateFactory, folder, pullForActionDispatcher)
    }

    protected fun updatePlates(){
        // Relies on plateAdapter having been assigned during construction by the init block.
        plateAdapter.reload()
    }

    companion object {
        private val log = Log.getLog(CommonMessagesController::class.java)
    }
}
