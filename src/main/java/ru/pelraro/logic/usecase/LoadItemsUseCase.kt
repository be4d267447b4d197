package ru.pelraro.logic.usecase

import java.io.Serializable
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Loads the items of one container (folder, search, thread...) page by page from the repository,
 * refreshes them from the server and reloads them whenever the observed content changes. Every
 * state goes to the listener given through setCallback. With the data manager (the mailbox screen's
 * lists) the ads state carries the toolbar's orange counter: CommonDataManager.getOrangeCounter of
 * the folder shown; a list without one (a thread's, behind the back arrow) carries none.
 */
@LogConfig(logTag = "LoadItemsUseCase")
open class LoadItemsUseCase<out ContainerId : Serializable> @JvmOverloads constructor(
    accessor: UseCaseAccessor,
    private val observableContent: ObservableContent,
    private val pageSize: Int,
    protected val container: ContainerId,
    private val refreshOnStart: Boolean,
    private val repository: MailEntityRepository<ContainerId, *>,
    private val isPulseOnEmptyStateEnabled: Boolean,
    private val useAnimatedEmptyStates: Boolean,
    private val imapActivationStateProvider: ImapActivationStateProvider,
    private val dataManager: CommonDataManager? = null
) : AccessUseCase(accessor), ContentObserver {

    private var callback: DataManager.Callback<Listener>? = null
    private var limit = pageSize
    private var refreshResult = RefreshResult.NONE
    private var refreshInProgress = false

    fun setCallback(callback: DataManager.Callback<Listener>?) {
        this.callback = callback
        load()
    }

    /**
     * Starts observing content; with refreshOnStart the container is refreshed from the server too.
     */
    fun initialize() {
        observableContent.observe(this)
        if (refreshOnStart) {
            refresh()
        }
    }

    fun refresh() {
        setRefreshInProgress(true)
        access { holder ->
            repository.refresh(holder, container, RequestInitiator.MANUAL, 0,
                object : DataManager.HeaderEventListener {
                    override fun onHeaderEventSuccess(id: Long) {
                        refreshResult = RefreshResult.SUCCESS
                        setRefreshInProgress(false)
                        load()
                    }

                    override fun onHeaderEventError(error: HeaderEventError, retry: Boolean) {
                        refreshResult = if (retry) RefreshResult.ERROR_CAN_RETRY else RefreshResult.ERROR
                        setRefreshInProgress(false)
                        notify { it.onRefreshFailed() }
                        load()
                    }
                })
        }
    }

    /**
     * Shows one more page after the given number of items. From the start (the list's Retry) it is
     * the refresh made again.
     */
    fun loadFromOffset(offset: Int) {
        if (offset == 0) {
            return refresh()
        }
        limit = offset + pageSize
        access { holder ->
            repository.refresh(holder, container, RequestInitiator.MANUAL, offset,
                object : DataManager.HeaderEventListener {
                    override fun onHeaderEventSuccess(id: Long) = load()
                    override fun onHeaderEventError(error: HeaderEventError, retry: Boolean) = load()
                })
        }
    }

    fun release() {
        observableContent.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + MailMessage.TABLE_NAME,
        "vnd.android.cursor.item/vnd.com.my.mailbox.content." + MailMessage.TABLE_NAME,
        MailBoxFolder.CONTENT_TYPE
    )

    override fun onContentChanged() = load()

    private fun setRefreshInProgress(inProgress: Boolean) {
        refreshInProgress = inProgress
        notify { it.onRefreshInProgressChanged(inProgress) }
    }

    protected open fun load() {
        if (callback == null) {
            return
        }
        access { holder ->
            val items: List<MailListItem<*>> = repository.getItems(holder, container, limit)
            log.d("Loaded ${items.size} items of $container")
            val emptyState = if (items.isEmpty() && !refreshInProgress) createEmptyState() else null
            val state = AdapterState(items, refreshInProgress, items.size >= limit, refreshResult, emptyState, null)
            val unread = items.count { it.isUnread }
            notify {
                it.onAdapterStateChanged(state)
                it.onBottomBarStateChanged(StateForBottomBar(items.isNotEmpty(), items.isNotEmpty(), unread > 0))
            }
            // Read once the items are handed on: the folders' counts check the account's access,
            // which the cached items do not need; without it there is no counter.
            val counter = try {
                dataManager?.run { getOrangeCounter(holder, currentFolderId) } ?: 0
            } catch (e: AccessibilityException) {
                0
            }
            notify { it.onAdsStateChanged(StateForAds(counter, 0)) }
        }
    }

    private fun createEmptyState(): AnimatedEmptyState {
        val type = if (useAnimatedEmptyStates || isPulseOnEmptyStateEnabled) {
            MailListStateManager.State.Type.EMPTY_FOLDER
        } else {
            MailListStateManager.State.Type.MAIL_LIST
        }
        return AnimatedEmptyState(MailListStateManager.State(type), MailListHeaderManager.Header.NONE)
    }

    private fun notify(call: (Listener) -> Unit) {
        callback?.handle { listener -> call(listener) }
    }

    interface Listener {
        fun onRefreshInProgressChanged(isRefreshInProgress: Boolean)
        fun onAdapterStateChanged(adapterState: AdapterState)
        fun onRefreshFailed()
        fun onAdsStateChanged(adsState: StateForAds)
        fun onBottomBarStateChanged(bottomBarState: StateForBottomBar)
    }

    companion object {
        private val log = Log.getLog(LoadItemsUseCase::class.java)
    }
}
