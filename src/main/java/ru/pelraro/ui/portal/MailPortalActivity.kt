/*
 * Runs the mail tab inside a portal app host and acts as the host object that mail fragments,
 * drawers and the bottom toolbar call back into. onCreate builds a set of delegates (access
 * presenter, mails listener, drawer and account-selection delegates, error resolver, bottom
 * toolbar), and most interface methods simply forward to one of them. The mail fragment and its
 * toolbar are tracked through the host's tab-adapter listener, so toolbar references come and go
 * with fragment lifecycles. Access checks run on create and on every new intent, and pin checks
 * run when access resumes. Theme updates go through the design manager on resume, on mailbox
 * profile changes and on logout.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import java.lang.ref.WeakReference

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxProfileResourceObserver
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.Background
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeLoaderListener
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.march.internal.storage.DependencyStorageObtainer
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.march.viewmodel.createViewModelObtainer
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.setup.WebComponent
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.BundleAnalyzer
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SetTagInterface
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.ui.base.BaseViewImpl
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver
import ru.pelraro.ui.calendar.CalendarIntentHandler
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DarkThemeStateHandler
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AckPushProxyHandler
import ru.pelraro.util.push.ack.AckPushHandler
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker
import ru.pelraro.utils.lifecycle.OnTopStateListener
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Implements many resolver and listener interfaces so that fragments and delegates can reach this
 * activity as their host, and the log tag set in the annotation is used by the companion's logger.
 */
@AndroidEntryPoint
@LogConfig(logTag = "MailPortalActivity")
class MailPortalActivity : 
    Hilt_MailPortalActivity(),
    ToolbarConfigurationResolver,
    AccessorHolder,
    BaseErrorResolver,
    ResultReceiverDialog.DialogResultReceiver,
    MailsFragmentListener,
    EditModeTutorialResolver,
    NavDrawerResolver,
    AccountSelectionListener,
    FadeListener,
    ToolbarManagerResolver,
    CoordinatorLayoutResolver,
    BackDropDelegateResolver,
    SetTagInterface,
    ToolbarAnimatorFactory,
    AccessibilityErrorDelegateProvider,
    OnMailItemSelectedListener,
    FoldersFragmentListener,
    BottomBarUpdater,
    AccountCanceledListener,
    AuthDialogInvoker,
    PortalHostProvider,
    ToolbarUpdater,
    EditModeListener,
    SnackbarUpdater,
    DataManager.LogoutLastAccountListener,
    StatusBarIconManagerResolver,
    ThemeLoaderListener,
    DataManager.LogoutAccountAsyncListener,
    OnTopStateListener,
    VKIDBindPromo.EmailBinderHolder {

    private lateinit var editModeTutorialListener: EditModeTutorialListener
    private lateinit var editModeTutorialProvider: EditModeTutorialProvider
    private lateinit var mailsFragmentListener: MailsFragmentListener
    private lateinit var drawerDelegate: DrawerDelegate
    private lateinit var accountsSelectionListener: AccountSelectionDelegate
    private lateinit var navDrawerResolver: NavDrawerResolver
    private lateinit var errorResolver: BaseErrorResolver
    private lateinit var fadeListener: FadeListener
    private lateinit var innerScrollLListenerDelegate: ToolBarAnimator.InnerScrollListenerDelegate
    private lateinit var toolBarAnimator: ToolBarAnimator
    private lateinit var bottomToolbar: BottomToolBar
    private lateinit var snackbarUpdater: SnackbarUpdater
    /**
     * Adapter id read from resources in onCreate; it is compared with incoming app ids in
     * appListener and keys this tab's toolbar in the app host.
     */
    private lateinit var uniqID: String
    /**
     * Both toolbar references are nullable because appListener clears them whenever any app
     * fragment is destroyed, and setupToolbar creates them again.
     */
    private var toolbarManager: ToolbarManager? = null
    private var customToolbar: CustomToolbar? = null
    /**
     * Wraps this activity in a WeakReference before handing it to the theme manager, so the
     * manager gets the listener without a strong reference to the activity.
     */
    private lateinit var themeLoaderListener: WeakReference<ThemeLoaderListener>
    private lateinit var designManager: DesignManager
    /**
     * Set when the host reports that a MailsFragment was created or got its view, and cleared when
     * one is destroyed, so every use checks for null.
     */
    private var mailsFragment: MailsFragment? = null
    /**
     * Built in onCreate from this activity and the data manager; performAccessChecks calls it to
     * apply the mailbox context after the access checks start.
     */
    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate
    private lateinit var darkThemeHandler: DarkThemeStateHandler
    private lateinit var emailBinderDelegate: EmailBinderPromoDelegate

    private lateinit var mailPortalPresenter: MailPortalPresenter
    private lateinit var bundleAnalyzer: BundleAnalyzer
    private lateinit var ackPushHandler: AckPushHandler

    private lateinit var toolbarConfiguration: ThemeToolbarConfiguration

    private lateinit var accessProcessorDelegate: AccessPresenter
    private lateinit var baseView: BaseViewImpl
    private lateinit var dataManager: CommonDataManager

    /**
     * Registered in onResume and unregistered in onPause, so a mailbox profile change reapplies
     * the theme only while the activity is in the foreground.
     */
    private val mailboxProfileObserver = object : MailboxProfileResourceObserver() {
        override fun onChanged() {
            super.onChanged()
            applyTheme()
        }
    }

    /**
     * The helpers below are extension functions on the activity, so they can read its private
     * fields while being passed as lambdas to the accessor.
     */
    companion object {
        private val log = Log.getLog(MailPortalActivity::class.java)

        /**
         * Builds an action builder bound to this activity and the data manager, runs its checks
         * with the given callback holder, then applies the current mailbox context;
         * subscribeAccess passes it to the accessor.
         */
        private fun MailPortalActivity.performAccessChecks(callBackHolder: AccessCallBackHolder) {
            ActionBuilderImpl<ActionBuilderImpl<*>>(this, dataManager)
                .withAccessCallBack(callBackHolder)
                .performChecks()

            changeMailboxContextDelegate.applyMailboxContext()
        }

        /**
         * Used by onResumeAccess; it only asks the data manager to check the pin state.
         */
        private fun MailPortalActivity.performPinCheck(callBackHolder: AccessCallBackHolder) {
            dataManager.checkPinState()
        }

        /**
         * Lets the lambda posted from runOnUi reach the private applyTheme.
         */
        private fun MailPortalActivity.applyThemeInternal() {
            applyTheme()
        }
    }

    /**
     * Selecting folder 0 is how onBackPressed returns to the root folder, matching the zero check
     * in isRootFolder.
     */
    private fun openFolder(folderId: Long) {
        dataManager.selectFolder(folderId)
    }

    /**
     * Hands performAccessChecks to the accessor as the action to run with its callback holder; it
     * is called from onCreate and again from onNewIntent.
     */
    private fun subscribeAccess() {
        getAccessor().access { performAccessChecks(it) }
    }

    /**
     * Fetches the processor from the dependency storage keyed by this activity and the class, and
     * the creator supplies a new instance when the storage asks for one.
     */
    private fun createAccessProcessor(): CompositeAccessProcessor = DependencyStorageObtainer.obtain(
        this,
        CompositeAccessProcessor::class.java,
        object : DependencyObtainer.Creator<CompositeAccessProcessor> {
            override fun create(): CompositeAccessProcessor {
                return CompositeAccessProcessor()
            }
        }
    )

    /**
     * The creator captures dataManager, so this must be called after dataManager is assigned in
     * onCreate.
     */
    private fun createInteractorAccessor(): InteractorAccessor = DependencyStorageObtainer.obtain(
        this,
        InteractorAccessor::class.java,
        object : DependencyObtainer.Creator<InteractorAccessor> {
            override fun create(): InteractorAccessor {
                return InteractorAccessor(dataManager)
            }
        }
    )

    private fun getMailsFragment() = mailsFragment

    /**
     * Receives app host events for all tabs; only onAppAdapterChanged filters by id, while the
     * fragment callbacks act on the fragment's type.
     */
    private val appListener = object : InternalAppHost.TabAppAdapterChangedListener {

        override fun onAppAdapterChanged(appId: String) {
            if (uniqID == appId) {
                setupToolbar()
            }
        }

        // Toolbar references are dropped on the destruction of any app fragment, not only the mail
        // one; the next setupToolbar call builds them again.
        override fun onFragmentDestroyed(appId: String, appFragment: Fragment) {
            if (appFragment is MailsFragment) {
                mailsFragment = null
            }
            customToolbar = null
            toolbarManager = null
        }

        // The toolbar is built only once the mail fragment has a view, then the fragment is asked
        // to post its title into it.
        override fun onFragmentViewCreated(appId: String, appFragment: Fragment) {
            if (appFragment is MailsFragment) {
                mailsFragment = appFragment
                setupToolbar()
                appFragment.postUpdateTitle()
            }
        }

        // Clears the support action bar when the mail fragment is created, so the earlier toolbar
        // does not stay installed until setupToolbar sets the new one after the view exists.
        override fun onFragmentCreated(appId: String, appFragment: Fragment) {
            if (appFragment is MailsFragment) {
                mailsFragment = appFragment
                clearSupportActionBar()
            }
        }
    }

    /**
     * Prefers the mail fragment as snackbar host and falls back to the activity's own updater when
     * no fragment is attached.
     */
    private fun getSnackbarTarget(): SnackbarUpdater {
        return getMailsFragment() ?: snackbarUpdater
    }

    /**
     * The factory may return null, in which case toolbarManager stays null and nothing is bound.
     */
    private fun createToolbarManager() {
        val factory = ToolbarManagerFactory()
        toolbarManager = factory.create(this, toolbarConfiguration, null)?.also {
            it.bind(this)
        }
    }

    /**
     * Configures the status bar only on a fresh start; when the activity is recreated from saved
     * state the call is skipped.
     */
    private fun setupStatusBar(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            StatusBarConfigurator.configure(this, SlideStackStatusBar)
        }
    }

    /**
     * Inflates a new header on each call, installs its toolbar as the support action bar and
     * creates a manager for it, then registers the header and an animator with the app host under
     * uniqID. The non-null assertions require the layout to contain the toolbar id and the action
     * bar to be set by the previous step.
     */
    private fun setupToolbar() {
        val headerView = View.inflate(this, R.layout.portal_mail_toolbar, null)
        customToolbar = headerView.findViewById(R.id.toolbar)
        setSupportActionBar(customToolbar)
        customToolbar?.setNavigationIcon(null)
        toolbarManager = ToolbarManagerFactory().createForToolbar(this, toolbarConfiguration, customToolbar!!)
        customToolbar?.getTitleView()?.ellipsize = TextUtils.TruncateAt.MIDDLE
        toolbarManager!!.setup()
        getAppHost().setToolbar(
            uniqID,
            headerView,
            PortalToolbarThemeAnimator(supportActionBar!!, toolbarConfiguration, toolbarManager!!, SearchConfig.from(this).isEnabled())
        )
    }

    /**
     * Extension lambda property on RequestCode; it is true only for PLUS_ONE and GOOGLE_PAY, and
     * handleActivityResult forwards those codes to the mail fragment.
     */
    private val isSpecialRequest: RequestCode.() -> Boolean
        get() = {
            this == RequestCode.PLUS_ONE || this == RequestCode.GOOGLE_PAY
        }

    /**
     * Folder id 0 in the mailbox context is treated as the root folder.
     */
    private val isRootFolder: Boolean
        get() = dataManager.getMailboxContext().folderId == 0L

    /**
     * Asks the theme manager to update the main background theme, reporting through the weakly
     * held listener.
     */
    private fun applyTheme() {
        designManager.getThemeManager().updateTheme(Background.MAIN, themeLoaderListener)
    }

    /**
     * Casts the application to MailApplication to reach the push transport, and is called on each
     * onStartPortal.
     */
    private fun syncPortalApps() {
        (application as MailApplication).getPushComponent().getPusherTransport().syncPortalAppsIfNeeded()
    }

    override fun getAccessor(): SimpleAccessor {
        return accessProcessorDelegate.getSimpleAccessorWrapper()
    }

    override fun getEditModeTutorialListener(): EditModeTutorialListener {
        return editModeTutorialListener
    }

    override fun onGetMessage(getMessageEvent: MailViewFragment.GetMessageEvent) {
        mailsFragmentListener.onGetMessage(getMessageEvent)
    }

    override fun onFadeIn() {
        fadeListener.onFadeIn()
    }

    /**
     * Tries the current target first and falls back to the activity's updater only when the target
     * returns false. With no mail fragment the target is the activity's updater itself, so the
     * same updater can be asked twice.
     */
    override fun showSnackbar(snackbarState: SnackbarParams): Boolean {
        return getSnackbarTarget().showSnackbar(snackbarState) || snackbarUpdater.showSnackbar(snackbarState)
    }

    override fun getStatusBarIconManager(): StatusBarIconManager {
        return obtainStatusBarIconManager()
    }

    /**
     * The result is whatever the access presenter reports about pending folder access events.
     */
    override fun hasAccessRights(): Boolean {
        return accessProcessorDelegate.hasPendingFolderAccessEvents()
    }

    override fun isListenerReady(): Boolean {
        return mailsFragmentListener.isListenerReady()
    }

    override fun getEmailBinder(): EmailBinder = emailBinderDelegate

    override fun getInteractorAccessor(): InteractorAccessor {
        return accessProcessorDelegate.getInteractorAccessor()
    }

    override fun toggleNavDrawer(open: Boolean) {
        openNavDrawer(open)
    }

    override fun showMessage(message: String) {
        snackbarUpdater.showSnackbar(
            SnackbarParams().withMessage(message, SnackbarParams.TextAlignment.CENTER),
        )
    }

    override fun showActionsDrawer() {
        getAppHost().getBottomSheetNavigator().show(NewActionsDrawer(), "actions_drawer")
    }

    /**
     * Uses the same mail adapter id string as uniqID to mark the tab in the host.
     */
    override fun setTabSelected(isSelected: Boolean) {
        val appId = getString(R.string.mail_app_adapter_id)
        getAppHost().setTabSelected(appId, isSelected)
    }

    override fun onNoOp() {
        // NOP
    }

    override fun onStartPortal() {
        super.onStartPortal()
        syncPortalApps()
    }

    override fun showAccountsDrawer() {
        getAppHost().getBottomSheetNavigator().show(AccountsDrawer(), "account_drawer")
    }

    override fun onAccountSelected(profile: MailboxProfile) {
        accountsSelectionListener.onAccountSelected(profile)
    }

    override fun getEditModeTutorialProvider(): EditModeTutorialProvider {
        return editModeTutorialProvider
    }

    override fun getToolbarManager(): ToolbarManager? {
        return toolbarManager
    }

    /**
     * Besides returning the updater, it stores it in snackbarUpdater, which showMessage and the
     * snackbar fallbacks read; those calls depend on this having run.
     */
    override fun createSnackbarUpdater(): SnackbarUpdater {
        return MailSnackbarUpdaterImpl(
            findViewById<CoordinatorLayout>(R.id.coordinator_layout),
            layoutInflater,
            this,
            R.id.coordinator_bottom_app_bar
        )
            .also { snackbarUpdater = it }
    }

    override fun onMailsAction() {
        mailsFragmentListener.onMailsAction()
    }

    override fun getDrawerDelegate(): DrawerDelegate {
        return drawerDelegate
    }

    /**
     * Looks the drawer up by the tag used in showAccountsDrawer; the nullable cast gives null when
     * no such drawer is shown, and then collapse is skipped.
     */
    override fun closeAccountsDrawer() {
        (getAppHost().getBottomSheetNavigator().findByTag("account_drawer") as AccountsDrawer?)?.collapse()
    }

    /**
     * Runs the pin check through the accessor, then tells the access presenter that the host state
     * changed.
     */
    override fun onResumeAccess() {
        getAccessor().access { performPinCheck(it) }
        accessProcessorDelegate.notifyHostStateChanged()
    }

    override fun onFadeOut() {
        fadeListener.onFadeOut()
    }

    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate {
        return accessProcessorDelegate.getErrorDelegate()
    }

    override fun getToolBarAnimator(): ToolBarAnimator {
        return toolBarAnimator
    }

    override fun updateSnackbar(snackbarState: SnackbarParams) {
        getSnackbarTarget().updateSnackbar(snackbarState)
    }

    override fun resetToolbar() {
        setupToolbar()
    }

    override fun getMailsCounter(): Int {
        return mailsFragmentListener.getMailsCounter()
    }

    override fun getOrientation(): Int {
        return resources.configuration.orientation
    }

    /**
     * Any dialog result first goes to the mail fragment as a possible undo result. For the sign-in
     * dialog, an unhandled result is turned into a credentials action on RESULT_OK, which requires
     * data to be present, or into a cancel otherwise, and in both cases sign-in is then marked
     * finished.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.handleUndoResult(data)
        if (requestCode == RequestCode.SIGN_IN_DIALOG) {
            if (!accountsSelectionListener.isResultHandled()) {
                if (resultCode == Activity.RESULT_OK) {
                    val actionType =
                        data!!.getSerializableExtra("extra_item_click_action")
                                as UpdateCredentialsDialog.UpdateCredentialsActions?
                    accountsSelectionListener.onCredentialsAction(actionType)
                } else {
                    accountsSelectionListener.onCredentialsCancelled()
                }
                accountsSelectionListener.onSignInFinished()
            }
        }
    }

    override fun onErrorHandled() {
        errorResolver.onErrorHandled()
    }

    /**
     * The caller may be on another thread, so the theme update is posted to the UI thread.
     */
    override fun runOnUi() {
        runOnUiThread {
            applyThemeInternal()
        }
    }

    override fun onSelectionChanged(
        index: Int,
        offset: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        suppressPerformance: Boolean
    ) {
    }

    /**
     * Permission, retry and error callbacks from here on pass straight to the error resolver built
     * in onCreate.
     */
    override fun onPermissionsRequired(permissions: MutableList<Permission>?) {
        errorResolver.onPermissionsRequired(permissions)
    }

    override fun onErrorRetry() {
        errorResolver.onErrorRetry()
    }

    /**
     * The tag is set on the toolbar only while one exists; after appListener clears it the call
     * does nothing.
     */
    override fun setTag(tag: String?) {
        customToolbar?.tag = tag
    }

    fun openNavDrawer(needAnimate: Boolean) {
        navDrawerResolver.toggleNavDrawer(needAnimate)
    }

    override fun onFolderFailed(folder: MailBoxFolder?) {
        errorResolver.onFolderFailed(folder)
    }

    override fun isMailsBusy(): Boolean {
        return mailsFragmentListener.isMailsBusy()
    }

    override fun onAccountsChanged() {
        accountsSelectionListener.onAccountCanceled()
    }

    /**
     * Closes the drawer and hides the host's backdrop, if it has one, before the data manager
     * switches folders.
     */
    override fun onFolderOpened(folderId: Long) {
        navDrawerResolver.closeNavDrawer()
        getAppHost().getBackDropDelegate()?.hide()
        openFolder(folderId)
    }

    fun clearSupportActionBar() {
        setSupportActionBar(null)
    }

    override fun showFoldersDrawer() {
        getAppHost().getBottomSheetNavigator().show(FoldersDrawer(), "folders_drawer")
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    override fun onProfileSwitched(profile: MailboxProfile) {
        accountsSelectionListener.onProfileSwitched(profile)
    }

    /**
     * The theme bean is stored in the header info taken from the intent.
     */
    override fun applyThemeBean(theme: ThemeBean) {
        getHeaderInfoFromIntent().setThemeBean(theme)
    }

    override fun onSelectionToggled(enabled: Boolean) {
    }

    override fun getMailsPosition(): Int {
        return mailsFragmentListener.getMailsPosition()
    }

    override fun onMailsRefresh() {
        mailsFragmentListener.onMailsRefresh()
    }

    override fun onAccessReset() {
        accessProcessorDelegate.clearAccess()
    }

    /**
     * super.onActivityResult runs only when handleActivityResult returns true; for example
     * VALIDATE_PIN returns false, so the superclass never sees that result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (handleActivityResult(RequestCode.from(requestCode), resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A visible mail fragment gets the first chance. If it consumes the press, nothing else runs;
     * if not and a subfolder is open, the root folder is opened instead. In the root folder, or
     * with no visible fragment, the bottom toolbar is asked next, and only then the superclass.
     */
    override fun onBackPressed() {
        getMailsFragment()?.takeIf { it.isVisible }?.let {
            if (!it.onBackPressed()) {
                if (!isRootFolder) {
                    openFolder(0)
                    return
                }
            } else {
                return
            }
        }
        if (bottomToolbar.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Starts the session and both startup traces; the activity start trace is stopped at the end
     * of onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SessionTracker.from(applicationContext).startSession()
        PerformanceMonitor.from(applicationContext).getStartupTrace().start()
        PerformanceMonitor.from(applicationContext).getActivityStartTrace().start()

        DarkThemeUtils.applyNightMode(this)
        DynamicStringsFactoryInstaller.install(this)

        // The fields below are all assigned before super.onCreate. Their order matters:
        // dataManager is needed by the interactor accessor, accessProcessorDelegate by getAccessor
        // and getInteractorAccessor, and the listeners and drawer delegate by the bottom toolbar
        // factory.
        darkThemeHandler = DarkThemeStateHandler(this)
        toolbarConfiguration = PortalToolbarConfiguration(this)
        uniqID = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        val compositeAccessProcessor = createAccessProcessor()
        val interactorAccessor = createInteractorAccessor()
        baseView = BaseViewImpl(this, compositeAccessProcessor, dataManager, this)
        accessProcessorDelegate = AccessPresenter(
            compositeAccessProcessor,
            interactorAccessor,
            baseView
        )

        editModeTutorialListener = EmptyEditModeTutorialListener()
        editModeTutorialProvider = EmptyEditModeTutorialProvider()
        mailsFragmentListener = MailsFragmentListenerImpl(this, accessProcessorDelegate)
        drawerDelegate = DrawerDelegateImpl(getAppHost().getBottomSheetNavigator())
        navDrawerResolver = NavDrawerResolverImpl(drawerDelegate as DrawerDelegateImpl, getAppHost().getBottomSheetNavigator())
        // Receives the saved state, so an account selection still in progress can be restored
        // after recreation.
        accountsSelectionListener =
            AccountSelectionDelegate(this, this, this, getAccessor(), getBottomSheetNavigatorImpl(), savedInstanceState)

        errorResolver = ErrorResolverImpl(this)
        fadeListener = PortalFadeDelegate(this)
        innerScrollLListenerDelegate = EmptyInnerScrollLListenerDelegate()
        toolBarAnimator = EmptyToolbarAnimator()
        val presenterFactory =
            PresenterFactoryCreator.createPresenterFactory(
                this,
                InteractorFactoryCreator.createInteractorFactory(
                    this,
                    InteractorObtainers.fromActivity(this),
                    getInteractorAccessor()
                )
            )
        mailPortalPresenter = presenterFactory
            .createMailPortalPresenter(accessProcessorDelegate.getErrorDelegate())
        bottomToolbar = BottomToolBarFactory(this)
            .create(
                accountsSelectionListener,
                fadeListener,
                presenterFactory,
                drawerDelegate,
                this
            )
        designManager = Locator.from(this).locate(DesignManager::class.java)
        themeLoaderListener = WeakReference(CastUtils.cast(this, ThemeLoaderListener::class.java))
        // Paired with removeTabAppAdapterChangedListener in onDestroy.
        getAppHost().addTabAppAdapterChangedListener(appListener)
        changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, dataManager)
        bundleAnalyzer = BundleAnalyzer(this)
        ackPushHandler = AckPushProxyHandler(this)
        // The intent that started the activity is checked for an ack push here, and later intents
        // are checked in onNewIntent.
        ackPushHandler.handleAckPushIntent(intent)
        super.onCreate(savedInstanceState)
        log.d("On create; saveInstanceState = $savedInstanceState ; Intent = ${intent}")
        // Looked up after super.onCreate; the resolver passed to the bottom toolbar returns this
        // captured view, while the activity's own getCoordinatorLayout returns null.
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        CalendarIntentHandler(this@MailPortalActivity, dataManager, MailAppDependencies.analytics(this)).handle(
            intent,
            savedInstanceState
        )
        // Creates an initial toolbar manager from the configuration; setupToolbar replaces it once
        // the mail fragment's view exists.
        createToolbarManager()
        setupStatusBar(savedInstanceState)
        designManager = Locator.from(this).locate(DesignManager::class.java)
        bottomToolbar.setContainer(getBottomBarContainer())
        bottomToolbar.attach(this, navDrawerResolver, object :
            CoordinatorLayoutResolver {
            override fun getCoordinatorLayout(): CoordinatorLayout? {
                return coordinatorLayout
            }
        },
            savedInstanceState,
            getAppHost())
        // Loads the main theme once at creation; later changes go through updateTheme in
        // applyTheme.
        designManager.getThemeManager().loadTheme(Background.MAIN, themeLoaderListener)
        ActivityCallback.register(this)
        // Starts the first access check; onNewIntent repeats it for each new intent.
        subscribeAccess()
        // Assigned last, so getEmailBinder must not be called before onCreate finishes.
        emailBinderDelegate = EmailBinderPromoDelegate(
            this,
            createViewModelObtainer(this)
        )
    }

    /**
     * Detaches the access presenter, releases the bottom toolbar and account selection, and
     * unregisters from the host so tab events no longer reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.detach()
        bottomToolbar.onDestroy()
        accountsSelectionListener.release()
        getAppHost().removeTabAppAdapterChangedListener(appListener)
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    /**
     * When the last account logs out, the splash screen is started with the old login, which is
     * null if no profile was given, and this activity finishes. Otherwise another account remains
     * and only the theme is reapplied for it.
     */
    override fun onLogout(currentProfile: MailboxProfile?, isNextExist: Boolean) {
        if (!isNextExist) {
            SplashScreenActivity.start(this, currentProfile?.login)
            finish()
        } else {
            applyTheme()
        }
    }

    /**
     * Mirrors the intent handling in onCreate: the undo result goes to the fragment only when the
     * intent has the undo extra, the calendar handler gets no saved state, and the access checks
     * are run again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        log.d("On new intent : $intent")
        ackPushHandler.handleAckPushIntent(intent)
        if (intent.hasExtra("extra_undo")) {
            getMailsFragment()?.handleUndoResult(intent)
        }
        CalendarIntentHandler(this@MailPortalActivity, dataManager, MailAppDependencies.analytics(this)).handle(intent)
        subscribeAccess()
    }

    /**
     * Notifies the access presenter and stops observing profile changes before the superclass
     * pauses.
     */
    override fun onPause() {
        accessProcessorDelegate.notifyHostStateChanged()
        dataManager.unregisterProfileObserver(mailboxProfileObserver)
        super.onPause()
    }

    /**
     * After super.onResume, the access presenter hears about both the state change and the resume,
     * the screen security and dark theme are rechecked, and the profile observer is registered
     * again before the theme is reapplied.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.notifyHostStateChanged()
        BaseMailActivity.updateSecureScreen(this)
        accessProcessorDelegate.notifyActivityResumed()

        darkThemeHandler.checkThemeChanged()

        dataManager.registerProfileObserver(mailboxProfileObserver)

        applyTheme()
        bottomToolbar.onResume()
        PerformanceMonitor.from(applicationContext).getActivityStartTrace().stop()

        dataManager.logConsentDialogShown("MailPortalActivity", supportFragmentManager)
    }

    /**
     * The bottom toolbar and account selection write into the same bundle that onCreate later
     * hands back to them, and the bundle is analyzed only after all writes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.saveState(outState)
        accountsSelectionListener.saveState(outState)
        bundleAnalyzer.analyze(outState)
    }

    override fun onStop() {
        super.onStop()
        MailAppDependencies.analytics(this).sendOnStopMailPortalActivity()
    }

    override fun updateBadge(counter: Long) {
        bottomToolbar.updateBadge(counter)
    }

    override fun onMailsReload() {
        mailsFragmentListener.onMailsReload()
    }

    override fun onSnackbarStateChanged(oldSnackbarState: SnackbarParams, newSnackbarState: SnackbarParams) {
        getSnackbarTarget().onSnackbarStateChanged(oldSnackbarState, newSnackbarState)
    }

    override fun getInnerScrollListenerDelegate(): ToolBarAnimator.InnerScrollListenerDelegate {
        return innerScrollLListenerDelegate
    }

    /**
     * The dialog carries the SIGN_IN_DIALOG request code, so its result comes back through
     * onDialogResult; commitAllowingStateLoss lets it be added even after the state was saved.
     */
    override fun showSignInDialog(profile: MailboxProfile?) {
        val dialog = UpdateCredentialsDialog.newInstance(this, profile)
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        supportFragmentManager.beginTransaction().add(dialog, "SignIn").commitAllowingStateLoss()
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return getAppHost().getBackDropDelegate()
    }

    override fun getToolbarConfiguration(): ThemeToolbarConfiguration {
        return toolbarConfiguration
    }

    override fun openSingleApp(appId: String) {
        startActivity(SingleMailAppActivity.createIntent(this, appId))
    }

    // Returns true when the result is not handled here and should be passed on to the superclass.
    fun handleActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?): Boolean {
        // Special codes reach the fragment here and then also fall into the else branch below. For
        // example GOOGLE_PAY is passed to onActivityResultHandled, then to handleUndoResult, and
        // the method returns true.
        if (requestCode.isSpecialRequest()) {
            mailsFragment?.onActivityResultHandled(requestCode, resultCode, data)
        }
        // Pin, permission and certificate results are handled here and return false; every other
        // code returns true from the else branch, so it reaches the superclass.
        when (requestCode) {
            RequestCode.VALIDATE_PIN -> accessProcessorDelegate.handlePinResult(resultCode)
            RequestCode.GET_BASE_PERMISSIONS -> accessProcessorDelegate.handlePermissionResult(resultCode == Activity.RESULT_OK)
            RequestCode.INSTALL_SSL_CERTIFICATES -> {
                val sslCertificatesManager: SSLCertificatesManager =
                    application.injectProperty(
                        WebComponent::class,
                        WebComponent::sslCertificatesManager
                    )
                // The certificates manager is taken from the web component through the application
                // and given the numeric code of the request.
                sslCertificatesManager.onActivityResult(this, requestCode.id(), resultCode)
            }
            else -> {
                mailsFragment?.handleUndoResult(data)
                return true
            }
        }
        mailsFragment?.handleUndoResult(data)
        return false
    }

    /**
     * Returns null for the activity itself; the bottom toolbar receives a separate resolver built
     * in onCreate.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun closeNavDrawer() {
        navDrawerResolver.closeNavDrawer()
    }

    fun setFolderAccess(folder: MailBoxFolder?) {
        accessProcessorDelegate.refreshFolder(folder)
    }

    /**
     * Reattaches the bottom toolbar to this activity and the current host, without the coordinator
     * resolver and saved state used by attach in onCreate.
     */
    override fun setupBottomBar() {
        bottomToolbar.reattach(this, navDrawerResolver, getAppHost())
    }

    override fun showAuthError() {
        errorResolver.showAuthError()
    }

    override fun requestPermissions2(permissions: List<Permission>?) {
        errorResolver.requestPermissions2(permissions)
    }

    override fun showPinScreen() {
        errorResolver.showPinScreen()
    }

    override fun loginToFolder(folder: MailBoxFolder?) {
        errorResolver.loginToFolder(folder)
    }

    override fun showAuthDialog(profile: MailboxProfile?) {
        showSignInDialog(profile)
    }

    override fun getTopOffset(actionMode: Boolean): Int {
        return mailsFragmentListener.getTopOffset(actionMode)
    }

    override fun onItemSelectionChanged(
        position: Int,
        selCount: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        selected: Boolean
    ) {
        // Passes position, count and flag positionally into onSelectionChanged, whose body is
        // empty here.
        onSelectionChanged(position, selCount, reason, selected)
    }

    /**
     * Forwards to onSelectionToggled, whose body is empty here.
     */
    override fun onSelectionModeChanged(started: Boolean) {
        onSelectionToggled(started)
    }

    /**
     * The menu of the mail tab's toolbar differs in edit mode, so it is built again.
     */
    override fun onEditModeChanged(isActive: Boolean) {
        invalidateOptionsMenu()
    }

    /**
     * Switching to another account was canceled: the accounts drawer shows the current one again.
     */
    override fun onAccountCanceled() {
        navDrawerResolver.refreshAccountsDrawer()
    }

    /**
     * The data manager tells this from its executor, so the drawer refresh goes to the UI thread.
     */
    override fun onAccountLogout() {
        runOnUiThread { navDrawerResolver.refreshAccountsDrawer() }
    }
}
