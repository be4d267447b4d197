/*
 * Binds one external search result at a time into the common mail list adapter, so a search screen
 * can show a letter with the standard mail header view holder. bindSearchResult converts the
 * letter to a MailMessage, records the result and its position in pendingResults under the message
 * id, replaces the adapter's data with that single message and binds it to the given holder at
 * index 0. When a message is clicked, the selection listener first reports the stored result and
 * position to searchResultClickListener, then opens the message in its view activity. Archive
 * folder changes from the optional FoldersWatcher switch the read buttons.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.portal.kit.search.offline.mapping.toMailMessage
import ru.pelraro.portal.kit.search.view_holder.SearchResultViewHolderController
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.quickactions.QaSwipeToRightUseCaseExternalSearch
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.ui.quickactions.folders.FoldersWatcher
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ExternalSearchMailMessagesAdapter")
class ExternalSearchMailMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener?,
    presenterFactory: PresenterFactory,
    fragmentManager: FragmentManager,
    private val searchResultClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener,
    foldersWatcher: FoldersWatcher?,
    errorDelegate: AccessibilityErrorDelegate
) : CommonMailListAdapter(
    context,
    errorDelegate,
    listener,
    StubMetaThreadActionListener(),
    presenterFactory,
    null
), SearchResultViewHolderController, OnArchiveFoldersListener {

    /**
     * Passed to toMailMessage for every converted letter; the !! makes construction throw
     * NullPointerException when the data manager has no auth token.
     */
    private val accountEmail = CommonDataManager.getInstance(context).authToken!!

    // Search result and its position, keyed by the id of the message built from it
    private val pendingResults = mutableMapOf<String, Pair<SearchResultUi.MailLetter, Int>>()

    /**
     * The cast holds only because initViewTypeFactories registers a factory for the MailMessage
     * view type id that produces a MailHeaderViewHolder.
     */
    override fun createMailViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage> {
        return onCreateViewHolder(viewGroup, getViewTypeId(MailMessage::class.java)) as MailHeaderViewHolder<*, MailMessage>
    }

    init {
        setEmpty()
        setActionsFactory(SearchResultMailActionsFactory(fragmentManager))
        setSelectionListener(createSelectionListener())
        // The listener is set before start, so any callback issued after watching begins reaches
        // onArchiveFoldersChanged.
        foldersWatcher?.apply {
            setListener(this@ExternalSearchMailMessagesAdapter)
            start()
        }

        applyViewTypeFactoryCreator(SearchViewTypeFactoryCreator())
    }

    private fun createSelectionListener() = object : OnMailListItemSelectionListener {
        override fun onMessageSelected(mailMessage: MailMessage, position: Int) {
            LOG.i("Message ${mailMessage.id} clicked")
            // Messages that were never bound through bindSearchResult have no entry, so for them
            // the click listener is skipped and only the message is opened.
            pendingResults[mailMessage.id]?.run {
                searchResultClickListener.onMailClicked(first, second)
            }

            openMessage(mailMessage, position)
        }

        private fun openMessage(mailMessage: MailMessage, position: Int) {
            context.startActivity(
                HeaderInfoBuilder.fromMailMessage(mailMessage)
                    .getViewActivityIntent(context)
                    .apply {
                        // Android requires this flag when startActivity is called from a context
                        // that is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            )
        }

        // Search results are bound only as plain MailMessage items, so selecting a meta thread or
        // a thread representation does nothing.
        override fun onMetaThreadSelected(metaThread: MetaThread, position: Int) {
        }

        override fun onThreadRepresentationSelected(representation: MailThreadRepresentation, position: Int) {
        }
    }

    override fun bindSearchResult(
        searchResult: SearchResultUi.MailLetter,
        searchResultPosition: Int,
        viewHolder: MailHeaderViewHolder<*, MailMessage>
    ) {
        LOG.d("Bind search result ${searchResult.id} with position $searchResultPosition")
        // Holders are reused; removing the id of the message a holder showed before keeps the map
        // to the results currently bound. For example, a holder rebound from message A to B leaves
        // only B's entry.
        viewHolder.item?.let {
            pendingResults.remove(it.id)
        }
        val message = searchResult.letter.toMailMessage(accountEmail)

        pendingResults[message.id] = searchResult to searchResultPosition
        // The adapter's data is replaced on every bind, so it holds only the latest message;
        // pendingResults is what keeps the results of all the other bound holders.
        resetState()
        clear()
        setMessages(listOf(message), false)
        onBindViewHolder(viewHolder, 0)
    }

    override fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory
    ): QuickActionsSwipeToRightUseCase {
        return QaSwipeToRightUseCaseExternalSearch(
            dataManager,
            qaInfoProvider,
            actionsFactory
        )
    }

    override fun getStateProvider(): MailListStateProvider = StubMailListStateProvider()

    /**
     * After the base setup, the MailMessage view type id is registered again with the factory
     * taken from that type's factory entry.
     */
    override fun initViewTypeFactories(creator: ViewTypeFactoryCreator) {
        super.initViewTypeFactories(creator)
        put(
            getViewTypeId(MailMessage::class.java),
            factory(getFactoryEntry(MailMessage::class.java).viewHolderFactory())
        )
    }

    override fun onArchiveFoldersChanged(isAllArchiveSystem: Boolean) {
        makeReadButtonsEnabled(isAllArchiveSystem)
    }

    companion object {
        private val LOG = Log.getLog(ExternalSearchMailMessagesAdapter::class.java)
    }


}
