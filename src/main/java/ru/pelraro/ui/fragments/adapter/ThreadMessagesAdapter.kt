/*
 * Runs the message list inside one thread. It builds row views through a ViewTypeFactory, turns
 * clicks, long clicks and avatar clicks into selection toggles or into opening a message, and
 * supplies the swipe quick-action adapters. Selection state lives in the base adapter's mail list
 * item wrapper. Each toggle reads the selected count before and after, plays the selection sound,
 * reports both counts to the OnMailItemSelectedListener and redraws the row. initViewTypeFactory
 * and setItemClickListener fill lateinit fields, so both must run before rows are created or
 * clicked.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

open class ThreadMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener,
    accessHolder: AccessCallBackHolder,
    delegate: SmartReplyActionDelegate<*>,
    private val threadModel: ThreadModel,
    fastReplyProxy: FastReplyResolver,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    quickActionInfoProvider: QuickActionInfoProvider
) : BaseMailMessagesAdapter<ThreadMailItemViewHolderViews>(
    context,
    accessHolder,
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory
) {

    /**
     * Read only when a message is opened outside edit mode, so a plain click before
     * setItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>
    /**
     * Assigned only in initViewTypeFactory, and every view-creation and view-type method below
     * reads it.
     */
    private lateinit var viewTypeFactory: ViewTypeFactory

    private val accessCallBackHolder: AccessCallBackHolder = accessHolder
    private val smartReplyDelegate: SmartReplyActionDelegate<*> = delegate
    private val fastReplyResolver: FastReplyResolver = fastReplyProxy
    private val quickActionInfoProvider =
        quickActionInfoProvider

    private val dataManager = CommonDataManager.getInstance(context)
    /**
     * Built on the same shared data manager as the swipe actions and used only by hasAccess.
     */
    private val actionBuilder = ActionBuilderImpl<ActionBuilderImpl<*>>(context, dataManager)

    private val mailsListAnalytics =
        MailsListAnalytics(context)

    private val quickActionOptionProvider = QuickActionOptionProvider(context)

    /**
     * Property initializers and init blocks run in the order written, so mailsListAnalytics
     * already exists here. The trusted-mails handler is attached only when the configuration
     * enables its analytics.
     */
    init {
        val configuration = ConfigurationRepository.from(context).getConfiguration()

        if (configuration.getTrustedMailsConfig().isAnalyticsEnabled()) {
            mailsListAnalytics
                .addHandler(TrustedMailsAnalyticsHandler(context.applicationContext))
        }
    }

    /**
     * These four handlers are handed to the view type factory, so rows call back into this
     * adapter's private click methods.
     */
    private val longItemClickHandler: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> onHolderLongClick(holder) }

    private val itemClickHandler: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> =
        ItemClickListener { holder -> onHolderClick(holder) }

    private val avatarClickHandler: View.OnClickListener = View.OnClickListener { v -> onAvatarClick(v) }
    private val itemLongClickListener: View.OnLongClickListener = View.OnLongClickListener { v -> onViewLongClick(v) }

    /**
     * Returning true lets several thread messages be selected at the same time.
     */
    override fun isMultiplySelectEnabled(): Boolean {
        return true
    }

    private fun onAvatarClick(view: View) {
        toggleItemSelection(view, SelectionChangedReason.AVATAR_CLICK)
    }

    /**
     * Flips the selection of the item stored as the view's tag. For example, with 2 items selected
     * and this one unselected, was is 2 and now is 3, and the listener receives (2, 3, reason,
     * true).
     */
    private fun toggleItemSelection(view: View, reason: SelectionChangedReason) {
        val item = view.tag as MailListItem<*>
        val was = getMailListItemWrapper().selectedCount
        updateItemSelection(
            item,
            !getMailListItemWrapper().isSelected(item.id.toString()),
            false,
            reason
        )
        val now = getMailListItemWrapper().selectedCount
        SoundService.from(getContext()).play(Sounds.getSelectionSound())
        val onMailItemSelectedListener: OnMailItemSelectedListener? = getOnMailItemSelectedListener()
        onMailItemSelectedListener?.onItemSelectionChanged(was, now, reason, true)

        // The clicked view keeps its row view under R.id.mail_list, and the row view keeps its adapter position there
        val rowView = view.getTag(R.id.mail_list) as View
        val newPosition = rowView.getTag(R.id.mail_list) as Int
        notifyItemChanged(newPosition)
    }

    private fun onViewLongClick(v: View): Boolean {
        toggleItemSelection(v, SelectionChangedReason.LONG_ITEM_CLICK)
        return true
    }

    /**
     * In edit mode a click toggles selection instead of opening the message. With 0 selected
     * beforehand, selectionMode starts false, the toggle makes the count 1, and the later check
     * turns selectionMode on.
     */
    private fun onHolderClick(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>) {
        if (isEditMode()) {
            val selectedCountBefore = getMailListItemWrapper().selectedCount
            holder.selectionMode = selectedCountBefore > 0

            toggleHolderSelection(holder, SelectionChangedReason.ITEM_CLICK)
            SoundService.from(getContext()).play(Sounds.getSelectionSound())

            if (!holder.selectionMode) {
                holder.selectionMode = getMailListItemWrapper().selectedCount > 0
            }
        } else {
            // The open-mail trace is started before the click listener runs, so the trace also
            // covers the listener's own work.
            onItemInteraction()
            PerformanceMonitor.from(getContext()).getOpenMailTrace().start()
            itemClickListener.onItemClick(holder)
            mailsListAnalytics.onMailItemClick(holder)
        }
    }

    /**
     * A long click toggles selection and forces selection mode on, whether or not the adapter is
     * in edit mode.
     */
    private fun onHolderLongClick(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>) {
        onItemInteraction()
        toggleHolderSelection(holder, SelectionChangedReason.LONG_ITEM_CLICK)
        SoundService.from(getContext()).play(Sounds.getSelectionSound())
        holder.selectionMode = true
    }

    /**
     * Works like toggleItemSelection, but reads counts through getSelectedItemsCount and redraws
     * by the holder's adapterPosition instead of view tags.
     */
    private fun toggleHolderSelection(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>, reason: SelectionChangedReason) {
        val selectedCountBefore = getSelectedItemsCount()
        updateItemSelection(
            holder.item,
            !getMailListItemWrapper().isSelected(holder.item.id.toString()),
            false,
            reason
        )

        val selectedCountAfter = getSelectedItemsCount()

        getOnMailItemSelectedListener()?.onItemSelectionChanged(selectedCountBefore, selectedCountAfter, reason, true)

        notifyItemChanged(holder.adapterPosition)
    }

    override fun isMissing(id: String): Boolean {
        // An id is missing when the wrapper returns null for it.
        return getMailListItemWrapper().get(id) == null
    }

    override fun isSelected(id: String): Boolean {
        return getMailListItemWrapper().isSelected(id)
    }

    override fun setItemSelected(
        message: MailListItem<*>,
        selected: Boolean,
        notify: Boolean,
        reason: SelectionChangedReason
    ) {
        // Forwards to applyItemSelection, always with false in its fourth argument.
        applyItemSelection(message, selected, notify, false, reason)
    }

    /**
     * The visitor's result comes back untyped and is cast to Boolean. The builder is cast to the
     * nested ActionBuilder type that CheckHeaderAccessVisitor's constructor takes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun hasAccess(header: MailListItem<*>): Boolean {
        return header.acceptVisitor(
            CheckHeaderAccessVisitor(
                actionBuilder as ActionBuilder<ActionBuilder<ActionBuilder<*>>>
            )
        ) as Boolean
    }

    override fun initViewTypeFactory(creator: ViewTypeFactoryCreator) {
        // Passes this adapter, the click handlers and the thread model into the factory, which
        // gives the created rows their callbacks.
        viewTypeFactory = creator.create(
            getContext(),
            this,
            accessCallBackHolder,
            avatarClickHandler,
            itemLongClickListener,
            longItemClickHandler,
            itemClickHandler,
            smartReplyDelegate,
            threadModel,
            fastReplyResolver,
            getViewTypeOptions()
        )
    }

    override fun createViewHolderViews(convertView: ViewGroup, viewType: Int): ThreadMailItemViewHolderViews? {
        // The factory's views are cast to the thread-specific holder views this adapter is typed
        // on.
        return viewTypeFactory.createViews(convertView) as ThreadMailItemViewHolderViews
    }

    /**
     * Each view-type getter ignores position and asks the factory for a fresh type of its kind.
     */
    override fun getMailViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createMailViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun getMetaThreadViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createMetaThreadViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun getThreadViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createThreadViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun getDefaultViewType(position: Int): ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>> {
        return viewTypeFactory.createDefaultViewType() as ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<*>>
    }

    override fun isMessageEnabled(message: MailListItem<*>): Boolean {
        // Enablement is decided by the fragment controller, not by the adapter.
        return getFragmentController().isMessageEnabled(message)
    }

    override fun createLeftActionsAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler?): ActionsAdapter? {
        // Actions come from the item at position. The recycler argument is not used, and both
        // sides share the same quick-actions listener.
        return QuickActionsAdapter.ActionsAdapterImpl(getSwipeToLeftActions(getItem(position)), getQuickActionsListener())
    }

    override fun createRightActionsAdapter(position: Int, recycler: QuickActionsAdapter.QuickActionsRecycler?): ActionsAdapter? {
        return QuickActionsAdapter.ActionsAdapterImpl(getSwipeToRightActions(getItem(position)), getQuickActionsListener())
    }

    protected open fun getSwipeToLeftActions(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        // Only MailItem rows get swipe actions; any other list item gets an empty list. A new use
        // case is built on each call.
        return if (message !is MailItem) emptyList() else QuickActionsSwipeToLeftUseCase(
            dataManager,
            quickActionInfoProvider,
            getMailsActionsFactory()
        ).getActions(message)
    }

    protected open fun getSwipeToRightActions(message: MailListItem<*>): List<QuickActionsAdapter.ActionHolder> {
        // Unlike the left swipe, the right-swipe actions are chosen from the options returned by
        // quickActionOptionProvider.
        return if (message !is MailItem) emptyList() else QuickActionsSwipeToRightUseCase(
            dataManager, quickActionInfoProvider,
            getMailsActionsFactory()
        ).getActions(quickActionOptionProvider.getSwipeToRightOptions(), message)
    }

    override fun createMatcher(headerInfo: HeaderInfo): CommonMatcher {
        return CommonMatcher(headerInfo)
    }

    /**
     * Must be called before the first plain click outside edit mode, since onHolderClick reads the
     * lateinit field.
     */
    fun setItemClickListener(itemClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>) {
        this.itemClickListener = itemClickListener
    }
}
