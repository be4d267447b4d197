/*
 * Feeds a RecyclerView mail list with three kinds of rows: messages, thread representations and
 * meta threads. Each kind is drawn by a view type factory chosen by the item's exact runtime
 * class. initViewTypeFactories builds one FactoryEntry per kind and records it twice: by class, to
 * map items to view type ids, and by base index, to turn an id back into a factory when views are
 * created. If no factories exist when a view type is first needed, getViewTypeId builds the
 * default set. Click, long-click and avatar listeners handed to the factories update the selection
 * manager, play the selection sound, tell the change listener and redraw the row; outside
 * selection mode a click instead opens the item through the selection listener.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Log
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds
import com.my.mail.R

/**
 * The adapter is its own StateManager and, by default, its own MailListStateProvider, so the
 * factories built here call back into its selection state. The default creator is used only when a
 * view type is asked for before initViewTypeFactories has run.
 */
open class CommonMailListAdapter @JvmOverloads constructor(
    context: Context,
    errorDelegate: AccessibilityErrorDelegate?,
    listener: OnMailItemSelectedListener?,
    private val metaThreadActionListener: MetaThreadActionListener,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    mailsListAnalytics: MailsListAnalytics? = null,
    private val defaultViewTypeFactoryCreator: ViewTypeFactoryCreator = CommonViewTypeFactoryCreator()
) : BaseMailMessagesAdapter<MailItemViewHolderViews>(
    context,
    AccessCallBackHolder(errorDelegate, null),
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory
), StateManager {

    /**
     * The reading screen's form: its own view types, no payment plates.
     */
    constructor(
        context: Context,
        errorDelegate: AccessibilityErrorDelegate?,
        listener: OnMailItemSelectedListener?,
        metaThreadActionListener: MetaThreadActionListener,
        viewTypeFactoryCreator: ViewTypeFactoryCreator,
        presenterFactory: PresenterFactory
    ) : this(context, errorDelegate, listener, metaThreadActionListener, presenterFactory, null, null, viewTypeFactoryCreator)

    /**
     * Pairs a view type factory with a base index. The index times four, plus the adapter's view
     * type offset, gives the first of the four consecutive view type ids this factory answers for.
     */
    class FactoryEntry private constructor(
        val baseEntityIndex: Int,
        val viewTypeFactory: ViewTypeFactory
    ) {

        fun viewHolderFactory(): ViewTypeFactory = viewTypeFactory

        companion object {

            /**
             * Lives in the companion, so every adapter instance shares it and nothing resets it.
             * Each createEntry call, across instances and across repeated initViewTypeFactories
             * calls, gets a new and larger index.
             */
            private var nextIndex = 0

            /**
             * The index is read before the increment, so the first entry in the process gets 0,
             * the next gets 1, and so on.
             */
            fun createEntry(factory: ViewTypeFactory): FactoryEntry {
                return FactoryEntry(nextIndex++, factory)
            }
        }
    }

    /**
     * Receives item opens from handleItemClick outside selection mode. While it is null, such
     * clicks open nothing.
     */
    private var selectionListener: OnMailListItemSelectionListener? = null
    private val dataManager: CommonDataManager = CommonDataManager.getInstance(context)
    /**
     * One builder is reused for every access check; canPerformAccessChecks sets its checks again
     * before each performChecks.
     */
    private val actionBuilder = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)

    /**
     * Maps an item's exact runtime class to its entry. A subclass of a registered class has no key
     * here, so getFactoryEntry throws for it.
     */
    private val factoryEntries = hashMapOf<Class<*>, FactoryEntry>()
    /**
     * Keyed by base index, the value that createItemViewHolder and put recover from a view type
     * id.
     */
    private val factoryEntriesByViewType = SparseArray<FactoryEntry>()
    private val uniqueIdVisitor: MailListItemVisitor<Long> = MailListItemUniqueIdVisitor()
    private val quickActionInfoProvider: QuickActionInfoProvider = QuickActionInfoFactory(context).create()
    private val quickActionOptionProvider = QuickActionOptionProvider(context)
    /**
     * Handed to the factories as the click listener that runs handleItemClick. In selection mode
     * that toggles the item; otherwise it opens the item and reports the click to analytics when
     * analytics was given.
     */
    private val analyticsClickListener =
        ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> { holder ->
            handleItemClick(mailsListAnalytics, holder)
        }
    /**
     * Handed to the factories as the last listener. It runs handleItemLongClick, which toggles the
     * held item and marks the holder selected.
     */
    private val itemClickListener =
        ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> { holder ->
            handleItemLongClick(holder)
        }
    /**
     * Avatar taps toggle the tagged item's selection whether or not selection mode is on.
     */
    private val avatarClickListener = View.OnClickListener { v: View ->
        toggleSelection(v, OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK)
    }
    private val avatarLongClickListener = View.OnLongClickListener { v: View ->
        toggleSelection(v, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
        // Returning true consumes the long press, so no plain click is delivered after it.
        true
    }

    /**
     * Subclasses may return another provider. The result is read when initViewTypeFactories builds
     * the message and thread representation factories, so an override must be ready by then.
     */
    open fun getStateProvider(): MailListStateProvider {
        return this
    }

    /**
     * On a left swipe, mail items get the swipe-to-left use case's actions and meta threads get
     * delete and mark-read actions. Any other row gets an empty adapter, so nothing is revealed.
     */
    override fun createLeftActionsAdapter(
        position: Int,
        recycler: QuickActionsAdapter.QuickActionsRecycler?
    ): ActionsAdapter {
        val item = getItem(position)
        return when {
            item is MailItem<*> -> {
                val actions = buildSwipeToLeftActions(item)
                QuickActionsAdapter.ActionsAdapterImpl(actions, recycler)
            }
            item is MetaThread -> {
                val actions = buildMetaThreadActions(item)
                QuickActionsAdapter.ActionsAdapterImpl(actions, recycler)
            }
            else -> {
                QuickActionsAdapter.ActionsAdapterImpl(emptyList(), recycler)
            }
        }
    }

    /**
     * Only mail items have right-swipe actions; meta threads and all other rows get an empty list.
     */
    override fun createRightActionsAdapter(
        position: Int,
        recycler: QuickActionsAdapter.QuickActionsRecycler?
    ): ActionsAdapter {
        val item = getItem(position)
        return when {
            item is MailItem<*> -> {
                val actions = buildSwipeToRightActions(item)
                QuickActionsAdapter.ActionsAdapterImpl(actions, recycler)
            }
            else -> {
                QuickActionsAdapter.ActionsAdapterImpl(emptyList(), recycler)
            }
        }
    }

    /**
     * A use case is built on each call from the shared data manager, the info provider and the
     * base adapter's actionsFactory.
     */
    open fun buildSwipeToLeftActions(message: MailItem<*>): List<QuickActionsAdapter.ActionHolder> {
        val useCase = QuickActionsSwipeToLeftUseCase(
            dataManager, quickActionInfoProvider, actionsFactory
        )
        return useCase.getActions(message)
    }

    /**
     * Delete is left out for the to-myself folder; elsewhere it is shown but enabled only when the
     * folder has the REMOVE grant. Mark read is added only for unread meta threads, so a read meta
     * thread in that folder gets no actions at all.
     */
    private fun buildMetaThreadActions(metaThread: MetaThread): List<QuickActionsAdapter.ActionHolder> {
        val actions = ArrayList<QuickActionsAdapter.ActionHolder>()
        if (!ContextualMailBoxFolder.isToMyself(metaThread.folderId)) {
            actions.add(createDeleteAction(metaThread, hasFolderGrant(metaThread.folderId, GrantsEnum.REMOVE)))
        }
        if (metaThread.isUnread) {
            actions.add(createMarkReadAction(metaThread))
        }
        return actions
    }

    private fun createMarkReadAction(metaThread: MetaThread): QuickActionsAdapter.ActionHolder {
        return QuickActionsAdapter.ActionHolder(quickActionInfoProvider.markReadAction()) { _: View ->
            metaThreadActionListener.onQaMarkAction(metaThread)
        }
    }

    private fun createDeleteAction(metaThread: MetaThread, isActionEnabled: Boolean): QuickActionsAdapter.ActionHolder {
        return QuickActionsAdapter.ActionHolder(quickActionInfoProvider.deleteAction(), isActionEnabled) { _: View ->
            metaThreadActionListener.onQaDeleteAction(metaThread)
        }
    }

    private fun hasFolderGrant(folderId: Long, grant: GrantsEnum): Boolean {
        return FolderGrantsManager.hasGrant(folderId, grant)
    }

    /**
     * The primary action option is read on each call and passed to the use case together with the
     * message. Subclasses can swap the use case through createSwipeToRightUseCase.
     */
    open fun buildSwipeToRightActions(message: MailItem<*>): List<QuickActionsAdapter.ActionHolder> {
        val useCase = createSwipeToRightUseCase(
            dataManager,
            quickActionInfoProvider,
            actionsFactory,
        )
        val primary = quickActionOptionProvider.primaryAction()
        return useCase.getActions(primary, message)
    }

    open fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory,
    ): QuickActionsSwipeToRightUseCase {
        return QuickActionsSwipeToRightUseCase(
            dataManager, qaInfoProvider, actionsFactory
        )
    }

    override fun createItemViewHolder(
        convertView: ViewGroup,
        viewType: Int
    ): MailItemViewHolderViews? {
        // Reverses getViewTypeId. Subtracting the offset and dividing by four maps all four ids of
        // a factory back to its base index: with an offset of 10 and base index 2, ids 18 through
        // 21 all give 2. If no entry has that key, the lookup yields null and the call fails with
        // a NullPointerException.
        val fixedType = (viewType - viewTypeOffset) / 4
        return factoryEntriesByViewType[fixedType].viewTypeFactory.createViews(convertView)
    }

    override fun isSelectionEnabled(): Boolean {
        return true
    }

    override fun isMailItem(item: MailListItem<*>): Boolean {
        return item is MailItem<*>
    }

    /**
     * Messages are swipeable only if their folder passes the access check. Thread representations
     * and meta threads are always swipeable.
     */
    override fun isHeaderSwipeable(header: MailListItem<*>): Boolean {
        return when (header) {
            is MailMessage -> canPerformAccessChecks(header)
            else -> true
        }
    }

    /**
     * Runs only the pending-access check for the message's folder, with the authorized and PIN
     * checks turned off. An AccessibilityException makes the row unswipeable; any other exception
     * propagates to the caller.
     */
    private fun canPerformAccessChecks(header: MailItem<*>): Boolean {
        return try {
            actionBuilder.withPendingAccessCheck(header.folderId)
            actionBuilder.withoutAuthorizedAccessCheck()
            actionBuilder.withoutPinAccessCheck()
            actionBuilder.performChecks()
            true
        } catch (e: AccessibilityException) {
            false
        }
    }

    override fun isItemSelectable(message: MailListItem<*>): Boolean {
        return selectionChecker.isSelectable(message)
    }

    override fun setItemSelected(
        message: MailListItem<*>,
        selected: Boolean,
        notify: Boolean,
        reason: OnMailItemSelectedListener.SelectionChangedReason
    ) {
        setItemSelectedInternal(message, selected, notify, false, reason)
    }

    /**
     * The id depends only on the item's class, so every message row shares one view type id and
     * the four ItemViewType getters choose among its variants.
     */
    override fun getViewTypeForPosition(position: Int): Int {
        return getViewTypeId(getItem(position).javaClass)
    }

    fun getViewTypeId(itemClazz: Class<*>): Int {
        // Reached when view types are requested before initViewTypeFactories has run. The warning
        // carries a new exception so the log shows the calling stack; the default creator then
        // fills both maps.
        if (factoryEntries.isEmpty()) {
            LOG.w(
                "View type factories are not initialized",
                IllegalStateException()
            )
            initViewTypeFactories(defaultViewTypeFactoryCreator)
        }
        // each factory reserves four view types starting at its base index
        return (getFactoryEntry(itemClazz).baseEntityIndex * 4) + viewTypeOffset
    }

    /**
     * Lookup is by exact class; a class that is not registered throws a RuntimeException naming
     * it.
     */
    fun getFactoryEntry(clazz: Class<*>): FactoryEntry {
        return factoryEntries[clazz]
            ?: throw RuntimeException("Cannot find view type factory for class $clazz")
    }

    /**
     * The rows of the view type are created by the entry from now on.
     */
    protected fun put(viewType: Int, entry: FactoryEntry) {
        // Decoded the same way as in createItemViewHolder, so any of a factory's four ids lands on
        // the same key.
        factoryEntriesByViewType.put((viewType - viewTypeOffset) / 4, entry)
    }

    /**
     * Takes the next index from the shared counter, so each call reserves a fresh block of four
     * ids.
     */
    protected fun factory(viewTypeFactory: ViewTypeFactory): FactoryEntry = FactoryEntry.createEntry(viewTypeFactory)

    private fun getFactoryEntryForPosition(position: Int): FactoryEntry {
        return getFactoryEntry(getItem(position).javaClass)
    }

    private fun getViewTypeFactory(position: Int): ViewTypeFactory {
        return getFactoryEntryForPosition(position).viewTypeFactory
    }

    override fun initViewTypeFactories(creator: ViewTypeFactoryCreator) {
        // Only the class map is emptied here. The three entries below then each take the next
        // shared index; on a first run in the process their bases are 0, 1 and 2, so their ids
        // start at the offset, the offset plus 4 and the offset plus 8.
        factoryEntries.clear()

        val messageFactory = FactoryEntry.createEntry(
            creator.createMailMessageFactory(
                context,
                presenterFactory,
                paymentPlatesPresenterFactory,
                listener,
                getStateProvider(),
                avatarClickListener,
                avatarLongClickListener,
                analyticsClickListener,
                itemClickListener
            )
        )

        val threadRepresentationFactory = FactoryEntry.createEntry(
            creator.createThreadRepresentationFactory(
                context,
                paymentPlatesPresenterFactory,
                listener,
                getStateProvider(),
                avatarClickListener,
                avatarLongClickListener,
                analyticsClickListener,
                itemClickListener
            )
        )

        // The meta thread factory receives the adapter itself in two parameters, plus the meta
        // thread action listener. It gets no presenters and no click listeners.
        val metaThreadFactory = FactoryEntry.createEntry(
            creator.createMetaThreadFactory(
                context,
                this,
                metaThreadActionListener,
                this
            )
        )
        // Items are matched to factories by these exact classes.
        factoryEntries[MailMessage::class.java] = messageFactory
        factoryEntries[MailThreadRepresentation::class.java] = threadRepresentationFactory
        factoryEntries[MetaThread::class.java] = metaThreadFactory

        // Keys are the bare base indexes, which match what createItemViewHolder and put compute
        // from view type ids.
        factoryEntriesByViewType.put(messageFactory.baseEntityIndex, messageFactory)
        factoryEntriesByViewType.put(threadRepresentationFactory.baseEntityIndex, threadRepresentationFactory)
        factoryEntriesByViewType.put(metaThreadFactory.baseEntityIndex, metaThreadFactory)
    }

    override fun isIdSelected(id: String): Boolean {
        return selectionManager.isSelected(id)
    }

    /**
     * The factory's view type is cast, unchecked, to the adapter's generic type. The factory for
     * the item's class decides which object comes back; the three getters below work the same way.
     */
    override fun getCommonItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).commonViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    override fun getSecondaryItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).secondaryViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    override fun getTertiaryItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).tertiaryViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    override fun getPrimaryItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> {
        return getViewTypeFactory(position).primaryViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>
    }

    /**
     * Stable ids come from the unique id visitor, so each item needs a distinct value from it.
     */
    override fun getItemId(position: Int): Long {
        return try {
            val item = getItem(position)
            item.acceptVisitor(uniqueIdVisitor).toLong()
        } catch (e: IndexOutOfBoundsException) {
            val applicationContext = context.applicationContext
            Assertions.create(applicationContext, "CommonMailListAdapterIndexOutOfBounds")
                .report(
                    "IndexOutOfBoundsException while getting item id",
                    Descriptions.compose(
                        Descriptions.text("position: $position"),
                        Descriptions.text("Item count: $itemCount"),
                        Descriptions.ofContext(applicationContext)
                    )
                )

            // A stale position is reported, then no id is returned so the list keeps binding. The
            // position and item count in the report show how far out of range it was.
            RecyclerView.NO_ID
        }
    }

    /**
     * Checks the manager's entry for the id directly; this is true when the id has no entry at
     * all.
     */
    override fun isIdUnselected(id: String): Boolean {
        return selectionManager[id] == null
    }

    override fun createMatcher(headerInfo: HeaderInfo): BaseMailMessagesAdapter.Matcher<MailListItem<*>> {
        return CommonMatcher(headerInfo)
    }

    override fun setMetaThreadSelected(
        item: MetaThread,
        selected: Boolean,
        reason: OnMailItemSelectedListener.SelectionChangedReason
    ) {
        // Always notifies, so the row is redrawn when a meta thread changes its own selection.
        setItemSelected(item, selected, true, reason)
    }

    private fun handleItemClick(
        mailsListAnalytics: MailsListAnalytics?,
        holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>
    ) {
        // In selection mode a click toggles the item. The holder's flag is set from whether any
        // item is selected, once before the toggle and again afterwards if the flag is clear at
        // that point.
        if (isSelectionMode) {
            holder.isSelected = selectionManager.selectedCount > 0
            updateSelectionForHolder(holder, OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK)
            SoundService.getInstance(context).play(Sounds.selectionSound())
            if (!holder.isSelected) {
                holder.isSelected = selectionManager.selectedCount > 0
            }
        } else {
            // Outside selection mode, any leftover selection is cleared and the open trace is
            // started before the listener opens the item. Analytics is told last, if it was given.
            clearSelectionIfNeeded()
            PerformanceMonitor.getInstance(context).itemOpenTrace().start()
            notifyListenerOfSelection(holder)
            mailsListAnalytics?.onItemClicked(holder)
        }
    }

    /**
     * A long click toggles the item even outside selection mode. It then sets the holder's flag to
     * true, whatever the toggle did.
     */
    private fun handleItemLongClick(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>) {
        clearSelectionIfNeeded()
        updateSelectionForHolder(holder, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
        SoundService.getInstance(context).play(Sounds.selectionSound())
        holder.isSelected = true
    }

    private fun notifyListenerOfSelection(holder: MailHeaderViewHolder<*, *>) {
        // With no listener set, the click does nothing more. Item types other than these three are
        // ignored, and the position comes from the holder.
        val listener = selectionListener ?: return
        when (val item = holder.currentItem()) {
            is MailMessage -> listener.onMessageSelected(item, holder.listPosition())
            is MailThreadRepresentation -> listener.onThreadRepresentationSelected(item, holder.listPosition())
            is MetaThread -> listener.onMetaThreadSelected(item, holder.listPosition())
        }
    }

    private fun toggleSelection(v: View, reason: OnMailItemSelectedListener.SelectionChangedReason) {
        // The item is read from the view's tag, so the factory must tag avatar views with their
        // item. The selected counts before and after the toggle go to the change listener along
        // with the reason.
        val item = v.tag as MailListItem<*>
        val selectedCountBefore = selectionManager.selectedCount
        changeItemSelection(item, !selectionManager.isSelected(item.id.toString()), false, reason)
        val selectedCountAfter = selectionManager.selectedCount
        SoundService.getInstance(context).play(Sounds.selectionSound())
        onMailItemSelectedListener?.onSelectionChanged(selectedCountBefore, selectedCountAfter, reason, true)
        // the clicked view keeps its item view under R.id.mail_list, and that view keeps its adapter position
        val itemView = v.getTag(R.id.mail_list) as View
        notifyItemChanged(itemView.getTag(R.id.mail_list) as Int)
    }

    private fun updateSelectionForHolder(
        holder: MailHeaderViewHolder<MailItemViewHolderViews, *>,
        reason: OnMailItemSelectedListener.SelectionChangedReason
    ) {
        // The new state is the inverse of the manager's current state for the item's id. The
        // counts on either side of the change go to the change listener, and only this holder's
        // row is redrawn.
        val selectedCountBefore = selectedItemsCount()
        val selected = !selectionManager.isSelected(holder.item.id.toString())
        val item = holder.item
        changeItemSelection(item, selected, false, reason)
        val selectedCountAfter = selectedItemsCount()
        onMailItemSelectedListener?.onSelectionChanged(selectedCountBefore, selectedCountAfter, reason, true)
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * Passing null stops plain clicks from opening items.
     */
    fun setSelectionListener(listener: OnMailListItemSelectionListener?) {
        selectionListener = listener
    }

    /**
     * Called once per plain click outside selection mode. The callback is chosen by the item's
     * runtime type and receives the holder's list position.
     */
    interface OnMailListItemSelectionListener {

        fun onMetaThreadSelected(metaThread: MetaThread, position: Int)

        fun onThreadRepresentationSelected(representation: MailThreadRepresentation, position: Int)

        fun onMessageSelected(mailMessage: MailMessage, position: Int)
    }

    companion object {

        private val LOG = Log.getLog(CommonMailListAdapter::class.java)
    }
}
