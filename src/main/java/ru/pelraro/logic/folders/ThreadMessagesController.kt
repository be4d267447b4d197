/*
 * Builds the message list for one mail thread: a single thread-items interactor is created from
 * the fragment's factory, cached, and handed to the base controller. It also feeds the list
 * parameters and the observed channels. The init block builds the message adapter and a header
 * adapter and wraps them with banners into one list, then starts observing the interactor. Resume
 * and pull-to-refresh both clear the thread's notifications after the base handling. The header's
 * selection lock is kept in a Bundle by the inner delegate.
 */
package ru.pelraro.logic.folders

import android.app.Activity
import android.os.Bundle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadMessagesController")
class ThreadMessagesController(
    accessFragment: ThreadMessagesFragment,
    view: ItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    editModeController: EditModeController,
    private val threadModel: ThreadModel,
    snackbarUpdater: SnackbarUpdater,
    fastReplyMenuResolver: FastReplyResolver,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    private val emptyStateDelegateFactory: EmptyStateDelegateFactory
) : BaseMessagesController<String>(
    accessFragment,
    view,
    swipeRefreshLayout,
    callback,
    null,
    editModeController,
    threadModel.mailThreadId,
    snackbarUpdater,
    accessFragment.requireActivity()
) {

    /**
     * Declared before interactor on purpose: property initializers run in order, and
     * createInteractor reads this field.
     */
    private val fragment: ThreadMessagesFragment = accessFragment
    /**
     * Created once here, so every later call to createItemsListInteractor returns this same
     * instance rather than building a new one.
     */
    private val interactor: ThreadItemsInteractor = this.createInteractor()

    private fun createInteractor(): ThreadItemsInteractor =
        fragment.interactorFactory.createThreadItemsInteractor()

    /**
     * Returns the cached instance, so the channels observed in init and the interactor whose
     * notifications are cleared are the same object.
     */
    override fun createItemsListInteractor(): ThreadItemsInteractor = interactor

    protected override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate {
        // Passes the factory with both remaining arguments null.
        return creator.create(emptyStateDelegateFactory, null, null)
    }

    /**
     * Params carry the thread id plus the current plate flag, read each time the params are built.
     */
    override fun createItemsListParams(): ItemsListParams<*> =
        ThreadItemsParams(threadModel.mailThreadId, isPlateEnabled())

    /**
     * Assigned in init before createBannersAdapterWrapper and before selectionDelegate is built,
     * both of which read it.
     */
    val headerAdapter: ThreadMessagesHeaderAdapter

    init {
        val callBackHolder = AccessCallBackHolder(accessibilityErrorDelegate,
            null)
        // Requires the thread model to have a last message id; a null one throws here and the
        // controller is never built.
        val actionDelegate = SmartReplyActionDelegate(accessFragment,
            threadModel.lastMessageId!!)
        val adapter = ThreadMessagesAdapter(context, mailListSelectedListener, callBackHolder,
            actionDelegate, threadModel, fastReplyMenuResolver, accessFragment.presenterFactory,
            paymentPlatesPresenterFactory, QuickActionInfoFactory(context).create()
        )
        // The archive flag is set once at construction; later changes are not pushed to the
        // adapter by this class.
        adapter.setAllArchiveSystem(isAllArchiveSystem())
        headerAdapter = ThreadMessagesHeaderAdapter(context, threadModel, accessFragment)
        setupAdapters(adapter,
            createBannersAdapterWrapper(adapter, headerAdapter, accessFragment.getActivity(),
                threadModel.folderId))

        // Runs last, after the adapters are installed.
        observeChannels(createItemsListInteractor())
    }

    override fun handleResume() {
        super.handleResume()
        // Cleared after the base resume handling, using the cached interactor.
        createItemsListInteractor().clearNotifications()
    }

    override fun handlePullToRefresh() {
        super.handlePullToRefresh()
        createItemsListInteractor().clearNotifications()
    }

    /**
     * The header adapter is given twice: in the wrapper configuration, and added as an extra
     * adapter through an id converter with a fixed admixture strategy.
     */
    private fun createBannersAdapterWrapper(
        adapter: ThreadMessagesAdapter,
        headerAdapter: ThreadMessagesHeaderAdapter,
        activity: Activity?,
        folderId: Long): BannersAdapterWrapper {
        val configuration: BannersAdapterWrapper.AdapterConfiguration =
            BannersAdapterWrapper.AdapterConfiguration(headerAdapter)
        val wrapper = BannersAdapterWrapper(adapter, BannersAdapter(context, activity, folderId),
            configuration)
        val headerPositionConverter = object :
            StrategyPositionConverter.AdapterCustomIdDecorator<ThreadMessagesHeaderAdapter.ViewHolder, Long>(
                headerAdapter) {
            // Item ids for the mixed list come straight from the header adapter's own ids at the
            // same position.
            override fun getItemIdForPosition(position: Int): Long = headerAdapter.getItemId(position)
        }
        wrapper.addAdapter(2, headerPositionConverter, AdmixtureFixedStrategy(0, 0))
        // Reloaded only after the header adapter has been added, so the first load already
        // includes it.
        wrapper.reload()
        return wrapper
    }

    /**
     * Keeps the thread header's selection lock over a restart of the screen.
     */
    val selectionDelegate = SelectionDelegate()

    inner class SelectionDelegate {

        fun saveState(outState: Bundle) {
            outState.putBoolean(KEY_SELECTION_LOCKED, headerAdapter.selectionLocked)
        }

        fun restoreState(savedState: Bundle) {
            // The current value is used as the default, so a Bundle without the key leaves the
            // lock as it is. For example, a Bundle saved with true sets the lock to true, while an
            // empty Bundle keeps the existing value.
            headerAdapter.selectionLocked = savedState.getBoolean(KEY_SELECTION_LOCKED, headerAdapter.selectionLocked)
        }
    }

    companion object {
        private val LOG = Log.getLog(ThreadMessagesController::class.java)
        private const val KEY_SELECTION_LOCKED = "thread_header_selection_locked"
    }
}
