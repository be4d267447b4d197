/*
 * Shows the messages of one mail thread in a list and acts on the thread as a whole. A header
 * adapter shows the thread itself, and header taps, toolbar menu items, the header popup and quick
 * actions become mark, move, archive and delete operations on the thread id. The thread model
 * lives in the fragment arguments: newInstance writes it, onThreadModelLoaded overwrites it, and
 * every id or state lookup reads it from there. Setup is spread over the lifecycle: onAttach, then
 * onCreateView building the controller, then onViewCreated for the toolbar, events and action
 * menu, then onActivityCreated for the header actions controller. After results and count loads,
 * the remaining messages are counted, and the host activity finishes when none remain, passing any
 * undo extra on to a new list activity.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EmptyCallHandler
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.LoadRepresentationEvent
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.ThreadMessagesController
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.fragments.ActionMenuInflater
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.view.ActionMenuFactory
import ru.pelraro.ui.fragments.view.ThreadActionListener
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.webview.AttachInfoLoadingListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * Receives loaded representations and acts as the thread action listener for its own menu and
 * popup. It also passes attachment loading results through to the header adapter.
 */
@LogConfig(logLevel = Level.V, logTag = "ThreadMessagesFragment")
class ThreadMessagesFragment : BaseAdvertisingWithSnackBarFragment(), LoadRepresentationEvent.Receiver, ThreadActionListener, AttachInfoLoadingListener {
 
    /**
     * A tap on the header flips read state, deciding from the unread flag of the model currently
     * stored in the arguments.
     */
    private val headerClickListener = View.OnClickListener { toggleReadState() }
    private lateinit var toolbarManager: ToolbarManager
    /**
     * actionListener stays null until onActivityCreated, so taps on the attach area before then do
     * nothing.
     */
    private val attachClickListener: View.OnClickListener = View.OnClickListener { actionListener?.toggleFlagged() }
    /**
     * Assigned only in createThreadMessagesController; every use goes through ?. so calls made
     * before the controller exists are skipped.
     */
    private var headerAdapter: ThreadMessagesHeaderAdapter? = null
    /**
     * Assigned by initActionMenu at the end of onViewCreated; onCreateOptionsMenu and
     * onOptionsItemSelected read it and throw UninitializedPropertyAccessException if they run
     * earlier.
     */
    private lateinit var threadActionMenu: ActionMenu
    private val messageClickListener = View.OnClickListener { view -> showHeaderPopup(view) }
    /**
     * Assigned in onActivityCreated; every single-thread mark, move, archive, delete and remove
     * call goes through it.
     */
    private lateinit var actionsController: EditModeThreadsController
    private var actionListener: ThreadActionListener? = null
    /**
     * Set only when the host context implements FloatingMenuInfoHolder; otherwise itemDecoration
     * adds no offset.
     */
    private var menuInfoHolder: FloatingMenuInfoHolder? = null

    // Adds bottom space under the last item so the floating menu does not cover it
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        // Only the last adapter position gets the offset: with 5 items, position 4 gets bottom =
        // getBottomOffset() and positions 0–3 keep zero. A view with no adapter position (-1)
        // matches only when the adapter is empty.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (adapter != null && childAdapterPosition == adapter.itemCount - 1) {
                menuInfoHolder?.apply {
                    outRect.bottom = getBottomOffset()
                }
            }
        }
    }

    /**
     * Read from the arguments on every access, so it reflects the copy stored by
     * onThreadModelLoaded; throws IllegalStateException for a fragment created without
     * newInstance.
     */
    private val threadModel: ThreadModel
        get() {
            val threadModel = arguments?.getParcelable<ThreadModel>(EXTRA_THREAD_MODEL)
                ?: throw IllegalStateException("No thread model extra")
            return threadModel
        }

    val mailThreadId: String
        get() {
            return threadModel.mailThreadId
        }

    /**
     * The getter is exposed to the JVM as threadFolderId instead of getFolderId.
     */
    @get:JvmName("threadFolderId") private val folderId: Long
        get() {
            return threadModel.folderId
        }

    /**
     * Moves the whole thread by passing its single id as a one-element list.
     */
    override fun moveThread() {
        actionsController.moveToFolder(folderId, listOf(mailThreadId))
    }

    /**
     * In edit mode nothing is added here beyond the superclass menu. Otherwise the items come from
     * the toolbar configuration's resource, and the navigation icon is tinted with the non-edit
     * tint.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!isEditModeActive) {
            val config = toolbarManager.toolbarConfiguration
            val iconsConfiguration = config.menuActionIcons
            val menuResource = config.getMenuResource(false)
            val actionMenuInflater = ActionMenuInflater(iconsConfiguration)
            actionMenuInflater.inflate(threadActionMenu, menu, menuResource)

            // getDrawable can return null; tinting is then skipped and null is passed on as the
            // icon.
            val drawable = AppCompatResources.getDrawable(requireActivity(), config.navigationIconRes)
            drawable?.setTint(config.getNavigationIconTint(false))
            (activity as? NavigationIconSetter)?.setNavigationIcon(drawable)
        }
    }

    /**
     * Ads are requested for a location keyed by the thread's folder id.
     */
    override fun getAdLocation(): AdLocation? {
        return AdLocation.forThread(folderId)
    }

    override fun onAdvertisingLoaded(content: AdvertisingContent?) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.thread_messages_fragment
    }

    override fun onMessagesCountLoaded(messagesInThreadCount: Int) {
        finishIfEmpty(messagesInThreadCount)
    }

    /**
     * A successful spam, move, remove or archive on the thread finishes the host activity, and any
     * undo extra is forwarded. Any mail request, whatever its result code, triggers a recount of
     * the thread's messages.
     */
    override fun handleActivityResult(code: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (isThreadActionRequest(code)) {
                val activity = activity
                activity?.finish()
                // Undo is forwarded only when the result carried data.
                data?.apply { handleUndoIntent(data) }
            }
        }
        if (isMailRequest(code)) {
            // The result intent travels with the event so the count step can forward its undo
            // extra.
            eventSender.send(GetThreadMessagesCountInOrdinaryFoldersEvent(this, data))
        }
        super.handleActivityResult(code, resultCode, data)
    }

    /**
     * True for any request whose entity is MAIL, and for READ_MAIL explicitly.
     */
    fun isMailRequest(requestCode: RequestCode): Boolean {
        return EntityAction.getEntity(requestCode) == EntityAction.Entity.MAIL || requestCode == RequestCode.READ_MAIL
    }

    /**
     * Both parts must hold. ARCHIVE on a THREAD entity gives true, ARCHIVE on a MAIL entity gives
     * false, and a THREAD entity with any action outside the four listed gives false.
     */
    fun isThreadActionRequest(requestCode: RequestCode?): Boolean {
        val action = EntityAction.from(requestCode)
        val isActionHasEffect = action === EntityAction.SPAM
                || action === EntityAction.MOVE
                || action === EntityAction.REMOVE || action === EntityAction.ARCHIVE
        val isThread = EntityAction.getEntity(requestCode) == EntityAction.Entity.THREAD
        return isActionHasEffect && isThread
    }

    /**
     * Saves the current action bar title under "ab_title" for restoreTitle. It is null when the
     * host is not an AppCompatActivity or has no action bar.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var title: String? = null
        val activity = activity
        if (activity is AppCompatActivity) {
            val actionBar = activity.supportActionBar
            if (actionBar != null) {
                val charSequenceTitle = actionBar.title
                title = charSequenceTitle?.toString()
            }
        }
        outState.putString("ab_title", title)
        super.onSaveInstanceState(outState)
    }

    /**
     * Ignores the folder and clears the title, so no folder name is shown on this screen.
     */
    override fun updateFolderTitle(folder: MailBoxFolder?) {
        setActionBarTitle("")
    }

    /**
     * Each quick-action override runs the inherited action first, then reports analytics with the
     * setting and meta-thread flags.
     */
    override fun archiveMail(mailMessageId: String?) {
        super.archiveMail(mailMessageId)
        MailAppDependencies.analytics(context).quickActionArchive(isSettingEnabled, isMetaThreadFolder)
    }

    /**
     * Decorations passed in by the superclass are ignored; bottom spacing comes from
     * itemDecoration instead.
     */
    override fun setMailsDecoration(mailsDecoration: MailsDecoration) {}

    /**
     * Writing the model back into the arguments lets threadModel, mailThreadId, folderId and the
     * toggle methods see fresh read and flag state. With no arguments, only the header is updated.
     */
    override fun onThreadModelLoaded(threadModel: ThreadModel) {
        val args = arguments
        if (args != null) args.putParcelable(EXTRA_THREAD_MODEL, threadModel)
        headerAdapter?.setThreadModel(threadModel)
    }

    override fun refreshHeader() {
        headerAdapter?.refresh()
    }

    /**
     * Built with the toolbar variant of the analytics listener and the two-pane flag read from
     * resources.
     */
    private fun initActionMenu(config: Configuration) {
        val twoPane = SlideStackActivity.hasTwoPanes(resources)
        val actionListener = AnalyticsThreadActionListener.forToolbar(context, this)
        val actionMenuFactory = ActionMenuFactory()
        threadActionMenu = actionMenuFactory.create(commonDataManager, actionListener, config, twoPane)
    }

    /**
     * Finishes only for a count of exactly 0 while the fragment is resumed and attached; a paused
     * fragment ignores the count.
     */
    private fun finishIfEmpty(messagesInThreadCount: Int) {
        val activity = activity
        if (activity != null && isResumed) {
            if (messagesInThreadCount == 0) {
                activity.finish()
            }
        }
    }

    override fun refreshMessages() {
        adapter.notifyDataChanged()
    }

    override fun markMail(markMethod: MarkOperation, mailMessageId: String?) {
        super.markMail(markMethod, mailMessageId)
        MailAppDependencies.analytics(context).quickActionMarkThread(isSettingEnabled, isMetaThreadFolder, markMethod.nameForLogger)
    }

    override fun markNotSpam(mailMessageId: String?) {
        super.markNotSpam(mailMessageId)
        MailAppDependencies.analytics(context).quickActionMarkNoSpamThread(isSettingEnabled, isMetaThreadFolder)
    }

    override fun markAsSpam(mailMessageId: String?) {
        super.markAsSpam(mailMessageId)
        MailAppDependencies.analytics(context).quickActionMarkSpamThread(isSettingEnabled, isMetaThreadFolder)
    }

    override fun moveMail(mailMessageId: String?, fromFolderId: Long) {
        super.moveMail(mailMessageId, fromFolderId)
        MailAppDependencies.analytics(context).quickActionMoveThread(isSettingEnabled, isMetaThreadFolder)
    }

    override fun trashMail(mailMessageId: String?) {
        super.trashMail(mailMessageId)
        MailAppDependencies.analytics(context).quickActionDeleteThread(isSettingEnabled, isMetaThreadFolder)
    }

    /**
     * Header selection is locked while edit mode is disabled and unlocked again in
     * setEditModeEnabled.
     */
    override fun setEditModeDisabled(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.setEditModeDisabled(reason, updatingDataSetAllowed)
        controller
        headerAdapter?.selectionLocked = true
    }

    override fun setEditModeEnabled(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.setEditModeEnabled(reason, updatingDataSetAllowed)
        controller
        headerAdapter?.selectionLocked = false
    }

    override fun createTransitionFactory(): TransitionDetachableFactory<*> {
        return TransitionDetachableFactory.ThreadMessagesFactory()
    }

    /**
     * Attachment results go to the header adapter with their position, and are dropped if the
     * header adapter was never created.
     */
    override fun onAttachmentLoaded(content: MailMessageContent, targetAttachId: String, pos: Int) {
        headerAdapter?.updateAttach(content, targetAttachId, pos)
    }

    override fun updateAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        headerAdapter?.updateAttachInfo(content, targetAttach, pos)
    }

    /**
     * Returning false marks this screen as not being a folder list for the superclass.
     */
    override fun isFolderScreen(): Boolean {
        return false
    }

    /**
     * Requests representation loading for this thread's folder and id, with this fragment passed
     * as the receiver.
     */
    private fun subscribeToEvents() {
        Locator.from(context).locate(EventFactory::class.java).loadRepresentation(this, threadModel.folderId, threadModel.mailThreadId)
    }

    /**
     * Acts only when the intent has "extra_undo". It starts the portal or the slide stack activity
     * with CLEAR_TOP and NO_ANIMATION, copies the undo value, then removes the extra from the
     * source intent, so a second call with the same intent does nothing.
     */
    private fun handleUndoIntent(sourceIntent: Intent) {
        if (sourceIntent.hasExtra("extra_undo")) {
            val intent = Intent()
            val portalManager = Locator.locate(activity, PortalManager::class.java)
            val activity = activity
            if (activity != null) {
                if (portalManager.isPortalEnabled()) {
                    intent.setClass(activity, MailPortalActivity::class.java)
                } else {
                    intent.setClass(activity, SlideStackActivity::class.java)
                }
                intent.putExtra("extra_undo", sourceIntent.getStringExtra("extra_undo"))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
                sourceIntent.removeExtra("extra_undo")
            }
        }
    }

    /**
     * Analytics are sent only when the adapter reports this holder's quick actions as visible.
     */
    override fun onQuickActionsOpened(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsOpened(holder)

        if (adapter.isQuickActionsVisible(holder)) {
            MailAppDependencies.analytics(context).sendQuickActionsOpenedAnalytics(isSettingEnabled, isMetaThreadFolder)
        }
    }

    /**
     * Reports the thread as opened once per fragment creation, using the id from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonDataManager.onThreadOpened(threadModel.mailThreadId)
    }

    /**
     * setupList runs after super.onCreateView has produced the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setupList(listSettings)
        return view
    }

    /**
     * The host must implement ToolbarManagerResolver and CustomToolbarResolver. The toolbar is
     * initialised, given the custom layout and shown before super.onViewCreated. threadActionMenu
     * exists only once initActionMenu, the last step, has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarManager = CastUtils.checkedCastTo(activity, ToolbarManagerResolver::class.java).toolbarManager
        toolbarManager.init()
        val customToolbarResolver = CastUtils.checkedCastTo(activity, CustomToolbarResolver::class.java)
        toolbarManager.setCustomToolbar(customToolbarResolver.customToolbar.layout)
        toolbarManager.show()
        super.onViewCreated(view, savedInstanceState)
        controller
        setupRefreshListener()
        // A fresh start sets an empty title; a restored one reapplies the saved title.
        setActionBarTitle(restoreTitle(savedInstanceState))
        setHasOptionsMenu(true)
        subscribeToEvents()
        recyclerView.setTag(R.id.threads_recycler_tag_key, true)
        recyclerView.addItemDecoration(itemDecoration)
        val configuration = ConfigurationRepository.getInstance(context).configuration
        initActionMenu(configuration)
    }

    override fun getDataManager(): DataManager {
        return commonDataManager
    }

    /**
     * Without saved state the result is ""; with it, the saved "ab_title" is returned, which may
     * be null.
     */
    private fun restoreTitle(savedInstanceState: Bundle?): String? {
        if (savedInstanceState == null) {
            return ""
        }
        return savedInstanceState.getString("ab_title")
    }

    /**
     * Reports the trash folder type along with the setting and meta-thread flags.
     */
    override fun deleteMailFromFolder(mailMessageId: String?) {
        super.deleteMailFromFolder(mailMessageId)
        MailAppDependencies.analytics(context).quickActionMoveToBinThread(isSettingEnabled, isMetaThreadFolder, MailBoxFolder.trashFolderType().type)
    }

    /**
     * Gives the mails adapter the actions factory and this fragment as item click listener, then
     * registers this fragment and a banners click listener on the events service. Each ?. step is
     * skipped when the adapter is not a ThreadMessagesAdapter or the service is null.
     */
    override fun createController(): BaseMessagesController<*>? {
        val controller = createThreadMessagesController()
        controller.mailsAdapter.setActionsFactory(messagesActionsFactory)
        (controller.mailsAdapter as? ThreadMessagesAdapter)?.setItemClickListener(
                this as ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>)
        (controller.compositeAdapter.eventsService as AdapterEventsService?)?.addListener(this)
        (controller.compositeAdapter.eventsService as AdapterEventsService?)?.setBannersClickListener(BannersClickListener())
        return controller
    }

    /**
     * The empty-state factory is bound to the activity before the controller receives it.
     */
    private fun createThreadMessagesController(): BaseMessagesController<*> {
        val delegateFactory = Locator.from(requireContext())
                .locate(EmptyStateDelegateFactory::class.java)
        delegateFactory.bindActivity(requireActivity())
        val controller = ThreadMessagesController(this,
                this,
                swipeRefresh,
                ControllerCallback(),
                this,
                EditModeMailsInThreadController(this),
                threadModel,
                this,
                CastUtils.checkedCastTo(requireActivity(), FastReplyResolver::class.java),
                paymentPlatesPresenterFactory,
                delegateFactory)
        // The header adapter is captured and given its three click listeners; the !! calls rely on
        // the controller exposing a non-null header adapter right after construction.
        headerAdapter = controller.headerAdapter
        headerAdapter!!.messageClickListener = messageClickListener
        headerAdapter!!.headerClickListener = headerClickListener
        headerAdapter!!.attachClickListener = attachClickListener
        return controller
    }

    /**
     * Until this runs, actionsController is uninitialised and actionListener is null, so header
     * actions and the popup depend on it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        actionsController = EditModeThreadHeaderController(this)
        actionListener = AnalyticsThreadActionListener.forHeader(context, this)
    }

    /**
     * The floating-menu holder is taken from the context only when the context implements that
     * interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FloatingMenuInfoHolder) {
            menuInfoHolder = context
        }
    }

    override fun getToolbarManager(): ToolbarManager {
        return toolbarManager
    }

    /**
     * A refresh reloads the thread messages through the adapter.
     */
    override fun onRefreshRequested() {
        adapter.loadThreadMessages()
    }

    /**
     * Resets the navigation icon without the tint applied in onCreateOptionsMenu before the
     * superclass invalidates the menu.
     */
    override fun invalidateMenuIfActive() {
        val activeActivity = activity
        if (activeActivity is NavigationIconSetter) {
            activeActivity.setNavigationIcon(AppCompatResources.getDrawable(requireActivity(), toolbarManager.toolbarConfiguration.navigationIconRes))
        }
        super.invalidateMenuIfActive()
    }

    /**
     * Outside edit mode the thread action menu gets the first chance to handle the item; otherwise
     * the superclass result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!isEditModeActive && threadActionMenu.handleItem(item.itemId)) {
            return true
        }
        return if (!super.onOptionsItemSelected(item)) {
            false
        } else true
    }

    /**
     * Read state is kept as an unread mark: UNREAD_SET makes the thread unread, and markAsRead
     * clears it with UNREAD_UNSET.
     */
    private fun markAsUnread() {
        actionsController.markSingleItem(MarkOperation.UNREAD_SET, mailThreadId)
    }

    private fun unflag() {
        actionsController.markSingleItem(MarkOperation.FLAG_UNSET, mailThreadId)
    }

    private fun markAsRead() {
        actionsController.markSingleItem(MarkOperation.UNREAD_UNSET, mailThreadId)
    }

    /**
     * Reads the flag from the header adapter's model, not from the arguments; false when either is
     * absent.
     */
    override fun isFlagged(): Boolean {
        return headerAdapter?.threadModel?.isFlagged == true
    }

    /**
     * Passes an empty first list and the thread id as the only entry of the second list.
     */
    override fun onSelectionCleared() {
        actionsController.deleteByFolder(emptyList(), listOf(mailThreadId))
    }

    override fun onSelectionRemoved() {
        actionsController.archiveIds(listOf(mailThreadId))
    }

    override fun removeThread() {
        actionsController.removeIds(listOf(mailThreadId))
    }

    /**
     * An unread model leads to markAsRead and a read one to markAsUnread, judged by the arguments
     * copy.
     */
    fun toggleReadState() {
        if (threadModel.isUnread) {
            markAsRead()
        } else {
            markAsUnread()
        }
    }

    /**
     * The header adapter is released before the superclass tears down the view.
     */
    override fun onDestroyView() {
        headerAdapter?.release()
        super.onDestroyView()
    }

    /**
     * A flagged model leads to unflag and an unflagged one to flag, judged by the arguments copy
     * rather than the header adapter read by isFlagged.
     */
    override fun toggleFlagged() {
        if (threadModel.isFlagged) {
            unflag()
        } else {
            flag()
        }
    }

    /**
     * Returns an empty list when there is no view, so the controller is not reached outside the
     * view lifecycle.
     */
    fun getListItems(): List<MailListItem<*>> {
        if (view == null) {
            return ArrayList()
        }
        return controller.mailsAdapter.items
    }

    fun flag() {
        actionsController.markSingleItem(MarkOperation.FLAG_SET, mailThreadId)
    }

    /**
     * Observers attach to the mails adapter only, not to the header adapter.
     */
    fun registerDataObserver(adapterDataObserver: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    fun unregisterDataObserver(adapterDataObserver: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.unregisterAdapterDataObserver(adapterDataObserver)
    }

    /**
     * The title is just the selected count: 3 of 10 selected gives "3", and messagesCount is
     * ignored.
     */
    override fun getSelectedTitle(messagesCount: Int, selectedCount: Int): String? {
        return selectedCount.toString()
    }

    /**
     * The popup hangs below the anchor, shifted down by a dimension resource. It uses the header
     * action listener, which is null before onActivityCreated.
     */
    fun showHeaderPopup(anchor: View?) {
        val popup = ThreadHeaderPopupWindow(activity, actionListener)
        popup.showAsDropDown(anchor, 0, resources.getDimensionPixelSize(R.dimen.thread_header_popup_y_offset))
    }

    class GetThreadMessagesCountInOrdinaryFoldersEvent(fragment: ThreadMessagesFragment, @Transient private val intent: Intent?) : FragmentAccessEvent<ThreadMessagesFragment, EmptyCallHandler>(fragment) {

        /**
         * The initial MAX_VALUE is overwritten in access before it is read.
         */
        private var count = Integer.MAX_VALUE

        /**
         * True when the fragment is resumed or an undo extra is present; only then may a zero
         * count finish the activity.
         */
        private val isFinishNeedless: Boolean
            get() {
                return ownerOrThrow.isResumed || hasUndoExtra(intent)
            }

        private fun hasUndoExtra(intent: Intent?): Boolean {
            return intent != null && this.intent?.hasExtra("extra_undo") == true
        }

        override fun getCallHandler(owner: ThreadMessagesFragment): EmptyCallHandler {
            return EmptyCallHandler()
        }

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            val mailThreadId = ownerOrThrow.mailThreadId
            // The count comes from the messages repository for this thread id, with the access
            // holder passed along.
            count = dataManagerOrThrow.mailEntityRepositoryFactory.messagesRepository().countThreadMessages(holder, mailThreadId)
            log.d("GetThreadMessagesCountInOrdinaryFoldersEvent count = " + count)
            // A count of 0 with the fragment paused but "extra_undo" present still finishes and
            // forwards the undo. A count of 0 with the fragment paused and no undo does nothing,
            // and any count above 0 never finishes.
            if (isFinishNeedless) {
                if (count == 0) {
                    ownerOrThrow.requireActivity().finish()
                    log.d("GetThreadMessagesCountInOrdinaryFoldersEvent call activity finish. Intent = " + intent)
                    intent?.apply {
                        ownerOrThrow.handleUndoIntent(intent)
                    }
                }
            }
            // Completion is signalled on every path through access that returns normally,
            // including when nothing finishes.
            onEventComplete()
        }

        companion object {

            private const val serialVersionUID = 8798238734050612092L
        }

    }

    /**
     * Headers from the controller are added to the list adapter, and clearViews runs after that.
     */
    private inner class ControllerCallback : BaseAdvertisingFragment.AbstractControllerCallback() {
        override fun onHeadersUpdated(headers: List<MailListItem<*>>) {
            adapter.addHeaders(headers)
            clearViews()
        }
    }

    companion object {

        private val log = Log.getLog(ThreadMessagesFragment::class.java)

        private const val EXTRA_THREAD_MODEL = "thread_model"

        /**
         * The threadModel getter depends on the model being stored under EXTRA_THREAD_MODEL here;
         * without it, access throws.
         */
        @JvmStatic
        fun newInstance(threadModel: ThreadModel): ThreadMessagesFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_THREAD_MODEL, threadModel)
            val fragment = ThreadMessagesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
