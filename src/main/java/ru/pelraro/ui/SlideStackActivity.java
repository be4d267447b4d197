/*
 * Runs the main mail list screen. onCreate builds the toolbar, theme toolbar animator, drawers,
 * snackbar updater, backdrop and optional tablet and app-update helpers, in an order where later
 * steps use objects made by earlier ones. While resumed, the activity listens to the data manager
 * and the deeplink store, and onPause removes the same four registrations. Each resume also runs
 * startup access events that may lock the app behind a changed privacy agreement, ask about
 * newsletters, or offer to handle outdated pending mails. The ActionBarConfiguration enum holds
 * the mode state, normal list or meta-thread folder, and decides what Back, home and the
 * navigation icon do.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.deeplink.DeeplinkStore;
import ru.pelraro.logic.appupdates.AppUpdateFlowListener;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.search.SearchConfig;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.Background;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeLoaderListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.routing.RoutedFrom;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OperationOnOutdatedSendingMailsDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.navigation.CompositeDrawerNavigator;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerManager;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.MyTrackerUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The activity implements many resolver and listener interfaces so fragments, drawers and helpers
 * can reach its toolbar, snackbars, drawers, theme and status bar icons through it. Hilt supplies
 * the generated Hilt_SlideStackActivity base class.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "SlideStackActivity")
public class SlideStackActivity extends Hilt_SlideStackActivity implements AccountSelectionListener,
        FoldersFragmentListener, OnMailItemSelectedListener, EditModeTutorialResolver, NavDrawerResolver,
        BottomDrawerResolver, SetTagInterface, MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface,
        DataManager.LogoutLastAccountListener, DataManager.AccountsChangeListener, SnackbarUpdater,
        DataManager.OnFolderNotExistsListener, SnackBarUpdaterHolder, ToolbarManagerResolver, NavigationIconSetter,
        FadeListener, BackDropDelegateResolver, CoordinatorLayoutResolver, ToolbarResolver, ThemeLoaderListener,
        ToolbarConfigurationResolver, DataManager.LogoutAccountAsyncListener, StatusBarIconManagerResolver,
        AccountCanceledListener, DeeplinkObserver, VKIDBindPromo.EmailBinderHolder {

    /**
     * Static so the nested static classes PrivacyAgreementEvent and NewslettersAgreementRequest
     * can log through it too.
     */
    private static final Log log = Log.getLog(SlideStackActivity.class);

    /**
     * Built lazily by getToolBarAnimator for the toolbar layout, then rebuilt when action mode
     * starts or finishes, so it drives whichever bar is on screen.
     */
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    /**
     * Stays null until the first onFragmentsReady caches it. Until then getSnackbarUpdater uses
     * the activity's own updater and getMailsAbstractFragment returns null. Other methods look the
     * list fragment up by tag through getMailsFragment instead.
     */
    private MailsFragment mailsFragment;
    /**
     * Shows snackbars on the coordinator layout; getSnackbarUpdater routes to it only while
     * mailsFragment is null.
     */
    private SnackbarUpdaterImpl snackbarUpdater;
    private ThemeToolbarConfiguration toolbarConfiguration;
    private ToolbarManager toolbarManager;
    private CustomToolbar toolbar;
    private BackDropDelegateImpl backDropDelegate;
    /**
     * STANDARD for a normal folder, META_THREADS while a meta-thread folder is shown. Saved in
     * onSaveInstanceState, restored in onCreate, and consulted for Back, home, the navigation icon
     * and isMetaThreadMode.
     */
    private ActionBarConfiguration actionBarConfiguration = ActionBarConfiguration.STANDARD;
    private ActivityTutorialDelegate tutorialDelegate;
    private FadeDelegate fadeDelegate;
    private StatusBarIconManager statusBarIconManager;
    /**
     * Set only when onCreate finds the app update config enabled; onDestroy clears it and detaches
     * it from the update manager.
     */
    @Nullable
    private AppUpdateFlowListener appUpdateListener;
    /**
     * Created only when the device is in landscape and the resources report two panes;
     * getTopOffset adds its toolbar offset when it exists.
     */
    @Nullable
    private SlideStackTabletLandscapeDelegate tabletLandscapeDelegate;
    private BaseAppUpdateManager appUpdateManager;
    private CoordinatorLayout coordinatorLayout;
    private NavigationDrawerDelegate navigationDrawerDelegate;
    private ThemeToolbarAnimator themeToolbarAnimator;
    private Background background;
    private DesignManager designManager;
    /**
     * The theme manager receives this weak reference on load and reload; the reference itself does
     * not keep the activity from being collected.
     */
    private WeakReference<ThemeLoaderListener> themeLoaderListenerRef;
    private PermissionHost permissionHost;
    private EmailBinderPromoDelegate emailBinderPromoDelegate;

    /**
     * Registered in onResume and removed in onPause. Each profile resource change first runs the
     * base handling, then reloads the theme for the current background.
     */
    private final MailboxProfileResourceObserver profileResourceObserver = new MailboxProfileResourceObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshTheme();
        }
    };
    private CompositeDrawerNavigator drawerNavigator;

    /**
     * Needs themeToolbarAnimator and backDropDelegate to exist, so onCreate calls it near the end.
     * The animator gets the backdrop delegate and restores saved backdrop state, and only then is
     * the theme loaded into the background.
     */
    private void setupTheme(ThemeManager themeManager, Bundle savedInstanceState) {
        themeToolbarAnimator.setBackDropDelegate(backDropDelegate);
        restoreBackdropState(savedInstanceState);
        themeManager.loadTheme(background, themeLoaderListenerRef);
    }

    /**
     * Startup check run on each resume. When the license agreement feature is enabled and the
     * agreement has changed, the app is locked and the changed-agreement dialog is added;
     * otherwise newsletter agreements are checked per profile.
     */
    static class PrivacyAgreementEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -52246621814243799L;

        PrivacyAgreementEvent(AccessFragment fragment) {
            super(fragment);
        }

        /**
         * Walks every mailbox profile. A logged-in profile that is not suspended gets a newsletter
         * agreement check with its own NewslettersAgreementRequest. A profile that is not logged
         * in only logs a warning. The account relocation check runs once, after the loop.
         */
        private void checkNewsletterAgreements(AccessCallBackHolder callHandler, final CommonDataManager dataManager) throws AccessibilityException {
            for (MailboxProfile profile : dataManager.getMailboxProfiles()) {
                final String login = profile.getLogin();
                if (dataManager.isProfileLoggedIn(profile)) {
                    if (!dataManager.isSuspended(login)) {
                        // Also passes whether that login's folder is loaded; the request built
                        // here carries the holder, data manager and login that a later agreement
                        // needs.
                        dataManager.getPersonalDataManager().checkNewslettersAgreement(
                                callHandler,
                                login,
                                dataManager.isFolderLoaded(login),
                                new NewslettersAgreementRequest(this, callHandler, dataManager, login)
                        );
                    }
                } else {
                    log.w("Profile with login = " + login +" is invalid or not supported receive newsletters feature");
                }

                // Separate from the check above: an enabled profile for which hasCachedProfile is
                // false gets a BaseMailboxContext set active, whether or not it is logged in.
                if (dataManager.isProfileEnabled(profile) && !dataManager.hasCachedProfile(login)) {
                    dataManager.setContextActive(new BaseMailboxContext(profile), true);
                }
            }

            AccountRelocationManagerImpl.from(dataManager.getApplication()).checkRelocation();
        }

        @Override
        public void access(AccessCallBackHolder callHandler) throws AccessibilityException {
            // When the license feature is disabled nothing else is done, yet onEventComplete still
            // runs at the end.
            final LicenseAgreementManager licenseManager = LicenseAgreementManager.from(getAppContextOrThrow());
            CommonDataManager dataManager = getDataManagerOrThrow();
            if (licenseManager.isEnabled()) {
                if (licenseManager.isAgreementChanged()) {
                    // Locking happens on every access while the agreement is changed, even if the
                    // dialog is already showing. The tag lookup only keeps a second dialog from
                    // being added, and the analytics event fires only when one is added.
                    dataManager.lockApp();
                    if (getOwnerOrThrow().getParentFragmentManager().findFragmentByTag("privacy_agreement_changed") == null) {
                        PrivacyAgreementChangedDialog dialog =
                                PrivacyAgreementChangedDialog.newInstance(licenseManager.getTermsUrl(), licenseManager.getPrivacyUrl());
                        // commitAllowingStateLoss lets the add go through even after the fragment
                        // manager has saved its state, where a plain commit would throw.
                        getOwnerOrThrow().getParentFragmentManager()
                                .beginTransaction().add(dialog, "privacy_agreement_changed")
                                .commitAllowingStateLoss();
                        MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
                    }
                } else {
                    // Newsletter agreements are checked only when the license feature is enabled
                    // and the agreement is unchanged.
                    checkNewsletterAgreements(callHandler, dataManager);
                }
            }
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Asks the user whether the account may receive newsletters. Nothing is agreed for the user:
     * only the user's "yes" sends the agreement (and on success the login is saved, see
     * NewsletterAgreementListener); "no" leaves the question open for a later resume. One question
     * is shown at a time.
     */
    static class NewslettersAgreementRequest implements ru.pelraro.logic.personaldata.PersonalDataProcessingManager.NewslettersAgreementListener {

        /**
         * Static, so one flag is shared by every request, for every login and every activity
         * instance. It is set when a dialog is shown and cleared by that dialog's dismiss
         * listener, whichever button closed it.
         */
        private static boolean asking;

        private final PrivacyAgreementEvent event;
        private final AccessCallBackHolder holder;
        /**
         * Package-visible together with login so NewsletterAgreementListener can turn on auto save
         * for this login through this data manager.
         */
        final CommonDataManager dataManager;
        final String login;

        NewslettersAgreementRequest(PrivacyAgreementEvent event, AccessCallBackHolder holder, CommonDataManager dataManager, String login) {
            this.event = event;
            this.holder = holder;
            this.dataManager = dataManager;
            this.login = login;
        }

        @Override
        public void onAgreementRequired(String login) {
            AccessFragment owner = event.getOwner();
            if (asking || owner == null || owner.getActivity() == null) {
                return;
            }
            asking = true;
            // requireActivity is reached only after getActivity was checked non-null above. The
            // negative button has no listener, so declining just dismisses the dialog, which also
            // clears asking.
            new androidx.appcompat.app.AlertDialog.Builder(owner.requireActivity())
                    .setTitle(com.my.mail.R.string.newsletters_agreement_title)
                    .setMessage(owner.getString(com.my.mail.R.string.newsletters_agreement_text, login))
                    .setPositiveButton(com.my.mail.R.string.newsletters_agreement_accept, (dialog, which) -> agree())
                    .setNegativeButton(com.my.mail.R.string.newsletters_agreement_decline, null)
                    .setOnDismissListener(dialog -> asking = false)
                    .show();
        }

        /**
         * The lambda receives the call object and runs it with a NewsletterAgreementListener
         * wrapping this request. An AccessibilityException from the send is only logged, so the
         * agreement stays unsent.
         */
        private void agree() {
            try {
                dataManager.setReceiveNewsletters(holder, login, true, call -> call.call(new NewsletterAgreementListener(this)));
            } catch (AccessibilityException e) {
                log.w("Newsletters agreement of " + login + " not sent: " + e);
            }
        }
    }

    /**
     * Static entry so code outside this class can reload the theme of a given activity through the
     * private refreshTheme.
     */
    public static void refreshThemeOf(SlideStackActivity activity) {
        activity.refreshTheme();
    }

    /**
     * Runs from every onResume and is skipped while finishing. Both access events run each time;
     * their dialogs are looked up by fragment tag first, so repeated resumes do not stack copies.
     */
    private void handleStartupEvents() {
        if (!isFinishing()) {
            runAccessEvent(new PrivacyAgreementEvent(getAccessFragment()));
            runAccessEvent(new DetectOutdatedSendingMailsEvent(getAccessFragment()));
            getDataManager().checkPendingDialogs("SlideStackActivity", getSupportFragmentManager());
        }
    }

    /**
     * Sets the data manager's current folder, then resets the toolbar animation so the toolbar is
     * fully visible for the new folder.
     */
    private void selectFolder(long folderId) {
        getDataManager().setCurrentFolder(folderId);
        resetToolbarAnimation();
    }

    private ActivityTutorialDelegate createTutorialDelegate() {
        return new ActivityTutorialDelegate(this);
    }

    private SlideStackTabletLandscapeDelegate createTabletLandscapeDelegate() {
        return new SlideStackTabletLandscapeDelegate(this);
    }

    /**
     * With actionMode the animator drives the action mode bar, otherwise the toolbar layout. Both
     * use the same container and the settings action bar height.
     */
    private ToolBarAnimator createToolbarAnimator(boolean actionMode) {
        int toolbarId = actionMode ? com.vk.qr.R.id.action_mode_bar : com.my.mail.R.id.toolbar_layout;
        return ToolBarAnimatorImpl.create(findViewById(com.vk.qr.R.id.container),
                findViewById(toolbarId), BaseSettingsActivity.getActionBarHeight(this));
    }

    @Nullable
    private String getOpenAppIdExtra() {
        return getIntent().getStringExtra("open_app_id_extra");
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
    }

    private Long getCurrentFolderId() {
        return getDataManager().getCurrentFolderId();
    }

    private DeeplinkStore getDeeplinkStore() {
        return Locator.locate(this, DeeplinkStore.class);
    }

    /**
     * Once the list fragment is cached, snackbars go through it; before that they go to the
     * activity's own updater on the coordinator layout.
     */
    private SnackbarUpdater getSnackbarUpdater() {
        return mailsFragment == null ? snackbarUpdater : mailsFragment;
    }

    private boolean hasMailView() {
        return getMailViewFragment() != null;
    }

    private void setupNavigationDrawer() {
        drawerNavigator.init();
    }

    private void setupStatusBar() {
        StatusBarConfigurator.configure(this, SlideStackStatusBar.INSTANCE);
    }

    /**
     * Must run after setupToolbar, since it uses toolbarConfiguration, toolbarManager and the
     * support action bar. The seventh argument is true only on a fresh launch whose intent lacks
     * the meta-thread folder extra. The eleventh needs both the portal and a custom theme, and the
     * last is true when search is disabled.
     */
    private void setupThemeToolbar(ThemeManager themeManager, boolean isTwoPanelLayout, Bundle savedInstanceState) {
        ThemeImageView themeImageView = findViewById(com.my.mail.R.id.theme_background);
        themeToolbarAnimator = new ThemeToolbarAnimator(
                this,
                statusBarIconManager,
                toolbarConfiguration,
                themeImageView,
                getSupportActionBar(),
                toolbarManager,
                savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder"),
                isTwoPanelLayout,
                navigationDrawerDelegate,
                themeManager.getCurrentTheme(),
                getPortalManager().isPortalEnabled() && themeManager.hasCustomTheme(),
                !SearchConfig.from(getApplicationContext()).isEnabled()
        );
    }

    @Override
    public EditModeTutorialListener getEditModeTutorialListener() {
        return tutorialDelegate;
    }

    /**
     * The toolbar becomes the support action bar before its configuration and manager are built,
     * and later setup steps read all three fields. Middle ellipsizing keeps both ends of a long
     * title visible.
     */
    private void setupToolbar() {
        toolbar = findViewById(com.my.mail.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarConfiguration = new SlideStackToolbarConfigurationCreator(getApplicationContext()).create();
        toolbarManager = new ToolbarManagerFactory().create(this, toolbarConfiguration, toolbar);
        toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        findViewById(com.my.mail.R.id.toolbar_shadow).setVisibility(toolbarConfiguration.getShadowVisibility());
    }

    /**
     * Only creates the listener; onCreate attaches it to the update manager. A finished flow shows
     * the reinstall snackbar only for FLEXIBLE_ACCEPT; other flow types are ignored.
     */
    private void setupAppUpdates() {
        appUpdateListener = new AppUpdateFlowListener() {
            @Override
            public void onStartUpdateFlow() {
                appUpdateManager.startUpdateFlow(SlideStackActivity.this);
            }

            @Override
            public void onFlowFinished(AppUpdateFlowType updateFlowType) {
                if (updateFlowType == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
                    showReinstallSnackbar();
                }
            }
        };
    }

    /**
     * After the base reset the toolbar is forced visible, passing false where other callers pass
     * whether a mail view is shown.
     */
    @Override
    protected void resetToolbarAnimation() {
        super.resetToolbarAnimation();
        getToolBarAnimator().setVisible(true, false);
    }

    /**
     * True for exactly two request codes; handleActivityResult forwards those results to the list
     * fragment before the base handling.
     */
    private boolean isPlusOneOrGooglePay(RequestCode reqCode) {
        return reqCode == RequestCode.PLUS_ONE || reqCode == RequestCode.GOOGLE_PAY;
    }

    /**
     * Only a RESULT_OK result whose request code maps to an EntityAction counts.
     */
    @Override
    protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && EntityAction.from(requestCode) != null;
    }

    /**
     * Compares the intent's action with the meta-thread action string; a null action gives false
     * because equals(null) is false.
     */
    private boolean isMetaThreadIntent(@NonNull Intent intent) {
        return getString(com.my.mail.R.string.action_open_meta_thread_folder).equals(intent.getAction());
    }

    /**
     * Gives false when there is no data manager instance, no mailbox context or no profile;
     * otherwise it returns the thread preference for the current profile. It feeds only the
     * analytics event in onCreate.
     */
    private boolean isThreadModeEnabled() {
        Context context = getApplicationContext();
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        MailboxProfile mailboxProfile = null;
        if (dataManager != null) {
            MailboxContext mailboxContext = dataManager.getMailboxContext();
            if (mailboxContext != null) {
                mailboxProfile = mailboxContext.getProfile();
            }
        }
        boolean profileIsNull = mailboxProfile == null;
        return !(profileIsNull || !ThreadPreferenceActivity.isThreadsEnabled(context, mailboxProfile));
    }

    /**
     * Starts the single-app screen only when the open-app id extra is non-empty and there is no
     * saved state, so recreating the activity does not reopen it. onNewIntent passes null, so each
     * new intent carrying the extra opens it.
     */
    private void handleOpenAppIntent(@Nullable Bundle savedInstanceState) {
        final String openAppId = getOpenAppIdExtra();
        if (!TextUtils.isEmpty(openAppId) && savedInstanceState == null) {
            startActivity(SingleMailAppActivity.createIntent(this, openAppId));
        }
    }

    /**
     * Sets STANDARD and lets it refresh the list's edit mode UI. Called on folder selection, on
     * account change or invalidation, and when the folder no longer exists.
     */
    private void resetActionBarToStandard() {
        actionBarConfiguration = ActionBarConfiguration.STANDARD;
        actionBarConfiguration.configureActionBar(this);
    }

    /**
     * Run on resume: META_THREADS survives only while the current folder is still a meta folder;
     * otherwise the state drops to STANDARD.
     */
    private void updateActionBarForFolder() {
        if (!ContextualMailBoxFolder.isMetaFolder(getCurrentFolderId())) {
            resetActionBarToStandard();
        }
    }

    /**
     * Without a bundle the field keeps its STANDARD default; with one it takes the value
     * onSaveInstanceState stored under the same key.
     */
    private void restoreActionBarConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            actionBarConfiguration = (ActionBarConfiguration) savedInstanceState.getSerializable("extra_action_bar_configuration");
        }
    }

    /**
     * Does nothing on a fresh start. The saved backdrop flag goes back into the status bar icon
     * manager only while the drawer is closed.
     */
    private void restoreBackdropState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        themeToolbarAnimator.restoreState(bundle);
        if (!navigationDrawerDelegate.isDrawerOpened()) {
            statusBarIconManager.setState("backdrop", bundle.getBoolean("backdrop_tag"));
        }
    }

    /**
     * The action reports the reinstall click and then completes the update, in that order.
     */
    private void showReinstallSnackbar() {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.onReinstallClicked();
                appUpdateManager.completeUpdate();
            }
        };
        this.showSnackbar(new SnackbarParams()
                .setMessage(getString(com.my.mail.R.string.reinstall_app_snackbar_text))
                .setAction(getString(com.my.mail.R.string.reinstall_app_button_text), onClickListener)
                .setDuration(7000)
        );
    }

    /**
     * Reloads through the theme manager with the current background and the weak listener. Called
     * on resume, on profile resource changes, and after logout when another profile remains.
     */
    private void refreshTheme() {
        designManager.getThemeManager().reloadTheme(background, themeLoaderListenerRef);
    }

    public static boolean hasTwoPanes(Resources res) {
        return res.getBoolean(com.my.mail.R.bool.has_two_panes);
    }

    /**
     * Casts the data manager to DefaultDataManagerImpl to get an alternate profile. With one, it
     * announces the profile change; with none, the activity finishes.
     */
    private void selectFirstAccountOrFinish() {
        MailboxProfile profile = ((DefaultDataManagerImpl) getDataManager()).getAlternateProfile();
        if (profile != null) {
            log.d("Setting account = " + profile);
            getDataManager().notifyProfileChanged(profile);
        } else {
            finish();
        }
    }

    @Override
    @Nullable
    public HeaderInfo getHeaderInfo() {
        return getCurrentHeaderInfo();
    }

    /**
     * After the base handling the toolbar is shown, with the second flag set only when a mail view
     * fragment exists.
     */
    @Override
    public void onMailIdSelected(String id) {
        super.onMailIdSelected(id);
        getToolBarAnimator().setVisible(true, hasMailView());
    }

    @Override
    public void hideFadeOverlay() {
        fadeDelegate.hide();
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        return getSnackbarUpdater().showSnackbar(params);
    }

    @Override
    public void onFolderNotExists() {
        resetActionBarToStandard();
    }

    @NotNull
    @Override
    public StatusBarIconManager getStatusBarIconManager() {
        return statusBarIconManager;
    }

    @NotNull
    @Override
    public StatusBarIconManager resolveStatusBarIconManager() {
        return getStatusBarIconManager();
    }

    /**
     * Mail actions are hidden while the list is in edit mode, on top of the base conditions.
     */
    @Override
    protected boolean canShowMailActions() {
        return super.canShowMailActions() && !getMailsFragment().isEditModeActive();
    }

    @Override
    public void notifyMailViewChanged() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().replyAllToMail();
        }
    }

    /**
     * Adds two conditions to the base check: the header must belong to the current account and
     * folder, and the list's recycler view must exist.
     */
    @Override
    protected boolean isHeaderApplicable(@NotNull HeaderInfo header) {
        return super.isHeaderApplicable(header) && isHeaderForCurrentAccount(header) && getMailsFragment()
                .getRecyclerView() != null;
    }

    /**
     * Account names must match exactly, and a null current profile never matches. In a virtual
     * current folder any folder id is accepted; otherwise the ids must be equal, so a header for
     * folder 5 is rejected while folder 3 is shown.
     */
    public boolean isHeaderForCurrentAccount(@NotNull HeaderInfo headerInfo) {
        final MailboxProfile profile = getDataManager().getMailboxContext().getProfile();
        String currentAccountName = profile == null ? null : profile.getLogin();
        long currentFolderId = getDataManager().getCurrentFolderId();
        return headerInfo.getAccountName() != null && headerInfo.getAccountName().equals(currentAccountName)
                && (ContextualMailBoxFolder.isVirtual(currentFolderId) || headerInfo.getFolderId() == currentFolderId);
    }

    @Override
    public boolean isTwoPanelMode() {
        return isTwoPaneLayout();
    }

    /**
     * Results for the two request codes matched by the helper above reach the list fragment first,
     * but only once it is cached. The base handling runs for every result.
     */
    @Override
    protected void handleActivityResult(RequestCode reqCode, int resultCode, Intent data) {
        if (isPlusOneOrGooglePay(reqCode) && mailsFragment != null) {
            mailsFragment.onActivityResultHandled(reqCode, resultCode, data);
        }
        super.handleActivityResult(reqCode, resultCode, data);
    }

    /**
     * Either change to the current account drops a meta-thread state back to STANDARD.
     */
    @Override
    public void onAccountChanged(@NonNull final MailboxProfile newProfile) {
        resetActionBarToStandard();
    }

    @Override
    public void onAccountInvalidated(@NonNull final MailboxProfile updatedProfile) {
        resetActionBarToStandard();
    }

    @NonNull
    @Override
    public EmailBinder getEmailBinder() {
        return emailBinderPromoDelegate;
    }

    @Override
    public void onDeeplink(@NotNull Uri deeplink) {
        // Only the scheme is swapped for portal; host, path and query are kept. The portal router
        // then opens the result, marked as routed from the app.
        final Uri uri = deeplink.buildUpon().scheme("portal").build();
        Portal.getRouter().open(uri, new RoutedFrom("app", true));
    }

    @Override
    public void setBottomDrawerExpanded(Boolean withAnimation) {
        final BottomDrawerFragment bottomDrawerFragment = navigationDrawerDelegate.getBottomDrawer();
        if (bottomDrawerFragment != null) {
            if (withAnimation) {
                bottomDrawerFragment.collapse();
            } else {
                bottomDrawerFragment.popBackStackSafely();
            }
        }
    }

    @Override
    public EditModeTutorialProvider getEditModeTutorialProvider() {
        return tutorialDelegate;
    }

    /**
     * The tablet delegate's toolbar offset is added to the base offset; for example, 56 plus 8
     * gives 64. Without the delegate the base value is returned.
     */
    @Override
    public int getTopOffset(boolean actionMode) {
        return tabletLandscapeDelegate != null
                ? super.getTopOffset(actionMode) + tabletLandscapeDelegate.getToolbarOffset()
                : super.getTopOffset(actionMode);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    public void hideReplyMenu() {
        final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.hide();
        }
    }

    /**
     * Caches the list fragment only on the first call. The bottom toolbar is handed to the
     * backdrop then, and only if the fragment has one. The base handling runs afterwards, with the
     * cache already set.
     */
    @Override
    public void onFragmentsReady() {
        if (mailsFragment == null) {
            mailsFragment = getMailsFragment();
            BottomToolBar bottomToolBar = mailsFragment.getBottomToolBar();
            if (bottomToolBar != null) {
                backDropDelegate.setBottomToolBar(bottomToolBar);
            }
        }
        super.onFragmentsReady();
    }

    /**
     * Adds the actions drawer only when it is not already shown, and puts it on the back stack so
     * Back removes it. showAccountDrawer does the same for the accounts drawer.
     */
    @Override
    public void showActionsDrawer() {
        if (!navigationDrawerDelegate.isActionsDrawerShown()) {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("actions_drawer")
                    .add(com.my.mail.R.id.bottom_sheet_container, new NewActionsDrawer(), "actions_drawer")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Leaving edit mode re-enables the reply menu. Entering it disables the menu, ends any web
     * action mode in the open mail and shows the toolbar. The outbox flag comes from the current
     * header's folder and is false when there is no header.
     */
    @Override
    public void onEditModeChanged(boolean isActive) {
        super.onEditModeChanged(isActive);
        setReplyMenuEnabled(!isActive);

        MailViewFragment mailFragment = getMailViewFragment();
        if (mailFragment != null && isActive) {
            mailFragment.finishWebActionMode();
        }

        HeaderInfo headerInfo = getCurrentHeaderInfo();

        boolean isInOutBox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());

        final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.setEditMode(isActive, isInOutBox);
        }

        if (isActive) {
            getToolBarAnimator().setVisible(true, hasMailView());
        }

        // The backdrop follows the mode change, and the options menu is rebuilt last, after the
        // reply menu and toolbar are updated.
        backDropDelegate.onEditModeChanged(isActive);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public DrawerDelegate getDrawerDelegate() {
        return navigationDrawerDelegate;
    }

    /**
     * Acts only on the accounts drawer, collapsing it when it exists.
     */
    @Override
    public void showBottomDrawer() {
        BottomDrawerFragment drawer = navigationDrawerDelegate.getAccountsDrawer();
        if (drawer != null) {
            drawer.collapse();
        }
    }

    @Override
    public void showAccountDrawer() {
        if (!navigationDrawerDelegate.isAccountsDrawerShown()) {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("account_drawer")
                    .add(com.my.mail.R.id.bottom_sheet_container, new AccountsDrawer(), "account_drawer")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showFadeOverlay() {
        fadeDelegate.show();
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        actionBarConfiguration.setNavigationIcon(this, icon);
    }

    /**
     * Lazily builds the animator for the toolbar layout. The backdrop setup in onCreate is the
     * first caller, and action mode starts and finishes replace the instance.
     */
    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolbarAnimator(false);
        }
        return toolBarAnimator;
    }

    @Override
    public void updateSnackbar(@NonNull SnackbarParams params) {
        getSnackbarUpdater().updateSnackbar(params);
    }

    /**
     * A meta-thread intent switches the list's hidden view and sets META_THREADS before selecting
     * the folder from the extra (default 0), then configures the action bar. The intent is then
     * replaced with a plain one for this activity, so later getIntent calls see no meta-thread
     * action.
     */
    @Override
    protected void handleIntentAccess() throws AccessibilityException {
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().updateReplacingHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD);
            long metaFolderId = getIntent().getLongExtra("extra_meta_thread_folder", 0);
            actionBarConfiguration = ActionBarConfiguration.META_THREADS;
            selectFolder(metaFolderId);
            actionBarConfiguration.configureActionBar(this);
            setIntent(new Intent(this, SlideStackActivity.class));
        } else {
            super.handleIntentAccess();
        }
    }

    /**
     * Looks the list fragment up by its tag each time, independent of the cached mailsFragment
     * field.
     */
    @NotNull
    protected MailsFragment getMailsFragment() {
        return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
    }

    /**
     * Posts a MainThreadUpdateTask for this activity to the UI thread, so the caller may be on any
     * thread.
     */
    @Override
    public void onUiReady() {
        runOnUiThread(new MainThreadUpdateTask(this));
    }

    @Override
    public SnackbarUpdaterImpl getSnackBarUpdater() {
        return snackbarUpdater;
    }

    /**
     * Any selection change only rebuilds the options menu; the positions and reason are not used.
     */
    @Override
    public void onItemSelectionChanged(int from, int to,
                                       @NonNull SelectionChangedReason reason, boolean updatingDataSetAllowed) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * Every request uses the external storage permission code, whatever permissions are in the
     * list.
     */
    @Override
    public void requestPermissions(List<Permission> permissions) {
        requestPermissionsWithCode(
                permissions,
                RequestCode.GET_EXTERNAL_STORAGE_PERMISSION
        );
    }

    @Override
    public void setToolbarTag(String tag) {
        View view = findViewById(com.my.mail.R.id.toolbar);
        if (view != null) {
            view.setTag(tag);
        }
    }

    /**
     * In two-pane layout the mail view container is the current view. Otherwise it is the list
     * fragment's view, or null when the fragment is absent.
     */
    @Override
    public View getCurrentView() {
        if (isTwoPaneLayout()) {
            return findPanelContainer();
        }
        Fragment currentFragment = getMailsFragment();
        return currentFragment == null ? null : currentFragment.getView();
    }

    /**
     * Bottom-line menu when the layout has a mail view panel, floating action button otherwise, as
     * getReplyMenuMode decides.
     */
    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
            return new BottomLineReplyMessageMenuFragment();
        } else {
            return new ReplyMessageMenuFragment();
        }
    }

    @Nullable
    @Override
    protected MailsAbstractFragment getMailsAbstractFragment() {
        return mailsFragment;
    }

    @Override
    public void onMailViewUpdated() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().replyToMail();
        }
    }


    @Override
    public boolean isMetaThreadMode() {
        return actionBarConfiguration == ActionBarConfiguration.META_THREADS;
    }

    @Nullable
    @Override
    protected ViewGroup findPanelContainer() {
        return findViewById(com.my.mail.R.id.mail_view_fragment_container);
    }

    @Override
    public void refreshAccountsDrawer() {
        AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
        if (accountsDrawer != null) {
            accountsDrawer.refreshAccountChooser();
        }
    }

    /**
     * The drawer is told first, the state returns to STANDARD, and only then is the folder
     * selected, which also resets the toolbar animation.
     */
    @Override
    public void onFolderSelected(long folderId) {
        drawerNavigator.onFolderSelected();
        resetActionBarToStandard();
        selectFolder(folderId);
    }

    @Nullable
    @Override
    protected ViewGroup findReplyContainer() {
        return findViewById(com.my.mail.R.id.floating_menu_fragment_container);
    }

    @Override
    public void toggleNavigationDrawer() {
        if (!drawerNavigator.isOpened()) {
            drawerNavigator.open();
        }
    }

    @Nullable
    @Override
    protected RelativeLayoutPosition findLayoutPosition() {
        return findViewById(com.vk.qr.R.id.container);
    }

    /**
     * Both selecting an account and swiping to one register a SwitchAccountEvent built with this
     * activity in three roles; only selection also resets the toolbar animation.
     */
    @Override
    public void onAccountSelected(MailboxProfile account) {
        log.d("On account selected = " + account);
        registerSetAccountEvent(new SwitchAccountEvent(this, this, this, account));
        resetToolbarAnimation();
    }

    @Override
    public void applyThemeBean(@NotNull ThemeBean theme) {
        themeToolbarAnimator.applyTheme(theme);
        // The theme restyles the toolbar with the configuration's icon; the list's own icon is put back.
        if (mailsFragment != null) {
            mailsFragment.invalidateMenuIfActive();
        }
    }

    @Override
    public void onAccountChangedFromSwipe(MailboxProfile account) {
        log.d("On account changed from swipe = " + account);
        registerSetAccountEvent(new SwitchAccountEvent(this, this, this, account));
    }

    @Override
    public void onSelectionModeChanged(boolean inSelectionMode) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * BOTTOM_LINE whenever the layout contains the mail view panel container,
     * FLOATING_ACTION_BUTTON otherwise.
     */
    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        if (findPanelContainer() != null) {
            return BaseReplyMenuFragment.Mode.BOTTOM_LINE;
        }
        return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    public int getThemeToolbarHeight() {
        return toolbarConfiguration.getToolbarHeight();
    }

    /**
     * The configuration answers first. False, which STANDARD always returns, toggles the drawer.
     * True means it has already gone back to the inbox, so the list switches its hidden view back
     * from the meta-thread variant.
     */
    @Override
    public void onHomePressed() {
        if (!actionBarConfiguration.onHomePressed(this)) {
            drawerNavigator.toggle();
        } else {
            mailsFragment.updateReplacingHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    /**
     * Mirror of onActionModeStarted: the toolbar layout becomes visible again, and the animator is
     * rebuilt for it before the reply menu and mail view toolbar are updated.
     */
    @Override
    public void onActionModeFinished() {
        findViewById(com.my.mail.R.id.toolbar_layout).setVisibility(View.VISIBLE);
        toolBarAnimator = createToolbarAnimator(false);
        final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onActionModeFinished();
        }
        getMailViewFragment().setupToolbar();
    }

    /**
     * The toolbar layout turns invisible rather than gone, so it keeps its space, and the animator
     * is rebuilt for the action mode bar.
     */
    @Override
    public void onActionModeStarted() {
        getMailsFragment().refreshItemDecorations();
        findViewById(com.my.mail.R.id.toolbar_layout).setVisibility(View.INVISIBLE);
        toolBarAnimator = createToolbarAnimator(true);
        final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onActionModeStarted();
        }
        getMailViewFragment().setupToolbar();
    }

    /**
     * Handlers are tried in order: an open drawer takes Back through the base class; otherwise the
     * list fragment may consume it; otherwise the configuration decides. In STANDARD, Back from
     * folder 5 selects folder 0 and is consumed, while Back in folder 0 goes to the base class.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawerDelegate.isDrawerOpened()) {
            super.onBackPressed();
            return;
        }
        MailsAbstractFragment fragment = (MailsAbstractFragment) findFragmentByTag("navigation_drawer_mails");
        if (fragment == null || !fragment.onBackPressed()) {
            if (!actionBarConfiguration.onBackPressed(this)) {
                super.onBackPressed();
            } else {
                // Runs whenever the configuration consumed Back, in either state.
                mailsFragment.updateReplacingHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Located before super.onCreate, like the tutorial, status bar icon and drawer delegates
        // below, so they exist when the base class's onCreate runs.
        designManager = Locator.from(asFragmentActivity()).locate(DesignManager.class);

        SessionTracker.from(getApplicationContext()).startSession();
        // The app start and message list traces start here; onResume stops the app start trace.
        PerformanceMonitor.from(getApplicationContext()).getAppStartTrace().start();
        PerformanceMonitor.from(getApplicationContext()).getMessageListTrace().start();

        tutorialDelegate = createTutorialDelegate();
        statusBarIconManager = new StatusBarIconManagerImpl(this);
        navigationDrawerDelegate = new NavigationDrawerDelegate(this);
        super.onCreate(savedInstanceState);
        drawerNavigator = (new NavigationDrawerManager()).create(this);
        // The drawer navigator supplies the whole content view, so every findViewById below
        // depends on this call.
        setContentView(drawerNavigator.getContentView());

        setupToolbar();
        setupStatusBar();

        final ThemeManager themeManager = designManager.getThemeManager();
        // Two panels only in landscape on resources that report two panes. The same flag shapes
        // the theme toolbar and decides whether the tablet delegate exists.
        final boolean twoPanelLayout =
                SystemUtils.isLandscape(getApplicationContext()) && hasTwoPanes(getResources());

        setupThemeToolbar(themeManager, twoPanelLayout, savedInstanceState);

        restoreActionBarConfiguration(savedInstanceState);

        appUpdateManager = Locator.from(getApplicationContext())
                .locate(BaseAppUpdateManager.class);
        // The update listener is built and attached only when the configuration enables app
        // updates. appUpdateManager itself is located in every case, since onPause, onResume and
        // onDestroy use it.
        if (getConfiguration().getAppUpdateConfig().isEnabled()) {
            setupAppUpdates();
            appUpdateManager.setFlowListener(appUpdateListener);
        }

        setupNavigationDrawer();

        // The snackbar updater and the backdrop both attach to this coordinator layout, so it is
        // looked up before either is built.
        coordinatorLayout = findViewById(com.my.mail.R.id.coordinator_layout);
        //noinspection ConstantConditions
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, getLayoutInflater(), this);

        // Built with getToolBarAnimator, which creates the first animator here. Its saved state
        // comes back from the bundle, and it must exist before setupTheme hands it to the theme
        // animator.
        backDropDelegate = new BackDropDelegateImpl(this, statusBarIconManager, toolbar,
                getToolBarAnimator(), toolbarConfiguration);
        //noinspection ConstantConditions
        backDropDelegate
                .restoreState(savedInstanceState, coordinatorLayout);

        if (twoPanelLayout) {
            tabletLandscapeDelegate = createTabletLandscapeDelegate();
            tabletLandscapeDelegate.init();
        }

        fadeDelegate = new FadeDelegate(this);

        background = Background.DEFAULT;

        // The activity is cast to ThemeLoaderListener through CastUtils and wrapped weakly for
        // setupTheme and refreshTheme.
        themeLoaderListenerRef =
                new WeakReference<>((ThemeLoaderListener) CastUtils.cast(asFragmentActivity(), ThemeLoaderListener.class));

        setupTheme(themeManager, savedInstanceState);

        // Analytics record whether the launch came from a push, whether threads are on for the
        // current profile, and the statistic name of the current folder.
        MailAppDependencies.analytics(this).messageListViewWithThread(
                isPushLaunch(),
                isThreadModeEnabled(),
                MailBoxFolder.getStatisticName(getCurrentFolderId())
        );

        ActivityCallback.Companion.register(this);
        permissionHost = new PermissionHost(this);

        handleOpenAppIntent(savedInstanceState);

        // A meta-thread launch marks the list fragment, takes the META_THREADS configuration (back
        // arrow, Back and home return to the inbox) and selects the folder from the extra, which
        // defaults to 0.
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().setMetaThread(true);
            actionBarConfiguration = ActionBarConfiguration.META_THREADS;
            selectFolder(getIntent().getLongExtra("extra_meta_thread_folder", 0L));
        }

        // getEmailBinder returns this delegate, so it is null until onCreate reaches this last
        // step.
        emailBinderPromoDelegate = new EmailBinderPromoDelegate(
                this,
                new ViewModelObtainer(this, this, null)
        );
    }

    /**
     * After the base teardown, clears the listener field and detaches it from the update manager,
     * so the manager no longer holds this activity's listener. This runs even when no listener was
     * set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appUpdateListener = null;
        appUpdateManager.setFlowListener(null);
    }

    /**
     * Cancelling login to a non-zero folder falls back to folder 0; for example, folder 7 goes to
     * folder 0. Cancelling on folder 0 itself switches to an alternate profile or finishes. The
     * base handling runs afterwards either way.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        if (folder.getId().longValue() != 0L) {
            getDataManager().setCurrentFolder(0L);
        } else {
            selectFirstAccountOrFinish();
        }
        super.onFolderLoginCancelled(folder);
    }

    /**
     * The hardware menu key is consumed and acts like the home button; other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onHomePressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * With no profile left, the splash screen restarts with the logged-out login and this activity
     * finishes. Otherwise only the theme reloads for the next profile.
     */
    @Override
    public void onLogout(MailboxProfile currentProfile, boolean hasNextProfile) {
        if (!hasNextProfile) {
            SplashScreenActivity.restart(this, currentProfile.getLogin());
            finish();
        } else {
            refreshTheme();
        }
    }

    /**
     * Switching to another account was canceled: the drawer shows the current account again.
     */
    @Override
    public void onAccountCanceled() {
        refreshAccountsDrawer();
    }

    /**
     * The logged-out account has left the account list: the drawer drops it. The data manager
     * tells this from its executor, so the refresh goes to the UI thread.
     */
    @Override
    public void onAccountLogout() {
        runOnUiThread(this::refreshAccountsDrawer);
    }

    /**
     * setIntent comes before handleIntent so later getIntent calls read the new intent, including
     * the open-app extra. Null as saved state lets every new intent open the single-app screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        runAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
        MailAppDependencies.analytics(this)
                .messageListView(isPushLaunch(), MailBoxFolder.getStatisticName(getCurrentFolderId()));

        handleOpenAppIntent(null);
    }

    /**
     * Undoes the four registrations made in onResume and pauses the update manager and backdrop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getDeeplinkStore().removeObserver(this);
        getDataManager().removeAccountsChangeListener(this);
        getDataManager().removeFolderMissingListener(this);
        getDataManager().unregisterProfileObserver(profileResourceObserver);
        appUpdateManager.onPause();
        backDropDelegate.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resets the toolbar animator, then registers the three data manager listeners that onPause
     * removes, before the action bar check and startup events run. The app start trace begun in
     * onCreate stops here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getToolBarAnimator().reset();
        getDataManager().addAccountsChangeListener(this);
        getDataManager().registerProfileObserver(profileResourceObserver);
        getDataManager().setFolderMissingListener(this);
        updateActionBarForFolder();
        handleStartupEvents();
        appUpdateManager.onResume();
        backDropDelegate.onResume();
        refreshTheme();
        // The deeplink observer is registered under an instance id and removed again in onPause.
        getDeeplinkStore().addObserver(MyTrackerUtils.getInstanceId(this), this);
        PerformanceMonitor.from(getApplicationContext()).getAppStartTrace().stop();
        SessionTracker.from(getApplicationContext()).trackScreen("MailApp");
    }

    /**
     * Stores the three values read back on recreation. restoreActionBarConfiguration reads the
     * configuration, and restoreBackdropState reads the animator state and the backdrop flag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_action_bar_configuration", actionBarConfiguration);
        themeToolbarAnimator.saveState(outState);
        outState.putBoolean("backdrop_tag", statusBarIconManager.getState("backdrop"));
    }

    /**
     * Each start reruns the change account access event, which onNewIntent also runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        runAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
    }

    @Override
    protected boolean hasMailViewFragment() {
        return getMailViewFragment() != null;
    }

    @Override
    protected void onHeaderUpdated(HeaderInfo headerInfo) {
        super.onHeaderUpdated(headerInfo);
        getMailsFragment().setHeaderInfo(headerInfo);
    }

    @Override
    public void closeNavigationDrawerIfOpen() {
        if (drawerNavigator.isOpened()) {
            drawerNavigator.close();
        }
    }

    @Override
    public void onMailViewDetached() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().forward();
        }
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldValue, @NonNull SnackbarParams newValue) {
        getSnackbarUpdater().onSnackbarStateChanged(oldValue, newValue);
    }

    /**
     * Lazily creates a MailsScrollListenerDelegate once and returns the same instance afterwards.
     */
    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    @NotNull
    @Override
    public BackDropDelegate getBackDropDelegate() {
        return backDropDelegate;
    }

    @NotNull
    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }

    @NotNull
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    /**
     * Startup check for pending sends. It subscribes on the main thread and calls onEventComplete
     * right after subscribing, without waiting for the list. A non-empty list shows the outdated
     * mails dialog with the count, unless one with that tag is present or the owner is gone.
     */
    private static class DetectOutdatedSendingMailsEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = -5522404488829486892L;

        DetectOutdatedSendingMailsEvent(AccessFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callHandler) throws AccessibilityException {
            getDataManagerOrThrow().getPendingSendMessages().observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
                @Override
                public void onDone(List<SendMessagePersistParamsImpl> data) {
                    if (!data.isEmpty()) {
                        Fragment fragment = getOwner();
                        if (fragment != null) {
                            FragmentManager fragmentManager = fragment.getFragmentManager();
                            if (fragmentManager.findFragmentByTag("outdated_mails_dialog") == null) {
                                fragmentManager.beginTransaction().add(OperationOnOutdatedSendingMailsDialog.newInstance(data.size()),
                                        "outdated_mails_dialog").commitAllowingStateLoss();
                                MailAppDependencies.analytics(fragment.getContext()).outdateSendingConfirmationView();
                            }
                        }
                    }
                }
            });
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Scroll-driven toolbar visibility: the second flag is true only when the toolbar is fully
     * visible and a mail view is open.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

        @Override
        public void onToolbarVisibilityChanged(boolean isFullyVisible) {
            getToolBarAnimator().setVisible(isFullyVisible, isFullyVisible && hasMailView());
        }
    }

    /**
     * Two-state mode kept in actionBarConfiguration and saved as a Serializable enum. Each
     * constant supplies its own Back, home and navigation icon handling. A true return tells the
     * caller the press was handled, so it skips its fallback.
     */
    private enum ActionBarConfiguration {
        STANDARD {
            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                return false;
            }

            // Back from any folder other than 0 returns to folder 0 and is consumed. In folder 0
            // it is not, so the activity's base handling runs.
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                if (activity.getCurrentFolderId().longValue() == 0L) {
                    return false;
                }
                goBackToInbox(activity, true);
                return true;
            }

            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                setActionBarNavigationIcon(activity, drawable);
            }
        },
        META_THREADS {
            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                if (activity.getPortalManager().isPortalEnabled()) {
                    activity.onBackPressed();
                    goBackToInbox(activity, true);
                    return false;
                } else {
                    // Without the portal, home returns to the inbox with STANDARD restored and
                    // reports the press as handled.
                    goBackToInbox(activity, true);
                    return true;
                }
            }

            // Without the portal, Back resets to STANDARD in folder 0 and is consumed. With it,
            // only folder 0 is selected, the state stays META_THREADS and Back passes on to the
            // base class.
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                final boolean isPortalEnabled = activity.getPortalManager().isPortalEnabled();
                goBackToInbox(activity, !isPortalEnabled);
                return !isPortalEnabled;
            }

            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                // The given drawable is ignored: the configuration's back icon is loaded and
                // tinted, and a null lookup result is passed on as is.
                Drawable back = AppCompatResources.getDrawable(activity, activity.toolbarConfiguration.getBackIconRes());
                if (back != null) {
                    back.setTint(activity.toolbarConfiguration.getIconColor(false));
                }
                setActionBarNavigationIcon(activity, back);
            }
        };

        /**
         * Shared by both states; it only asks the list fragment, if present, to refresh its edit
         * mode UI.
         */
        void configureActionBar(@NonNull SlideStackActivity activity) {
            MailsAbstractFragment fragment = activity.getMailsAbstractFragment();
            if (fragment != null) {
                fragment.updateEditModeUi();
            }
        }

        /**
         * Always selects folder 0. Only with updateActionBar does it also restore STANDARD, clear
         * the list's meta-thread flag and refresh the action bar.
         */
        protected void goBackToInbox(@NonNull SlideStackActivity activity, boolean updateActionBar) {
            activity.selectFolder(0L);
            if (updateActionBar) {
                activity.actionBarConfiguration = ActionBarConfiguration.STANDARD;
                activity.getMailsFragment().setMetaThread(false);
                configureActionBar(activity);
            }
        }

        abstract boolean onBackPressed(@NonNull SlideStackActivity activity);

        abstract boolean onHomePressed(@NonNull SlideStackActivity activity);

        /**
         * Looks the toolbar up by id on each call and sets its navigation icon, which may be null.
         */
        protected void setActionBarNavigationIcon(@NonNull Activity activity, @Nullable Drawable icon) {
            ((Toolbar) activity.findViewById(com.my.mail.R.id.toolbar)).setNavigationIcon(icon);
        }

        abstract void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable icon);
    }

    /**
     * A tablet is a screen of at least 600dp on its smallest side.
     */
    public static boolean isTablet(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    protected boolean isHeaderClosable() {
        return true;
    }

    /**
     * The letter in the panel follows the editors' results.
     */
    @Override
    protected boolean shouldHandleResult(RequestCode requestCode, int resultCode, Intent intent) {
        return isEntityActionResult(requestCode, resultCode, intent);
    }

    /**
     * Plain lookup in the support fragment manager; returns null when no fragment has the tag.
     */
    @Nullable
    private Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
