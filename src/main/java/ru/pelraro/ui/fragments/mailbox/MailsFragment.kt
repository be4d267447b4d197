/*
 * Drives the mail list screen for one folder. A FolderMessagesController feeds headers into the
 * shared list adapter, the action bar gets either a filter spinner or a folder-name custom view,
 * and a positionable mass-operations toolbar runs bulk actions on the list. Behaviour splits on
 * portal mode, which is on whenever the activity implements PortalHostProvider: then counters and
 * the bottom bar go through BottomBarUpdater, otherwise through a BottomToolBar built in onAttach.
 * createController reads the lateinit filtersAdapter, which is only assigned in onCreateView, so
 * it must not run earlier. The current filter, filter folder, controller class name, hidden view
 * variant and meta-thread flag all round-trip through the saved instance Bundle.
 */
package ru.pelraro.ui.fragments.mailbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout
import com.my.mail.R
import java.io.Serializable
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.FolderMessagesController
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.routing.PortalNavigationHelper
import ru.pelraro.portal.kit.search.PortalSearchHelper
import ru.pelraro.search.SearchInitializationState
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.InAppReviewUtil
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.OneViewExtraScrollAdapter
import ru.pelraro.ui.PositionableAndHiddenView
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.bottombar.SwipeableCoordinatorLayout
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.ReplacingHiddenView
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapterImpl
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcherImpl
import ru.pelraro.ui.fragments.mailbox.pull.ViewData
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.FragmentPrefChangeListener
import ru.pelraro.ui.fragments.settings.ThreadPreferenceChangeListener
import ru.pelraro.ui.fragments.tutorial.MailsListTutorialDelegate
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.hidden.HiddenViewProvider
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationFolder
import ru.pelraro.ui.portal.BottomBarUpdater
import ru.pelraro.ui.portal.MailsRoutingObserver
import ru.pelraro.ui.portal.PortalHostProvider
import ru.pelraro.ui.portal.ToolbarUpdater
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * Fragment showing the list of mails of the current folder
 */
@LogConfig(logTag = "MailsFragment", logLevel = Level.V)
class MailsFragment : BaseAdvertisingWithSnackBarFragment(),
        PromoSheetViewModel.View,
        BaseMailMessagesAdapter.HeaderUnselectedListener,
        MassOperationsToolBarConfigurator.ExtraDataSupplier,
        PushFilterDelegate.PushFilterUpdateListener,
        HiddenViewProvider,
        ReplacingHiddenView,
        BottomToolbarHolder,
        FolderItemsListView {

    /**
     * Assigned only in createController and later read by onViewCreated, onStop, filter selection
     * and the mass-operation handlers; because it is lateinit, any access before createController
     * throws.
     */
    private lateinit var controller: FolderMessagesController
    /**
     * Built in onAttach, which runs before onCreate, so every later lifecycle callback can forward
     * to it.
     */
    private lateinit var mailsListTutorialDelegate: MailsListTutorialDelegate
    /**
     * Built in onAttach around an attach-action delegate. It is added to the portal router in
     * onStart and removed in onStop, and only when PortalKit reports the mail adapter id as
     * available.
     */
    private lateinit var routingObserver: RoutingObserver
    private lateinit var navDrawerResolver: NavDrawerResolver
    /**
     * Created in onCreate. Its observer is registered in onStart and unregistered in onStop, and
     * it supplies the push filter of the current folder.
     */
    private lateinit var pushFilterDelegate: PushFilterDelegate
    /**
     * Assigned in onCreateView from the filter folder and handed to the controller;
     * onSaveInstanceState stores its current filter and its folder.
     */
    private lateinit var filtersAdapter: MailListFiltersAdapterImpl
    /**
     * Fetched from the activity through ToolbarManagerResolver in both onAttach and onCreateView.
     * While it is null, the filter spinner, search icon styling and menu inflation are all
     * skipped.
     */
    private var toolbarManager: ToolbarManager? = null
    /**
     * Marks that the list shows a meta thread. isBackEnabled returns it, and it is saved under
     * extra_is_metathread and restored in onViewCreated.
     */
    private var isMetaThread = false
    /**
     * Resolved in onCreateView. Its view callbacks are forwarded only outside portal mode, while
     * onSaveInstanceState forwards to it whenever it is present.
     */
    private var backDropDelegate: BackDropDelegate? = null
    /**
     * Coordinator layout supplied by the activity. findCoordinatorLayout returns it first, and it
     * is the parent searched for the positionable toolbar view.
     */
    private var coordinatorLayout: ViewGroup? = null
    /**
     * Stays null when onCreateView receives no container; otherwise it is attached to the list in
     * onResume and detached in onPause.
     */
    private var pullForActionDispatcher: PullForActionDispatcher? = null
    /**
     * Created in onAttach only outside portal mode, and every use below is guarded by isPortalMode
     * or a null check.
     */
    private var bottomToolBar: BottomToolBar? = null
    /**
     * Set only in portal mode, where it receives the unread counter instead of bottomToolBar.
     */
    private var bottomBarUpdater: BottomBarUpdater? = null
    /**
     * Latest hasVirtualUnreadMessages from the bottom bar state. It makes the toolbar treat the
     * folder as unread even when the folder's own unread count is zero.
     */
    private var forceUnreadContent: Boolean = false
    @Suppress("SpellCheckingInspection")
    private var positionableView: PositionableView? = null
    @Suppress("SpellCheckingInspection")
    private var replacingHiddenViewId: Int? = null
    private var portalHostProvider: PortalHostProvider? = null
    private var portalTracker: PortalTracker? = null
    /**
     * Obtained in onCreate with this fragment as its view, and notified once a promo sheet
     * transaction has been committed.
     */
    private var promoSheetViewModel: PromoSheetViewModel? = null

    @Suppress("SpellCheckingInspection")
    private var replacingHiddenViewVariant: HiddenViewsIdProvider.ReplacingHiddenViewVariant? = HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX

    /**
     * Receives the list's layout passes and tracks the first non-empty display once per fragment
     * instance.
     */
    private val layoutListener: MailList.LayoutListener = MailsListLayoutListener()
    /**
     * Both preference listeners are held in fields so the same instances can be unregistered in
     * onDestroy, and because SharedPreferences keeps its listeners only weakly, a local instance
     * would be garbage-collected.
     */
    private val threadPreferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = ThreadPreferenceChangeListenerImpl(this)
    private val advertisingPrefsListener: SharedPreferences.OnSharedPreferenceChangeListener = AdvertisingPrefsChangeListener(this)

    /**
     * Builds the ad placement from the folder id, using the stub folder from currentInitFolder
     * when no folder is cached.
     */
    override fun getAdLocation(): AdLocation =
        AdLocation.forFolder(currentInitFolder.id)

    /**
     * Bottom bar height without its shadow: for example, 56px minus 4px gives 52px, and this value
     * is what the pull-for-action dispatcher receives.
     */
    private val bottomBarHeight: Int
        get() = requireContext().resources.run {
            getDimensionPixelSize(R.dimen.bottom_bar_height) -
                getDimensionPixelSize(R.dimen.bottom_bar_shadow)
        }

    /**
     * Read from the repository on every access, so configuration changes are seen without any
     * caching here.
     */
    private val configuration: Configuration
        get() = ConfigurationRepository.from(context).configuration

    /**
     * Falls back to an unsaved stub that carries only the data manager's current folder id and
     * zero unread, so callers always get a folder.
     */
    private val currentInitFolder: MailBoxFolder
        get() = currentFolder ?: run {
            log.w("Folder not found in cache, create stub")
            MailBoxFolder().apply {
                id = dataManager.getCurrentFolderId()
                unreadCount = 0
            }
        }

    /**
     * Analytics source label shared by openSearch and setupSearchIcon.
     */
    private val searchSource: String
        get() = if (isPortalMode) "Portal" else "SingleMail"

    private val searchConfig: SearchConfig
        get() = SearchConfig.from(requireContext())

    private val toolBarAnimator: ToolBarAnimator?
        get() = (activity as? ToolbarAnimatorFactory)?.getToolBarAnimator()

    /**
     * Evaluated on every access. It decides both whether the dispatcher enables pulling and which
     * toolbar show rule is built.
     */
    private val isPullForActionEnabled: Boolean
        get() = dataManager.isFeatureAvailable(MailFeature.PULL_FOR_ACTION, requireContext())

    /**
     * Meta folders use the per-folder mass-operations config and other folders use the global
     * links flag; with no cached folder the result is false.
     */
    private val isMassOperationsEnabled: Boolean
        get() = currentFolder?.let {
            if (ContextualMailBoxFolder.isMetaFolder(it.id)) {
                configuration.metaThreadMassOperationsConfig.isEnabledForFolder(it.id)
            } else {
                configuration.isLinksEnabled
            }
        } ?: false

    /**
     * Portal mode simply means the activity implemented PortalHostProvider when onAttach checked
     * it.
     */
    private val isPortalMode: Boolean
        get() = portalHostProvider != null

    /**
     * Prefers the cached current folder, then the folder saved under extra_filter_folder, and
     * finally the stub from currentInitFolder.
     */
    private fun getFilterFolder(savedInstanceState: Bundle?): MailBoxFolder {
        val folder = currentFolder
        var filterFolder: MailBoxFolder? = null
        if (folder != null) {
            return folder
        }
        if (savedInstanceState != null) {
            filterFolder = savedInstanceState.getSerializable("extra_filter_folder") as MailBoxFolder?
        }
        return filterFolder ?: currentInitFolder
    }

    /**
     * Of the calculated counters, only the unread count reaches the orange counter.
     */
    override fun updateCounters(counters: CalculateCounterUseCase.Counters) {
        applyOrangeCounter(counters.getUnreadCount())
    }

    /**
     * Clears the plain title so only the custom view shows. Folders that support filtering get the
     * spinner; all others get their name.
     */
    override fun updateFolderTitle(folder: MailBoxFolder) {
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.title = ""
            if (ContextualMailBoxFolder.supportFilter(folder)) {
                setupFilterActionBar(actionBar, filtersAdapter)
            } else {
                val folderName = folder.getName(activity)
                setupFolderNameToolbar(actionBar, folderName)
            }

            // Passing false clears the navigation icon in portal mode; updateTitleWithCounts
            // passes true once edit mode shows counts.
            updateToolbarNavigationIcon(false)
        }
    }

    /**
     * Does nothing when detached, outside portal mode, or when the activity has no toolbar view.
     */
    private fun updateToolbarNavigationIcon(isEditMode: Boolean) {
        val tmpActivity = activity ?: return
        // the navigation icon is set here only in portal mode
        if (isPortalMode) {
            val toolbar = tmpActivity.findViewById<Toolbar>(R.id.toolbar) ?: return
            if (isEditMode) {
                // The edit-mode icon comes from the toolbar configuration and is tinted from it as
                // well; a missing drawable leaves the icon null.
                val drawable = AppCompatResources.getDrawable(tmpActivity, toolbarConfiguration.getNavigationIconRes())?.also {
                    it.setTint(toolbarConfiguration.getIconColor(false))
                }
                toolbar.navigationIcon = drawable
            } else {
                toolbar.navigationIcon = null
            }
        }
    }

    /**
     * Hides the current toolbar first, then switches only when the variant yields a new id. The
     * new view becomes the snackbar anchor and gets this fragment as its data supplier plus a
     * fresh actions callback. If the id is unchanged, the old view simply stays hidden.
     */
    fun updateReplacingHiddenView(variant: HiddenViewsIdProvider.ReplacingHiddenViewVariant) {
        val newPositionalView = positionableView ?: return
        newPositionalView.hide(toolBarAnimator)
        if (!updateHiddenViewId(variant)) {
            return
        }
        val container = coordinatorLayout ?: return
        @Suppress("SpellCheckingInspection") val id = replacingHiddenViewId
        if (id != null) {
            val view = findPositionableView(container, id)
            if (view != null) {
                positionableView = view
                snackBarAnchorHolder.setAnchorViewId(id)
                view.setExtraDataSupplier(this)
                view.setActionsCallback(MassOperationsToolbarListener())
            }
        }
    }

    /**
     * Returns whether the id changed, and stores the new id as a side effect, so repeated calls
     * with the same variant are no-ops.
     */
    private fun updateHiddenViewId(variant: HiddenViewsIdProvider.ReplacingHiddenViewVariant): Boolean {
        val id = HiddenViewsIdProvider().getHiddenViewId(this, this, variant)
        return if (replacingHiddenViewId != id) {
            replacingHiddenViewId = id
            true
        } else {
            false
        }
    }

    /**
     * Needs a container because the dispatcher works on its root view. The dispatcher is created
     * even when pulling is disabled, and its pull action reports analytics and then opens an app
     * link from the configuration.
     */
    private fun createPullForActionDispatcher(container: ViewGroup?): PullForActionDispatcher? {
        if (container == null) {
            return null
        }
        return run {
            val pullEnabled = isPullForActionEnabled
            val activity = requireActivity()
            val rootView = container.rootView
            PullForActionDispatcherImpl(
                activity,
                pullEnabled,
                ViewData(rootView, bottomBarHeight),
                { navigateToPulse() }
            )
        }
    }

    /**
     * Only quick actions on mail rows, not on other list items, reach the tutorial and the Show
     * analytics event.
     */
    override fun onQuickActionsOpened(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsOpened(holder)
        if (adapter.isMailHolder(holder)) {
            mailsListTutorialDelegate.onQuickActionsShown(holder)
            val analyticsTracker = MailAppDependencies.analytics(context)
            analyticsTracker.messageListQuickAction(
                "Show",
                isSettingEnabled,
                folderTypeForAnalytics,
                metaFolderFlag
            )
        }
    }

    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        // The controller already exists by the time the view is created, so the tutorial can be
        // bound to it here.
        mailsListTutorialDelegate.setController(controller)
        postUpdateTitle()
        if (saveInstanceState != null) {
            // Restores the meta-thread flag and keeps the current value when the key is absent.
            isMetaThread = saveInstanceState.getBoolean("extra_is_metathread", isMetaThread)
        }
        // The first toolbar state assumes mail exists on the server and forces no unread content;
        // real values arrive later through CommonBottomBarStateCallback.
        applyToolbarState(adapter.itemCount > 0, true, false)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Both listeners are removed again in onDestroy, not in onDestroyView.
        sharedPreferences.registerOnSharedPreferenceChangeListener(threadPreferenceListener)
        sharedPreferences.registerOnSharedPreferenceChangeListener(advertisingPrefsListener)

        val backDrop = backDropDelegate
        // This fragment drives the backdrop only outside portal mode, which matches onCreateView.
        if (backDrop != null && portalHostProvider == null) {
            backDrop.onViewCreated(saveInstanceState)
        }

        val portalProvider = Portal.getAppHostHolder(this)
        if (portalProvider != null) {
            val acceptor = portalProvider.getAppHost()
            if (acceptor != null) {
                // In portal mode the host receives the list as a scrollable view, and the host's
                // toolbar visibility follows the same show rule as this fragment's.
                acceptor.registerScrollableView(
                    getString(R.string.mail_app_adapter_id),
                    RecyclerScrollableView(recyclerView),
                    object : Rule {
                        override fun check(): Boolean {
                            return toolbarShowRule.shouldShow()
                        }
                    }
                )
            }
        }
        // Whether a review prompt appears is left to InAppReviewUtil, based on the shared
        // preferences and the review configuration.
        InAppReviewUtil.tryShowReview(requireActivity(), sharedPreferences, configuration.inAppReviewConfig)
    }

    override fun onQuickActionsClosed(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsClosed(holder)
        // The tutorial hears about a close only when no quick action was applied; applied actions
        // reach it through onQuickActionPerformed in the action overrides below.
        if (adapter.isMailHolder(holder) && !quickActionsState.isApplied()) {
            mailsListTutorialDelegate.onQuickActionsClosed()
        }
    }

    override fun getToolbarManager(): ToolbarManager? {
        return toolbarManager
    }

    override fun setReplacingHiddenViewVariant(replacingHiddenViewVariant: HiddenViewsIdProvider.ReplacingHiddenViewVariant?) {
        this.replacingHiddenViewVariant = replacingHiddenViewVariant
    }

    /**
     * Unlike updateHiddenViewId, this passes no view to the provider and relies on the stored
     * variant alone.
     */
    override fun getSnackBarAnchorId(): Int {
        return HiddenViewsIdProvider().getHiddenViewId(this, null, replacingHiddenViewVariant)
    }

    /**
     * Prefers the activity's coordinator layout; the base lookup starts from the root of the given
     * view.
     */
    override fun findCoordinatorLayout(rootView: View?): ViewGroup? {
        return coordinatorLayout ?: super.findCoordinatorLayout(rootView?.rootView)
    }

    /**
     * Inflates the filter layout named by the toolbar config, styles the spinner and search icons,
     * and installs the result as the action bar custom view. The filter tap area opens the spinner
     * dropdown and the search tap area opens search. Without a toolbar manager, nothing is set up.
     */
    @SuppressLint("NewApi")
    private fun setupFilterSpinner(actionBar: ActionBar, adapter: MailListFiltersAdapterImpl) {
        val manager = toolbarManager ?: return
        val customViewResId = manager.getToolbarConfig().getFilterLayoutRes()
        val customView = LayoutInflater.from(requireActivity()).inflate(customViewResId, null).apply {
            findViewById<ImageView>(R.id.spinner_icon).setColorFilter(manager.getToolbarConfig().getSpinnerIconColor())
            setupSearchIcon(this)
        }

        val spinner = customView.findViewById<Spinner>(R.id.spinner).apply {
            dropDownWidth = adapter.getDropDownWidth()
            this.adapter = adapter
            // Shows the adapter's current filter, for example one restored from saved state in
            // setupFilterState.
            setSelection(adapter.getCurrentFilter())
            onItemSelectedListener = FilterSpinnerListener()
        }

        actionBar.customView = customView
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)

        // The width comes from the activity, which must implement MailsFragmentListener for this
        // cast.
        customView.layoutParams = Toolbar.LayoutParams(
            CastUtils.checkedCastTo(requireActivity(), MailsFragmentListener::class.java).getToolbarCustomViewWidth(),
            resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
        )

        // Forwards to the spinner so that a tap anywhere on the filter label opens the dropdown.
        customView.findViewById<View>(R.id.filter_tap_area).setOnClickListener { spinner.performClick() }
        customView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }
    }

    /**
     * Used for folders without filter support: a custom view with the folder name and the search
     * icon, with the name colored from the toolbar config when a manager exists.
     */
    @Suppress("DEPRECATION")
    private fun setupFolderNameToolbar(actionBar: ActionBar, folderName: String) {
        val customView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.leeloo_toolbar_no_filter_custom_view, null)
                .apply { setupSearchIcon(this) }

        actionBar.apply {
            setDisplayShowTitleEnabled(false)
            navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
            this.customView = customView
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        }

        customView.layoutParams = Toolbar.LayoutParams(
                CastUtils.checkedCastTo(requireActivity(), MailsFragmentListener::class.java).getToolbarCustomViewWidth(),
                resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height))

        customView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }

        customView.findViewById<TextView>(R.id.toolbar_folder_name).apply {
            toolbarManager?.let { setTextColor(it.getToolbarConfig().getFolderNameColor()) }
            text = folderName
        }
    }

    /**
     * Reuses an existing spinner view rather than inflating a new one on every title update.
     */
    private fun setupFilterActionBar(actionBar: ActionBar, adapter: MailListFiltersAdapterImpl) {
        val customView = actionBar.customView

        if (customView?.findViewById<View?>(R.id.spinner) == null) {
            setupFilterSpinner(actionBar, adapter)
        } else {
            updateFilterSpinner(customView, adapter)
        }
    }

    /**
     * Swaps in the adapter when it differs; otherwise it only re-selects the current filter.
     */
    private fun updateFilterSpinner(customView: View, adapter: MailListFiltersAdapterImpl) {
        customView.findViewById<Spinner>(R.id.spinner).apply {
            if (this.adapter == null || this.adapter != adapter) {
                this.adapter = adapter
            } else {
                setSelection(adapter.getCurrentFilter())
            }
        }
    }

    /**
     * Builds the controller from the current folder, the filters adapter, the pull dispatcher and
     * this fragment in several listener roles, then wires the list adapter's actions, selection
     * and banner callbacks.
     */
    override fun createController(): BaseMessagesController<*> {
        log.d("createController")

        val initFolder = currentInitFolder
        val emptyStateDelegateFactory = Locator.locate(requireContext(), EmptyStateDelegateFactory::class.java)
        // The shared factory is bound to this activity before the controller receives it.
        emptyStateDelegateFactory.bindActivity(requireActivity())
        controller = FolderMessagesController(requireActivity(),
                this,
                getCustomSwipeRefreshLayout(),
                CommonMailsControllerCallback(),
                CommonBottomBarStateCallback(),
                this,
                this,
                CommonEditModeController(this),
                initFolder,
                initFolder.id,
                filtersAdapter,
                this,
                platesPresenterFactories.getPaymentPlatesPresenterFactory(),
                emptyStateDelegateFactory,
                CommonViewTypeFactoryCreator(),
                listAnalytics,
                pullForActionDispatcher,
                MailAppDependencies.analytics(context))

        // The list adapter is cast to CommonMailListAdapter so selection callbacks can be
        // registered on it.
        controller.mailsAdapter.setActionsFactory(messagesActionsFactory)
        (controller.mailsAdapter as CommonMailListAdapter).setSelectionListener(this)

        (controller.compositeAdapter.getEventsService() as AdapterEventsService?)?.run {
            setListener(this@MailsFragment)
            setBannersClickListener(BaseAdvertisingFragment.BannersClickListener())
        }

        // The dispatcher was built before the controller existed, so it only receives its
        // controller reference now.
        pullForActionDispatcher?.setController(controller)
        return controller
    }

    /**
     * Skips silently until both a folder and the positionable view exist. Messages from the server
     * count as not loaded only when the server has mail but the list is empty, for example
     * hasEmails=false and hasEmailsOnServer=true.
     */
    private fun applyToolbarState(hasEmails: Boolean, hasEmailsOnServer: Boolean, forceUnreadContent: Boolean) {
        val folder = currentFolder ?: return
        val positionalView = positionableView ?: return
        val configuration = createToolbarConfiguration(
                folder,
                forceUnreadContent,
                hasEmailsOnServer && !hasEmails)
        positionalView.update(
                toolBarAnimator,
                isMassOperationsEnabled,
                hasEmails,
                hasEmailsOnServer,
                configuration)
    }

    /**
     * Unread state is either forced or taken from the folder's count: with
     * forceUnreadContent=false, 3 unread gives true and 0 unread gives false.
     */
    private fun createToolbarConfiguration(mailBoxFolder: MailBoxFolder, forceUnreadContent: Boolean, messagesFromServerNotLoaded: Boolean): ToolbarConfiguration {
        val hasUnreadMessages = forceUnreadContent || mailBoxFolder.unreadMessagesCount > 0
        return ToolbarConfigurationFolder.forFolder(mailBoxFolder)
                .setEditMode(isEditModeActive)
                .setUnread(configuration, hasUnreadMessages)
                .setMessagesFromServerNotLoaded(messagesFromServerNotLoaded)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // In edit mode the toolbar manager's menu is left out.
        if (!isEditModeActive) {
            toolbarManager?.inflateMenu(menu, inflater)
        }
    }

    /**
     * The list size stands in for both local and server presence, since no server state is
     * available here.
     */
    override fun onFiltersUpdated() {
        if (!isAdded) {
            return
        }
        val hasMessagesInList = adapter.itemCount > 0
        applyToolbarState(hasMessagesInList, hasMessagesInList, forceUnreadContent)
    }

    /**
     * The title uses only the selected count and ignores the total.
     */
    override fun getSelectedTitle(messagesCount: Int, selectedCount: Int): String {
        return controller.formatSelectedCount(selectedCount)
    }

    override fun setMailsDecoration(mailsDecoration: MailsDecoration) {
        mailsListTutorialDelegate.showDecoration(mailsDecoration)
    }

    /**
     * Drops pending access events both in the activity and in this fragment's processor.
     */
    override fun resetMailsList() {
        (requireActivity() as AccessorHolder).clearAccessEvents()
        accessProcessor.removeAll()
    }

    /**
     * Selection is allowed only while no filter is selected.
     */
    override fun isSelectionAllowed(): Boolean {
        return FilterUtils.isEmptyFilter(filtersAdapter.getSelectedFilters())
    }

    /**
     * Each quick-action override from here on runs the base action, tells the tutorial which
     * action ran, and sends one analytics event tagged with the setting state, folder type and
     * meta-folder flag.
     */
    override fun trashMail(id: String) {
        super.trashMail(id)
        mailsListTutorialDelegate.onQuickActionPerformed("Delete")
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            "Delete",
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    override fun markMail(markMethod: MarkOperation, id: String) {
        super.markMail(markMethod, id)
        mailsListTutorialDelegate.onQuickActionPerformed(markMethod.getNameForLogger())
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            markMethod.getNameForLogger(),
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    override fun moveMail(id: String, fromFolderId: Long) {
        super.moveMail(id, fromFolderId)
        mailsListTutorialDelegate.onQuickActionPerformed("Move")
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            "Move",
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    override fun markNotSpam(id: String) {
        super.markNotSpam(id)
        mailsListTutorialDelegate.onQuickActionPerformed("MarkNoSpam")
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            "MarkNoSpam",
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    override fun markAsSpam(id: String) {
        super.markAsSpam(id)
        mailsListTutorialDelegate.onQuickActionPerformed("MarkSpam")
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            "MarkSpam",
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    /**
     * Archive is reported to analytics but not to the tutorial.
     */
    override fun archiveMail(id: String) {
        super.archiveMail(id)
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickAction(
            "Archive",
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag
        )
    }

    /**
     * Move-to-bin uses its own analytics call, which carries the trash folder type.
     */
    override fun deleteMailFromFolder(id: String) {
        super.deleteMailFromFolder(id)
        mailsListTutorialDelegate.onQuickActionPerformed("MoveToBin")
        val analyticsTracker = MailAppDependencies.analytics(context)
        analyticsTracker.messageListQuickActionMoveToBin(
            isSettingEnabled,
            folderTypeForAnalytics,
            metaFolderFlag,
            MailBoxFolder.trashFolderType().type
        )
    }

    /**
     * Asks the delegate for the filter of the current folder; the mute and unmute buttons use the
     * same lookup.
     */
    override fun getPushFilter(): PushFilter? {
        return pushFilterDelegate.findFolderFilter(currentFolder)
    }

    /**
     * Reloads the filters when told they have changed.
     */
    override fun onPushFilterUpdated() {
        pushFilterDelegate.loadFilters()
    }

    override fun isBackEnabled(): Boolean {
        return isMetaThread
    }

    /**
     * The activity receives the navigation drawable before the base class invalidates the menu.
     */
    override fun invalidateMenuIfActive() {
        (activity as? NavigationIconSetter)?.setNavigationIcon(navigationDrawable)
        super.invalidateMenuIfActive()
    }

    /**
     * Any real position change ends a tutorial that has started, and the activity also hears about
     * the change when it listens for selections.
     */
    override fun onItemSelectionChanged(from: Int, to: Int, reason: OnMailItemSelectedListener.SelectionChangedReason, updatingDataSetAllowed: Boolean) {
        super.onItemSelectionChanged(from, to, reason, updatingDataSetAllowed)
        if (mailsListTutorialDelegate.isTutorialStarted && from != to) {
            mailsListTutorialDelegate.isTutorialStarted = false
        }
        (activity as? OnMailItemSelectedListener)?.onItemSelectionChanged(from, to, reason, updatingDataSetAllowed)
    }

    /**
     * Keeps the scroll count gathered so far, zeroes it so the next period starts fresh, and sends
     * the kept value.
     */
    override fun refreshAndRestorePosition() {
        val wasScrolledCount = scrolledCount
        resetScrollCount()
        sendScrollAnalytics(wasScrolledCount)
    }

    /**
     * The counter goes to the bottom bar updater in portal mode and to the bottom toolbar
     * otherwise.
     */
    override fun updateCounter(counter: Long) {
        super.updateCounter(counter)
        if (isPortalMode) {
            bottomBarUpdater?.setCounter(counter)
        } else {
            bottomToolBar?.setCounter(counter)
        }
    }

    fun getBottomToolBar(): BottomToolBar? = bottomToolBar

    /**
     * Detaching a controller also tells the listener that the content was reset.
     */
    override fun detachController(controller: BaseMessagesController<*>) {
        super.detachController(controller)
        resetFolderState()
    }

    /**
     * Adds the sheet to the bottom sheet container and onto the back stack, so back removes it,
     * and then tells the view model it was shown. When the fragment is not added, nothing is shown
     * and the view model is not told.
     */
    override fun showPromoSheet(promoSheet: PromoSheet) {
        if (isAdded) {
            log.d("Show PromoSheet")
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.bottom_sheet_container, promoSheet, promoSheet.tag)
                    .commit()
            promoSheetViewModel?.onPromoSheetShown()
        } else {
            log.w("Can't show PromoSheet. Fragment not added")
        }
    }

    @Keep
    fun getScreen(): String {
        return if (ContextualMailBoxFolder.isMetaFolder(folderId)) "metathread" else "folder"
    }

    @Keep
    fun hasUnreadMessages(): Boolean {
        val folder = currentFolder
        return folder != null && folder.unreadMessagesCount > 0
    }

    /**
     * The base listener setup is replaced with nothing.
     */
    override fun initListeners() {
        //do nothing
    }

    /**
     * Reports the pull to analytics, then opens the app link taken from the configuration.
     */
    private fun navigateToPulse() {
        MailAppDependencies.analytics(context).onPullToNavigateToApp("Pulse")
        PortalNavigationHelper.openApp(configuration.pulseConfig.getAppLink(), true)
    }

    /**
     * In portal mode, the bottom bar and edit-mode UI refresh once the activity exists; in every
     * case the activity is then told the fragments are ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (portalHostProvider != null) {
            bottomBarUpdater?.updateBottomBar()
            updateEditModeUi()
        }
        (requireActivity() as MailsFragmentListener).onFragmentsReady()
    }

    /**
     * Resolves every collaborator the activity provides: the tutorial resolver, nav drawer,
     * toolbar manager, and either the portal bottom bar updater or a newly built bottom toolbar.
     * The activity must implement each interface used with checkedCastTo; PortalHostProvider is
     * resolved with safeCastTo, and its presence turns portal mode on.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        log.d("onAttach $this")
        val tutorialResolver = CastUtils.checkedCastTo(activity, EditModeTutorialResolver::class.java)
        navDrawerResolver = CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java)
        portalHostProvider = CastUtils.safeCastTo(requireActivity(), PortalHostProvider::class.java)
        portalTracker = Portal.getPortalTracker()
        mailsListTutorialDelegate = MailsListTutorialDelegate(this).apply {
            setEditModeTutorialResolver(tutorialResolver)
        }
        // The routing observer opens messages and attachments through this delegate, and the read
        // navigator holds the activity only weakly.
        val attachActionDelegate = OpenMessageAttachActionDelegate(
                interactorFactory,
                ReadMessageNavigatorImpl(WeakReference(activity)),
                AttachNavigatorImpl(activity),
                MailAppDependencies.analytics(activity))
        routingObserver = MailsRoutingObserver(attachActionDelegate)
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver::class.java).getToolbarManager()

        if (isPortalMode) {
            bottomBarUpdater = CastUtils.checkedCastTo(requireActivity(), BottomBarUpdater::class.java)
            CastUtils.checkedCastTo(this.activity, ToolbarUpdater::class.java).updateToolbar()
        } else {
            bottomToolBar = BottomToolBarFactory(activity).create(
                    CastUtils.checkedCastTo(activity, AccountSelectionListener::class.java),
                    CastUtils.checkedCastTo(activity, FadeListener::class.java),
                    presenterFactory,
                    navDrawerResolver.getNavigationDrawer(),
                    this
            )
        }
    }

    override fun onDetach() {
        log.d("onDetach $this")
        mailsListTutorialDelegate.onDetach()
        super.onDetach()
    }

    /**
     * Adds the routing observer only when the mail adapter is available, and reloads filters on
     * every start so changes made while stopped are picked up.
     */
    override fun onStart() {
        super.onStart()

        val appHostAdapterId = getString(R.string.mail_app_adapter_id)
        if (PortalKit.isAppAvailable(appHostAdapterId)) {
            Portal.getRouter().addObserver(appHostAdapterId, routingObserver)
        }

        pushFilterDelegate.registerFilterObserver()
        pushFilterDelegate.reloadFilters()
    }

    /**
     * Reverses onStart, then lets the controller handle the stop before the base class does.
     */
    override fun onStop() {
        pushFilterDelegate.unregisterFilterObserver()
        val appHostAdapterId = getString(R.string.mail_app_adapter_id)
        if (PortalKit.isAppAvailable(appHostAdapterId)) {
            Portal.getRouter().removeObserver(appHostAdapterId, routingObserver)
        }
        controller.handleStop()
        super.onStop()
    }

    /**
     * On first creation, records a usage day and writes default settings; on recreation, restores
     * the hidden view variant. A folder is selected only when none is cached: from saved state if
     * present, otherwise from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        log.d("onCreate $this")
        super.onCreate(savedInstanceState)
        mailsListTutorialDelegate.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            DaysOfUsageCounter.registerUsage(activity)
            BaseSettingsActivity.setDefaultValues(activity, true)
        } else {
            setReplacingHiddenViewVariant(savedInstanceState.getSerializable("extra_in_meta_thread_from_inbox") as HiddenViewsIdProvider.ReplacingHiddenViewVariant?)
        }
        if (currentFolder == null) {
            if (savedInstanceState != null) {
                dataManager.selectFolder(savedInstanceState.getLong("extra_folder_id"))
            } else {
                readFolderFromArguments()
            }
        }
        setHasOptionsMenu(true)
        pushFilterDelegate = PushFilterDelegate(context, this)
        // The view model receives this fragment as its view, so it can call showPromoSheet.
        promoSheetViewModel = obtainViewModel(this, PromoSheetViewModel::class.java, this)
    }

    /**
     * Returns false when there are no arguments. A missing extra_folder_id key selects folder id
     * 0, because Bundle.getLong defaults to 0.
     */
    private fun readFolderFromArguments(): Boolean {
        val arguments = arguments ?: return false
        dataManager.selectFolder(arguments.getLong("extra_folder_id"))
        return true
    }

    /**
     * Order matters here: the toolbar manager and filters adapter must exist before
     * setupFilterState builds the title, and the coordinator layout and pull dispatcher must exist
     * before the base view and the controller are set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log.d("onCreateView $this")
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver::class.java).getToolbarManager()
        val filterFolder = getFilterFolder(savedInstanceState)
        filtersAdapter = MailListFiltersAdapterImpl(activity, filterFolder, toolbarConfiguration)
        setupFilterState(savedInstanceState, filterFolder)
        val coordinatorLayoutResolver = CastUtils.checkedCastTo(requireActivity(), CoordinatorLayoutResolver::class.java)
        coordinatorLayout = coordinatorLayoutResolver.getCoordinatorLayout()
        pullForActionDispatcher = createPullForActionDispatcher(container)
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // After the base view exists, a saved controller class name that differs from the current
        // one causes all queued access events to be removed.
        checkControllerConfiguration(savedInstanceState)
        setupRefreshListener()
        // The list must be a MailList: its layout callbacks drive the analytics, and it shares the
        // custom swipe layout.
        val mailList = recyclerView as MailList
        mailList.setLayoutListener(layoutListener)
        mailList.setSwipeRefreshLayout(getCustomSwipeRefreshLayout())

        val backDrop = CastUtils.checkedCastTo(requireActivity(), BackDropDelegateResolver::class.java).getBackDropDelegate()
        backDropDelegate = backDrop
        if (backDrop != null && portalHostProvider == null) {
            backDrop.onCreateView(inflater, container, savedInstanceState, mailList)
        }

        // Without a view, the bottom toolbar and the hidden view are left uninitialised.
        if (result == null) {
            return result
        }
        if (!isPortalMode) {
            bottomToolBar?.init(requireActivity(), navDrawerResolver, coordinatorLayoutResolver, savedInstanceState, null)
        }
        // Resolves the hidden view id for the restored variant; positionableView is assigned even
        // when the lookup returns null.
        @Suppress("SpellCheckingInspection") replacingHiddenViewId = HiddenViewsIdProvider().getHiddenViewId(this, this, replacingHiddenViewVariant)
        val layout = coordinatorLayout
        @Suppress("SpellCheckingInspection") val id = replacingHiddenViewId
        if (layout != null && id != null) {
            val view = findPositionableView(layout, id)
            if (view != null) {
                view.setExtraDataSupplier(this)
                view.setActionsCallback(MassOperationsToolbarListener())
            }
            positionableView = view
        }
        return result
    }

    /**
     * An id of -1 means no lookup. Outside portal mode, a SwipeableCoordinatorLayout stands for
     * the bottom toolbar's own positionable view; otherwise the found view is used only if it is a
     * PositionableAndHiddenView.
     */
    override fun findPositionableView(parentView: View, resId: Int): PositionableView? {
        var view: View? = null
        if (resId != -1) {
            view = parentView.findViewById(resId)
        }
        return if (view is SwipeableCoordinatorLayout && !isPortalMode) {
            bottomToolBar?.getPositionableView()
        } else if (view is PositionableAndHiddenView) {
            view as PositionableView
        } else {
            null
        }
    }

    /**
     * Sets the title from the filter folder and reapplies the toolbar style and menu. A saved
     * filter index then replaces the adapter's default, falling back to 0 when the key is missing.
     */
    private fun setupFilterState(savedInstanceState: Bundle?, filterFolder: MailBoxFolder) {
        updateFolderTitle(filterFolder)
        toolbarManager?.applyStyle()
        toolbarManager?.invalidateMenu()

        if (savedInstanceState != null) {
            val currentFilter = savedInstanceState.getInt("extra_current_filter", 0)
            filtersAdapter.setCurrentFilter(currentFilter)
        }
    }

    /**
     * Compares the controller class name saved in the Bundle with the current one, and on a
     * mismatch removes every queued access event.
     */
    private fun checkControllerConfiguration(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_controller_configuration")) {
            if (controller.javaClass.simpleName != savedInstanceState.getString("extra_controller_configuration")) {
                accessProcessor.removeAll()
            }
        }
    }

    override fun onDestroyView() {
        log.d("onDestroyView")
        mailsListTutorialDelegate.onDestroyView()
        super.onDestroyView()
    }

    /**
     * Removes the preference listeners registered in onViewCreated, and destroys the bottom
     * toolbar outside portal mode.
     */
    override fun onDestroy() {
        log.d("onDestroy")

        with(PreferenceManager.getDefaultSharedPreferences(activity)) {
            unregisterOnSharedPreferenceChangeListener(threadPreferenceListener)
            unregisterOnSharedPreferenceChangeListener(advertisingPrefsListener)
        }

        if (!isPortalMode) {
            bottomToolBar?.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * The keys written here are read back by onCreate, onCreateView, onViewCreated and
     * checkControllerConfiguration; the filter folder is saved from the adapter, not from
     * currentFolder.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mailsListTutorialDelegate.onSaveInstanceState(outState)
        backDropDelegate?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
        outState.run {
            putInt("extra_current_filter", filtersAdapter.getCurrentFilter())
            putSerializable("extra_filter_folder", filtersAdapter.getFolder())
            putString("extra_controller_configuration", controller.javaClass.simpleName)
            @Suppress("SpellCheckingInspection")
            putSerializable("extra_in_meta_thread_from_inbox", replacingHiddenViewVariant)
            putBoolean("extra_is_metathread", isMetaThread)
        }
        if (!isPortalMode) {
            bottomToolBar?.saveState(outState)
        }
    }

    /**
     * The mass-operations toolbar view is reported only when mass operations are enabled. The pull
     * dispatcher attaches to the list and the backdrop on every resume and detaches in onPause.
     */
    override fun onResume() {
        super.onResume()

        if (!isPortalMode) {
            bottomToolBar?.onResume()
        }
        mailsListTutorialDelegate.onResume()
        (requireActivity() as MailsFragmentListener).onMailsFragmentResumed()
        adapterEventsService.onResume()

        if (isMassOperationsEnabled) {
            MailAppDependencies.analytics(context).metaThreadToolbarView(hasUnreadMessages(), getScreen(), folderTypeForAnalytics)
        }
        pullForActionDispatcher?.attach(recyclerView, backDropDelegate)
    }

    /**
     * Outside portal mode, the bottom toolbar gets the first chance to consume back.
     */
    override fun onBackPressed(): Boolean {
        if (!isPortalMode && bottomToolBar?.onBackPressed() == true) {
            return true
        }

        return super.onBackPressed()
    }

    override fun onPause() {
        log.d("onPause")
        super.onPause()
        mailsListTutorialDelegate.onPause()
        pullForActionDispatcher?.detach()
    }

    override fun updateTitleWithCounts(allCount: Int, selectedCount: Int) {
        super.updateTitleWithCounts(allCount, selectedCount)
        updateToolbarNavigationIcon(true)
    }

    private fun openWriteMail() {
        val writeIntent = WriteActivity.makeIntent(context, R.string.action_new_mail).addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(writeIntent)
        MailAppDependencies.analytics(context).messageListAction("New")
    }

    /**
     * Uses the single search only when it is both enabled and initialized. When it is enabled but
     * not initialized, the failure is logged and reported once, and search falls back to
     * SearchActivity with an empty query.
     */
    private fun openSearch() {
        MailAppDependencies.analytics(context).onMailSearchIconClicked(searchSource)
        if (searchConfig.isSingleSearchEnabled() && searchConfig.isSingleSearchInitialized()) {
            PortalSearchHelper.openSearch(requireActivity(), SearchFromScreen.MAIL)
        } else {
            if (searchConfig.isSingleSearchEnabled()) {
                log.w("Mail single search in enabled, but not initialized")
                reportSearchNotInitialized()
            }
            val intent = Intent(activity, SearchActivity::class.java)
            val initMailboxSearch = MailboxSearch.Builder()
                    .setSearchText("")
                    .build()
            intent.putExtra("extra_search_query", initMailboxSearch as Serializable)
            intent.putExtra("extra_prev_orientation", (requireActivity() as AccessorHolder).getPrevOrientation())
            intent.putExtra("exta_use_arrow_as_nav_icon", fragmentListener.useArrowAsNavIcon())
            startActivity(intent)
            MailAppDependencies.analytics(context).messageListAction("Search")
        }
    }

    /**
     * Reports at most once while SearchInitializationState's reported flag stays set: an
     * initialization error when one was recorded, otherwise the from and to states.
     */
    private fun reportSearchNotInitialized() {
        if (SearchInitializationState.isErrorReported()) {
            return
        }
        if (SearchInitializationState.hasInitializationError()) {
            MailAppDependencies.analytics(context).onMailSearchInitializationError()
        } else {
            val from = SearchInitializationState.getFromState()
            val to = SearchInitializationState.getToState()
            MailAppDependencies.analytics(context).onMailSearchNotInitialized(from, to)
        }
        SearchInitializationState.setErrorReported(true)
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.toolbar_action_search -> {
                openSearch()
                true
            }
            R.id.toolbar_action_new -> {
                openWriteMail()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Uses the custom icon from the config or tints the default one. In portal mode the icon-shown
     * event is sent only when the fragment is at least started; outside portal mode it is always
     * sent.
     */
    private fun setupSearchIcon(customView: View) {
        val manager = toolbarManager ?: return
        val searchIcon: ImageView = customView.findViewById(R.id.icon_search)
        if (searchConfig.useCustomSearchIcon()) {
            searchIcon.setImageResource(manager.getToolbarConfig().getSearchIconRes())
        } else {
            searchIcon.setColorFilter(manager.getToolbarConfig().getSearchIconColor())
        }
        if (!isPortalMode || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            MailAppDependencies.analytics(context).onMailSearchIconShown(searchSource)
        }
    }

    override fun enableEditMode() {
        adapter.selectAll()
    }

    /**
     * Rebuilds the toolbar configuration after edit mode turns on, so it carries the new edit
     * state; an empty list marks server messages as not loaded.
     */
    override fun setEditModeEnabled(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.setEditModeEnabled(reason, updatingDataSetAllowed)
        val folder = currentFolder ?: return
        val positionalView = positionableView ?: return
        val hasMessagesInList = adapter.itemCount != 0
        positionalView.updateConfiguration(createToolbarConfiguration(folder, forceUnreadContent, !hasMessagesInList))
    }

    /**
     * Does the same rebuild when edit mode turns off.
     */
    override fun setEditModeDisabled(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.setEditModeDisabled(reason, updatingDataSetAllowed)
        val folder = currentFolder ?: return
        val positionalView = positionableView ?: return
        val hasMessagesInList = adapter.itemCount != 0
        positionalView.updateConfiguration(createToolbarConfiguration(folder, forceUnreadContent, !hasMessagesInList))
    }

    override fun clearSelection() {
        adapter.unselectAll()
    }

    fun resetFolderState() {
        fragmentListener.onContentReset()
    }

    override fun onActivityResultHandled(code: RequestCode?, resultCode: Int, data: Intent?) {
        super.onActivityResultHandled(code, resultCode, data)
        if (adapterEventsService != null) {
            adapterEventsService.onActivityResult(code, resultCode, data)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.mails_list
    }

    /**
     * With pull-for-action enabled, the toolbar also shows once the extra scroll view at the end
     * of the list is reached.
     */
    override fun createToolbarShowRule(): ToolBarAnimator.ShowRule {
        return if (isPullForActionEnabled) {
            MailsShowRuleWithExtraScroll()
        } else {
            super.createToolbarShowRule()
        }
    }

    /**
     * The base swipe layout must be a CustomSwipeRefreshLayout for this cast to succeed.
     */
    fun getCustomSwipeRefreshLayout(): CustomSwipeRefreshLayout = super.getSwipeRefreshLayout() as CustomSwipeRefreshLayout

    fun setMetaThread(isMetaThread: Boolean) {
        this.isMetaThread = isMetaThread
    }

    /**
     * Access event that empties the current folder. A synced folder is moved to trash as a whole,
     * with this event as completion listener; otherwise the loaded mail ids are moved to the trash
     * folder through the edit-mode controller. The completion handler then calls removeAccount
     * with the data manager's auth token.
     */
    internal class DeleteAllEmailsEvent(fragment: MailsFragment) : FragmentAccessEvent<MailsFragment, DataManager.OnCompleteListener>(fragment) {

        /**
         * Casts the fragment's data manager to DefaultDataManagerImpl.
         */
        private fun getDataManager(fragment: MailsFragment): DefaultDataManagerImpl {
            return fragment.dataManager as DefaultDataManagerImpl
        }

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            val fragment = getOwnerOrThrow()
            val folder = fragment.currentFolder
            if (folder != null && folder.isSynced) {
                // The folder state is reset before the folder is moved.
                fragment.resetFolderState()
                getDataManagerOrThrow().moveFolderToTrash(folder, this)
            } else {
                val mailIds = fragment.mailIds
                fragment.controller.getEditModeController()
                        .forMails(mailIds)
                        .edit(getDataManagerOrThrow())
                        .moveToFolder(MailBoxFolder.trashFolderId())
            }
        }

        override fun getCallHandler(owner: MailsFragment): DataManager.OnCompleteListener {
            return DataManager.OnCompleteListener { deleteAllEmails(owner) }
        }

        private fun deleteAllEmails(owner: MailsFragment) {
            val dataManager = getDataManager(owner)
            dataManager.removeAccount(dataManager.authToken)
        }

        companion object {

            private const val serialVersionUID = -1716348520671284641L
        }
    }

    /**
     * Both spinner selection and action-bar navigation pass the position to the controller;
     * onNothingSelected is ignored.
     */
    inner class FilterSpinnerListener : AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectFilter(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onNavigationItemSelected(itemPosition: Int, itemId: Long): Boolean {
            selectFilter(itemPosition)
            return true
        }

        fun selectFilter(position: Int) {
            controller.onFilterPositionChanged(position)
        }
    }

    /**
     * Puts each new header list into the adapter, tells the portal tracker the content has loaded,
     * and then restores the edit state on the new items.
     */
    private inner class CommonMailsControllerCallback : AbstractControllerCallback() {
        override fun onHeadersUpdated(headers: List<MailListItem<*>>) {
            log.i("Set ${headers.size} mail items in list")
            adapter.setItems(headers)
            portalTracker?.let {
                val adapterId = getString(R.string.mail_app_adapter_id)
                it.onAppContentLoaded(adapterId)
            }

            restoreEditState()
        }
    }

    /**
     * Stores the virtual unread flag so that later toolbar refreshes keep it.
     */
    private inner class CommonBottomBarStateCallback : BaseMessagesController.BottomBarStateCallback {

        override fun onBottomBarStateChanged(bottomBarState: StateForBottomBar) {
            forceUnreadContent = bottomBarState.hasVirtualUnreadMessages
            applyToolbarState(bottomBarState.hasMessages,
                    bottomBarState.hasAnyMessagesOnServer,
                    forceUnreadContent)
        }
    }

    /**
     * Reacts to one specific key by refreshing the events service, and to the snippet or avatar
     * appearance keys by requesting ads. Nothing happens once the fragment reference is gone.
     */
    private class AdvertisingPrefsChangeListener internal constructor(frag: MailsFragment?) : FragmentPrefChangeListener<MailsFragment>(frag) {

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
            if ("dont_use_this_password_jgeVjtimgjvjxm" == key) {
                val owner = fragment ?: return
                owner.adapterEventsService.refresh()
            }
            if ("prefs_key_appearance_snippets" == key || "prefs_key_appearance_avatar" == key) {
                fragment?.requestAds()
            }
        }
    }

    /**
     * Passes account thread preference changes on to the controller, provided the fragment is
     * still referenced.
     */
    private class ThreadPreferenceChangeListenerImpl internal constructor(frag: MailsFragment) : ThreadPreferenceChangeListener<MailsFragment>(frag) {
        override fun onThreadPreferenceChanged(account: String) {
            fragment?.run {
                controller.onAccountChanged(account)
            }
        }
    }

    /**
     * Shows the toolbar outright outside edit mode when the list is away from the top and no extra
     * scroll view sits at the end. Otherwise, when the last ConcatAdapter child is a
     * OneViewExtraScrollAdapter, it shows only once the last visible position reaches the extra
     * items: with 20 items and 1 extra, the threshold is 19.
     */
    private inner class MailsShowRuleWithExtraScroll : ToolBarAnimator.ShowRule {

        override fun shouldShow(): Boolean {
            if (!isEditModeActive && !isAtTop(recyclerView) && !hasExtraScrollView(recyclerView)) {
                return true
            }
            val listAdapter = recyclerView.adapter
            if (listAdapter is ConcatAdapter) {
                val adapters = listAdapter.adapters
                val extraAdapter = adapters[adapters.size - 1]
                if (extraAdapter is OneViewExtraScrollAdapter) {
                    val lastVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    val noListViewItems = listAdapter.itemCount -
                        extraAdapter.itemCount
                    return lastVisibleItemPosition >= noListViewItems
                }
            }
            return false
        }

        @Suppress("DEPRECATION")
        private fun hasExtraScrollView(recyclerView: RecyclerView): Boolean {
            val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
            val isLastViewVisible = lastChild != null &&
                recyclerView.getChildViewHolder(lastChild).position == recyclerView.adapter!!.itemCount - 1

            val lastItemViewType = recyclerView.adapter!!
                .getItemViewType(recyclerView.adapter!!.itemCount - 1)
            return isLastViewVisible && lastItemViewType != 0
        }

        @Suppress("DEPRECATION")
        private fun isAtTop(recyclerView: RecyclerView): Boolean {
            val firstChild = recyclerView.getChildAt(0)
            return recyclerView.adapter!!.itemCount == 0 || firstChild == null || recyclerView.getChildViewHolder(firstChild).position == 0
        }

    }

    /**
     * Each flag latches once per instance: the first non-empty layout stops the open-folder and
     * startup traces, and the first layout with attached children reports the displayed mails.
     */
    private inner class MailsListLayoutListener : MailList.LayoutListener {
        private var hasTrackedNonEmpty = false
        private var hasTrackedChildren = false

        override fun onLayoutCompleted() {
            // Stops quietly once the fragment is detached.
            val appContext = context?.applicationContext ?: return
            mailsListTutorialDelegate.onLayoutCompleted()
            if (adapter.itemCount > 0) {
                if (!hasTrackedNonEmpty) {
                    MailAppDependencies.analytics(appContext).messageListAction("NonEmptyListDisplayed")
                    hasTrackedNonEmpty = true
                    PerformanceMonitor.from(appContext).getOpenFolderTrace().stop()
                    PerformanceMonitor.from(appContext).getStartupTrace().stop()
                }

                if (!hasTrackedChildren && (recyclerView.layoutManager?.childCount ?: 0) > 0) {
                    hasTrackedChildren = true
                    trustedMailsAnalyticsHandler?.onMailsDisplayed(recyclerView, adapter)
                }
            }
        }
    }

    /**
     * Runs the toolbar button actions and reports each one with a bucketed count from
     * MailsOperationCountEvaluator; the folder-based count getters dereference currentFolder with
     * !!.
     */
    private inner class MassOperationsToolbarListener : MassOperationsToolBar.ActionsCallback {

        private val availableMessagesCount: Int
            @Keep
            get() = adapter.itemCount

        private val totalMessagesCount: Int
            @Keep
            get() = currentFolder!!.messagesCount

        private val unreadMessagesCount: Int
            @Keep
            get() = currentFolder!!.unreadMessagesCount

        override fun onEditClicked() {
            startMetaThreadEdit()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("edit",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics,
                    MailsOperationCountEvaluator().evaluate(unreadMessagesCount))
        }

        override fun onCancelEditClicked() {
            cancelMetaThreadEdit()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("canceledit",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics,
                    MailsOperationCountEvaluator().evaluate(unreadMessagesCount))
        }

        /**
         * Leaving edit mode is logged only when something was selected; the delete itself runs
         * through the access processor as DeleteAllEmailsEvent.
         */
        override fun onDeleteAllClicked() {
            if (adapter.getSelectedCount() > 0) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_DELETE_ALL)
            }
            accessProcessor.submit(DeleteAllEmailsEvent(this@MailsFragment))
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("deleteall",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics,
                    MailsOperationCountEvaluator().evaluate(totalMessagesCount))
        }

        /**
         * Logs leaving edit mode when something was selected, then applies the edit mode through
         * the controller.
         */
        override fun onMarkAllReadClicked() {
            if (adapter.getSelectedCount() > 0) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_MARK_ALL_READ)
            }
            controller.applyEditMode()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("markread",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics,
                    MailsOperationCountEvaluator().evaluate(unreadMessagesCount))
        }

        override fun onAdditionClicked() {
            MailAppDependencies.analytics(context).metaThreadToolbarAction("addition",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics)
        }

        /**
         * Unmute marks the folder's push filter true and mute marks it false; when there is no
         * filter, only analytics are sent.
         */
        override fun onUnmuteClicked() {
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.getInstance(context)
                        .createPushFilterEditor()
                        .mark(filter, true)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction("unmute",
                    getScreen(),
                    folderTypeForAnalytics)
        }

        override fun onMuteClicked() {
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.getInstance(context)
                        .createPushFilterEditor()
                        .mark(filter, false)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction("mute",
                    getScreen(),
                    folderTypeForAnalytics)
        }

        /**
         * Toggles selection: when all items are selected it unselects them all, otherwise it
         * selects all and logs entering edit mode only if nothing was selected before. In
         * select-all mode the adapter is also flagged as fully selected.
         */
        override fun onSelectAllClicked() {
            if (adapter.isAllSelected()) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_UNSELECT_ALL)
                adapter.unselectAll()
            } else {
                if (adapter.getSelectedCount() == 0) {
                    logEnablingEditMode(EnablingEditModeReason.META_THREAD_SELECT_ALL)
                }
                adapter.selectAll()
                if (controller.getEditModeController().isSelectAllMode()) {
                    adapter.setAllSelected(true)
                }
            }
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("selectall",
                    hasUnreadMessages(),
                    getScreen(),
                    folderTypeForAnalytics,
                    MailsOperationCountEvaluator().evaluate(availableMessagesCount))
        }
    }

    companion object {

        private val log = Log.getLog(MailsFragment::class.java)
    }

    /**
     * Checks permissions against the held activity; a null permission is never requested.
     */
    class ActivityPermissionDelegate(private val activity: Activity) : PlatePresenter.PermissionsDelegate {

        override fun shouldRequest(permission: Permission?): Boolean {
            return permission?.shouldBeRequested(activity) ?: false
        }

        fun requestPermission(permission: Permission?, requestCode: Int) {
            permission?.request(activity, RequestCode.GET_PERMISSIONS_FOR_ACTIVITY)
        }
    }
}
