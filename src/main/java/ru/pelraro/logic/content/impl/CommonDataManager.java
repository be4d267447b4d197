/*
 * Holds the mail data state of the app: the active mailbox profile and folder, two object caches,
 * observers of content URIs, and a runner that hands commands to the request arbiter and reports
 * completion on the main thread. The constructor turns every account of the app's account type
 * into a profile, picks the last active one and starts an init command group. Until that group
 * succeeds, runOnDataThread queues callbacks, and onInitialized runs them. Changes of profile,
 * folder or transport go through setProfileHidden, setFolderId and switchTransport, which trim or
 * clear the caches, tell the context listeners and restart the prefetcher listener. Cache
 * operations pass through ContextualCacheHandler, which lets only active accounts reach the UI
 * cache.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.addressbook.backup.BackupSystemContactsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.arbiter.TransportChangeExecutorSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheHandler.CacheOperation;
import ru.pelraro.data.cache.CacheHandler.CacheOperationInfo;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.IndexHolder;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.SynchronizedIndexHolder;
import ru.pelraro.data.cache.UpdatableIndexedObjectsCache;
import ru.pelraro.data.cmd.LoadAddressViewModelsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.fs.LoadDomainsList;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.SessionHolder;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.NetworkManagerImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.SyncSystemContactsCommand;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.SearchMessagesUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * Abstract: subclasses supply isSyncInProgress, stopBackgroundWork and getFolders. Being a
 * ResourceObservable lets it notify URI observers itself. As an app visibility listener it may
 * start a background sync when the app leaves the screen, and it syncs portal push settings when
 * the app returns.
 */
@LogConfig(logTag = "CommonDataManager", logLevel = Level.D)
public abstract class CommonDataManager extends ResourceObservable implements DataManager, FoldersManager, StackedActivityLifecycleHandler.AppVisibilityListener {
    
    private static final Log log = Log.getLog(CommonDataManager.class);
    
    /**
     * Set to true only in onInitialized, after the init command succeeds. Until then
     * runOnDataThread queues callbacks instead of running them, and isInitialized reports false.
     */
    private boolean initialized = false;
    /**
     * Callbacks queued before initialization, held weakly so a caller that has gone away is not
     * kept alive. A collected reference is skipped when the queue runs, and the list is emptied
     * after its single run in onInitialized.
     */
    private List<WeakReference<Runnable>> pendingCallbacks = new ArrayList<>();
    // While set, invalidations are reported as clean-ups
    private boolean cacheClearing;
    
    /**
     * Bound to the main looper. The async notify methods post here, so observers are told on the
     * main thread whatever thread the caller is on; the unread-count account listener is also
     * given it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Application application;
    /**
     * The one context that holds the active profile, folder id and theme. Setters in this class
     * change it in place, and the access checker, the mail cache and the context listeners all
     * receive this same object.
     */
    private final BaseMailboxContext mailboxContext;
    private final MailboxAccessChecker accessChecker;
    private final AsyncDbHandler dbHandler;
    protected final RequestArbiter requestArbiter;
    private final PrefetcherStateListener prefetcherStateListener;
    /**
     * UI-side cache. Profiles are put into it by loadProfiles, and operations on the doubled cache
     * reach it only after ContextualCacheHandler has filtered them.
     */
    private final MailCache mailCache;
    /**
     * Cache handed to the DAOs by InitDoubleObjectCache. Its operations are sent through
     * ContextualCacheHandler, which decides which of them reach mailCache.
     */
    private final DoubledObjectCache doubledObjectCache;
    /**
     * A HashSet, so adding the same listener twice keeps one entry; notifyContextChanged skips
     * null entries.
     */
    private final Set<ContextChangedListener> contextChangedListeners;
    private final ExecutorSelector synchronousSelector;
    private final ExecutorSelector transportChangeSelector;
    private final ObservableContent observableContent;
    private final MailEntityRepositoryFactory entityRepositoryFactory;
    protected final PaymentRepository paymentRepository;

    private final ImapActivationStateProvider imapActivationStateProvider;
    private final NetworkManager networkManager;

    /**
     * Copied in onInitialized from the init command's isCompleted; false until initialization
     * succeeds.
     */
    private boolean allAccountsInManager;

    /**
     * Only one ad reload listener is held. Setting a new one replaces the old, and
     * unregisterAdListener clears it only when the same listener is passed.
     */
    private ReloadAdOnFolderChangedListener adReloadListener;
    /**
     * Set by InitDataManager from the result of LoadDomainsList. It stays null until that step
     * runs, and getAccountNames returns it as is.
     */
    private Set<String> usedDomains;
    /**
     * Future of the init command group. It is kept so observeInit and isInitializedSuccesfully can
     * wait on the same run.
     */
    private ObservableFuture<Object> initFuture;

    /**
     * The order of assignments matters. mailboxContext must exist before the checker and
     * mailCache, which take it. mailCache must exist before MyDoubledObjectCache, whose
     * constructor copies its index holders. Both caches must exist before loadProfiles, which
     * fills them.
     */
    CommonDataManager(Application application, String lastActiveProfileLogin) {
        this.application = application;
        mailboxContext = new BaseMailboxContext(null);
        accessChecker = new MailboxAccessChecker(getApplication(), mailboxContext, this);
        dbHandler = new AsyncDbHandler();
        requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        setUriMapper(new MailUriMapper());
        prefetcherStateListener = createPrefetcherListener();
        mailCache = new MailCache(mailboxContext, this);
        // Wraps mailCache as the UI cache, so operations on the doubled cache are filtered per
        // account before they reach it.
        ContextualCacheHandler handler = new ContextualCacheHandler(mailCache);
        doubledObjectCache = new MyDoubledObjectCache(handler);
        contextChangedListeners = new HashSet<>();
        synchronousSelector = new SynchronousExecutorSelector();
        transportChangeSelector = new TransportChangeExecutorSelector();
        observableContent = new ObservableContent(this);
        AccessorFactory accessorFactory = new AccessorFactory(this);
        entityRepositoryFactory = new MailEntityRepositoryFactory(application, this, accessorFactory);
        paymentRepository = new PaymentRepository(application.getApplicationContext(), requestArbiter);

        imapActivationStateProvider = new ImapActivationStateProviderImpl();
        networkManager = new NetworkManagerImpl(application);
        
        // Fills mailCache (and, for a profile built from the login alone, the doubled cache) with
        // the profiles read from the account manager. It returns null when there are no accounts
        // and no remembered login.
        MailboxProfile last = loadProfiles(lastActiveProfileLogin);

        mailboxContext.setProfile(last);
        if (last != null && last.getLogin() != null) {
            // Records the login as the current account only when a profile with a login exists.
            setCurrentAccount(last.getLogin());
        }
        log.d("Setting last active profile " + last);

        // Must follow setProfile: InitDataManager adds its LoadFolders step only when
        // getActiveLogin returns a login.
        initFuture = startInit();
        syncPrefetcherState();
        // Background work is stopped only when there is a profile and no mailbox sync is running.
        // With no profile, the work is left alone.
        if (last != null && !isSyncInProgress()) {
            stopBackgroundWork();
        }
    }

    /**
     * Whether a sync of the mailbox is running; background work is stopped only when none is.
     */
    public abstract boolean isSyncInProgress();

    /**
     * Called from the constructor when a profile exists and no sync is in progress.
     */
    public abstract void stopBackgroundWork();

    /**
     * The folders of the current mailbox from the cache; a reload is started when they are stale.
     */
    public abstract List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    private BaseSettingsActivity.DevPrefChildAccount getDevPrefChildAccount(@NonNull String login, @NonNull Context context) {
        return BaseSettingsActivity.getDevPrefChildAccount(context, login);
    }

    /**
     * Reads the login of the active profile, so it must only run while a profile is set;
     * clearCacheAndNotify checks this, and setProfileHidden calls it after applying a new profile.
     * The command runs through the arbiter with no callback.
     */
    private void trimCache() {
        executeCommand2(new TrimCacheCommand(getApplication(), mailCache, getMailboxContext().getProfile().getLogin()));
    }

    private void setCurrentAccount(String login) {
        CurrentAccountUtils.setCurrentAccount(application, login);
    }

    @Nullable
    public static String getCurrentAccountLogin(Context appContext) {
        return CurrentAccountUtils.getCurrentAccount(appContext);
    }

    /**
     * Stores the new folder id in every case. Caches are trimmed and the prefetcher is told only
     * when the profile's account is active and the id differs from the old one. Example: current
     * 5, new 5 returns false; current 5, new 7 with an active account trims, notifies and returns
     * true. changeFolder uses the result to decide whether to notify the ad listener.
     */
    public boolean setFolderId(long folder) {
        long old = mailboxContext.getFolderId();
        mailboxContext.setFolderId(folder);
        MailboxProfile profile = mailboxContext.getProfile();
        if (profile != null && BaseMailboxContext.isActiveAccount(getApplication(), profile.getLogin())) {
            if (old != folder) {
                log.d("setFolderId " + folder);
                clearCacheAndNotify();
                prefetcherStateListener.onFolderChanged(getCurrentContext());
                return true;
            } else {
                log.d("setFolderId - same as now is " + folder);
                return false;
            }
        } else {
            return false;
        }
    }

    @Nullable
    public static Date getPrivacyPolicyAcceptanceDate(Context appContext) {
        // A missing key reads as 0, so both an absent value and a stored 0 give null; any other
        // value is taken as epoch milliseconds.
        long time = PreferenceManager.getDefaultSharedPreferences(appContext).getLong("privacy_policy_acceptance_date", 0);
        return time != 0 ? new Date(time) : null;
    }

    private boolean isAccountCached(String login) {
        return getMailCache().getFolderCache().containsAccount(login);
    }
    
    /**
     * Compares the transport of the given profile with the one stored in the account's user data.
     * Only a difference starts switchTransport; equal values leave the caches untouched.
     */
    private void switchTransportIfNeeded(MailboxProfile profile) {
        MailboxProfile.TransportType newTransport = readTransportType(profile);
        if (profile.getTransportType() != newTransport) {
            switchTransport(profile, newTransport);
        }
    }

    /**
     * Tells the prefetcher the current folder only when a profile is set, so a fresh install with
     * no account does not start it.
     */
    private void syncPrefetcherState() {
        if (getCurrentContext().getProfile() != null) {
            prefetcherStateListener.onFolderSelected(getCurrentFolderId());
        }
    }

    /**
     * Used by TransportChangeCompleteListener when cleanup fails. It reapplies the profile with
     * the fallback transport after stopping image loading.
     */
    private void applyTransport(MailboxProfile profile, MailboxProfile.TransportType transportType) {
        stopImageLoader();
        applyProfile(profile.switchTransport(transportType));
    }

    /**
     * Checks the feature on a throwaway context built for that profile, so the answer does not
     * depend on which account is active.
     */
    private <P> boolean checkFeatureForProfile(MailboxProfile profile, MailFeature<P> feature, P ...params) {
        return checkFeature(new BaseMailboxContext(profile), feature, params);
    }

    /**
     * Drops every folder, message, thread and thread representation from both caches before the
     * cleanup command runs, so nothing loaded over the old transport remains visible. Cleanup runs
     * on the transport-change selector. Completion is handled on the main thread by
     * TransportChangeCompleteListener, which receives transportType as the transport to apply
     * again if the command ends in error.
     */
    private void switchTransport(final MailboxProfile profile, final MailboxProfile.TransportType transportType) {
        getDoubledObjectCache().clear(MailBoxFolder.class);
        getDoubledObjectCache().clear(MailMessage.class);
        getDoubledObjectCache().clear(MailThread.class);
        getDoubledObjectCache().clear(MailThreadRepresentation.class);
        getMailCache().getFolderCache().clear();
        getMailCache().getMessageCache().clear();
        getMailCache().getThreadCache().clear();
        getMailCache().getThreadRepresentationCache().clear();
        stopImageLoader();
        SwitchTransportCleanupCommand cmd = new SwitchTransportCleanupCommand(getApplication(), profile);
        // The observer runs on completion and hands the command to the listener, which inspects
        // the command's result itself to tell success from failure.
        cmd.execute(getTransportChangeSelector()).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                new TransportChangeCompleteListener(profile, transportType).onCommandCompleted(cmd);
            }
        });
    }
    
    private <P> boolean checkFeature(MailboxContext mailboxContext, MailFeature<P> feature, P[] params) {
        return mailboxContext.isEnabled(feature, params);
    }

    private boolean isOauthAccount(MailboxProfile mailboxProfile) {
        // Reads the "type" user data of the account with this login; a missing value does not
        // match OAUTH, so the result is false.
        String type = Authenticator.getAccountManager(getApplication()).getUserData(new Account(mailboxProfile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.OAUTH.toString().equals(type);
    }

    private void syncPortalAppsPushSettings() {
        executeCommand2(new SyncPortalAppsPushSettingsCommand(getApplication()));
    }

    public static boolean isHuaweiServicesAvailable(Context appContext) {
        // 0 is the success code of the HMS availability check; any other code counts as
        // unavailable.
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(appContext) == 0;
    }

    private void loadMutedStatus(Callback<LoadAddressesListener> callback, List<AddressViewModel> list) {
        // The completion handler gets the same list it was given, to fall back on if the database
        // step fails.
        executeCommandWithCallback(new LoadAddressViewModelsMutedStatusDbCmd(application,
                new LoadAddressViewModelsMutedStatusDbCmd.Params(getAuthToken(), list)),
                command -> onMutedStatusLoaded(callback, list, command));
    }

    private boolean isFeatureDisabled() {
        // Because isFeatureEnabled returns false when no profile or login is set, the feature
        // counts as disabled then, and syncFolder builds the regular sync.
        return !isFeatureEnabled(MailFeature.ALTERNATIVE_LOADING);
    }

    /**
     * The clicker token is refreshed for the login only when the CLICKER_TOKEN feature is on for
     * that profile.
     */
    private void updateClickerToken(@NonNull MailboxProfile profile) {
        if (checkFeatureForProfile(profile, MailFeature.CLICKER_TOKEN, getApplication()))
            ClickerTokenManagerImpl.from(application).updateToken(profile.getLogin());
    }
    
    private boolean isProfileRemoved(final MailboxProfile oldProfile, final MailboxProfile newProfile) {
        // True only when a profile was set and the new one is null. setProfileHidden checks this
        // first.
        return newProfile == null && oldProfile != null;
    }

    private void updatePortalManager(@NonNull MailboxProfile profile) {
        if (checkFeatureForProfile(profile, MailFeature.PORTAL, getApplication())) {
            Locator.locate(application, PortalManager.class).refresh(false);
        }
    }
    
    private boolean isProfileChanged(MailboxProfile oldProfile, MailboxProfile newProfile) {
        // Compares logins. It needs newProfile to be non-null whenever oldProfile is, which
        // setProfileHidden ensures by testing isProfileRemoved first.
        return oldProfile == null && newProfile != null ||
                oldProfile != null && !oldProfile.getLogin().equals(newProfile.getLogin());
    }

    /**
     * parseBoolean yields true only for "true" in any case; a missing value or anything else gives
     * false.
     */
    public static boolean isSyncedAccountPrivacyAccepted(Context appContext, String login) {
        Account requestedAccount = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManager(appContext);
        return Boolean.parseBoolean(accountManager.getUserData(requestedAccount, "is_synced_account_acceptance_privacy_agreement"));
    }

    private static void deliverLoadedAddresses(List list, LoadAddressesListener loadAddressesListener) {
        loadAddressesListener.onCompleted(list);
    }

    /**
     * The listener receives the loaded addresses at once, and again once loadMutedStatus finishes,
     * with mute state if the database step succeeded. So a listener can be called twice for one
     * query. The result is copied into a new list before either delivery.
     */
    private void onAddressesLoaded(Callback<LoadAddressesListener> callback, Command command) {
        LoadAddressViewModelsCmd cmd = (LoadAddressViewModelsCmd) command;
        final ArrayList<AddressViewModel> list = new ArrayList<>(cmd.getResult());
        loadMutedStatus(callback, list);
        callback.handle(listener -> deliverLoadedAddresses(list, listener));
    }

    private static void deliverCompletedAddresses(List list, LoadAddressesListener loadAddressesListener) {
        loadAddressesListener.onCompleted(list);
    }

    private static void deliverCompletedAddressesAlt(List list, LoadAddressesListener loadAddressesListener) {
        loadAddressesListener.onCompleted(list);
    }

    /**
     * On a database error or null items, the second delivery falls back to the addresses without
     * mute state and a warning is logged. Otherwise the listener gets a copy of the items from the
     * response.
     */
    private static void onMutedStatusLoaded(Callback<LoadAddressesListener> aCallback, List list, Command command) {
        AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse)
                ((LoadAddressViewModelsMutedStatusDbCmd) command).getResult();
        if (!response.hasError() && response.getItems() != null) {
            ArrayList<AddressViewModel> completedAddresses = new ArrayList<>((List<AddressViewModel>) response.getItems());
            aCallback.handle(listener -> deliverCompletedAddresses(completedAddresses, listener));
        } else {
            log.w("Loading address mute state from database did not complete successfully " + response);
            aCallback.handle(listener -> deliverCompletedAddressesAlt(list, listener));
        }
    }

    /**
     * All three evaluators run before their abort flags are read. If any of them aborts, nothing
     * is logged. The theme falls back to "default" when the profile has no login or the design
     * manager has no theme manager.
     */
    private void logAccountAnalytics(MailboxProfile profile) {
        UsedDomainsEvaluator domainsEvaluator = new UsedDomainsEvaluator(getAccountNames());
        DenyPersonalDataProcessingEvaluator denyPersonalDataEvaluator = new DenyPersonalDataProcessingEvaluator();
        IsMetaThreadsEnabledEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledEvaluator(getApplication());

        String accountDomain = domainsEvaluator.evaluate(profile);
        String accountPersonalData = denyPersonalDataEvaluator.evaluate(profile);
        String metaThreadEnabled = metaThreadsEvaluator.evaluate(profile);

        if (domainsEvaluator.abort() || denyPersonalDataEvaluator.abort() || metaThreadsEvaluator.abort()) {
            return;
        }

        DesignManager designManager = Locator.from(getApplication()).locate(DesignManager.class);
        String login = profile.getLogin();
        ThemeManager themeManager = designManager.getThemeManager();
        String currentTheme = login != null && themeManager != null ? themeManager.getTheme(login) : "default";
        MailAppDependencies.analytics(getApplication()).logAccount(
                accountDomain,
                accountPersonalData,
                metaThreadEnabled,
                currentTheme
        );
    }

    private void logEmptyLogin(String login) {
        // Reports an assertion failure whose text carries the login as received, so an empty or
        // null login can be seen in the report.
        Assertions.from(getApplication()).fail("EmptyLogin login that we get is (" + login + ")",
                Descriptions.forContext(getApplication()));
    }

    private void updateShortcuts() {
        // Clears the shortcuts; used when the profile is removed. updateShortcutsProtected
        // refreshes them instead.
        Locator.from(getApplication()).locate(ShortcutUpdater.class).clear();
    }

    /**
     * Does nothing unless the context reports that it needs a reset. Otherwise it resets the
     * context, asks the context's command factory for a background command and wraps it with the
     * account and auth params of that context before running it.
     */
    private void syncOnBackground() {
        MailboxContext mailboxContext = getCurrentContext();
        if (mailboxContext.needsReset()) {
            mailboxContext.reset();
            Command command = mailboxContext.getCommandFactory().createBackgroundCommand(getApplication(), mailboxContext);
            command = AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getAccount(mailboxContext),
                    MailboxContextUtil.getAuthParams(mailboxContext), command);
            executeCommand2(command);
        }
    }
    
    private void notifyContextChanged() {
        // Each listener receives the shared mailboxContext itself, so it sees later changes too.
        for (ContextChangedListener changedListener : contextChangedListeners) {
            if (changedListener != null) {
                changedListener.onContextChanged(mailboxContext);
            }
        }
    }

    private UseCaseAccessor createUseCaseAccessor(AccessCallBackHolder holder) {
        return new PersistentHolderAccessor(holder, this);
    }

    /**
     * Runs queued callbacks in the order they were added and skips any that were collected.
     * initialized is already true when this runs, so a callback that calls runOnDataThread runs at
     * once instead of adding to the list during the loop.
     */
    private void runPendingCallbacks() {
        for (WeakReference<Runnable> reference : pendingCallbacks) {
            Runnable callback = reference.get();
            if (callback != null) {
                callback.run();
            }
        }
        pendingCallbacks.clear();
    }

    private void notifyAdReloadListener() {
        if (adReloadListener != null) {
            adReloadListener.onFolderChanged();
        }
    }

    /**
     * Builds a profile from the account manager data. A missing order_number becomes 0, but a
     * non-numeric one throws NumberFormatException. A missing type becomes DEFAULT, and an unknown
     * type name makes valueOf throw. Example: order_number "3", no type, empty transport gives
     * order 3, DEFAULT type and the default transport.
     */
    private MailboxProfile profileFromAccount(AccountManagerWrapper accountManager, Account account) {
        String password = accountManager.getPassword(account);
        MailboxProfile mailboxProfile = new MailboxProfile(account.name, password);
        String orderNumberStr = accountManager.getUserData(account, "order_number");
        mailboxProfile.setOrderNumber(orderNumberStr == null ? 0 : Integer.parseInt(orderNumberStr));
        String type = accountManager.getUserData(account, "type");
        mailboxProfile.setType(type == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(type));

        String transport = accountManager.getUserData(account, "transport_type");
        // switchTransport returns the profile to use, so the result is assigned back instead of
        // discarded.
        mailboxProfile = mailboxProfile.switchTransport(parseTransportType(transport));

        return mailboxProfile;
    }

    private void notifyAccountChanged(Account account) {
        String login = account.name;
        // Builds the profile content URI followed by "account" and the login. appendEncodedPath
        // adds the login without further encoding. The notification is posted to the main thread.
        notifyResourceChangedAsync(MailboxProfile.CONTENT_URI.buildUpon()
                .appendPath("account")
                .appendEncodedPath(login).build());
    }

    private MailboxProfile.TransportType parseTransportType(String transport) {
        // Null or empty stored text gives the default transport. Any other text must be an exact
        // enum constant name, or valueOf throws IllegalArgumentException.
        return TextUtils.isEmpty(transport)
                ? MailboxProfile.DEFAULT_TRANSPORT_TYPE
                : MailboxProfile.TransportType.valueOf(transport);
    }

    /**
     * A user data refresh is started without a callback when the configuration asks for one. The
     * clicker token is updated with getAuthToken, which here is the active profile's login, and
     * only when it is non-empty and the feature is enabled.
     */
    private void applyConfiguration(Configuration configuration) {
        if (configuration.needRefreshUserData()) {
            Command command = new RefreshUserDataCmd(getApplication(), getCurrentContext());
            command.execute(Locator.locate(getApplication(), RequestArbiter.class));
        }
        String token = getAuthToken();
        if (!TextUtils.isEmpty(token) && isFeatureEnabled(MailFeature.CLICKER_TOKEN, getApplication())) {
            ClickerTokenManagerImpl.from(application).updateToken(token);
        }
    }

    public static CommonDataManager getInstance(Context context) {
        // Looks up the instance registered with the Locator, so every caller with a context shares
        // one data manager.
        return Locator.from(context).locate(CommonDataManager.class);
    }

    public static CommonDataManager from(Context context) {
        return getInstance(context);
    }

    /**
     * Runs on the main thread, and only when the init command group succeeds. If it fails,
     * initialized stays false and queued callbacks stay queued. The folder cache is checked before
     * the callbacks, so they see a folder id that is cached. The account listener keeps the
     * widget's unread count in step with later user data changes; the direct call sets it now.
     * onProfileChanged runs last, after the default sync has been scheduled.
     */
    private void onInitialized(Command<Void, Object> initCommand) {
        // InitDataManager answers isCompleted by asking its last command, the RefreshAccounts
        // instance.
        allAccountsInManager = ((DataManagerInitializationCommand)initCommand).isCompleted();
        log.d("mAllAccountsInAccountManager=" + allAccountsInManager);
        initialized = true;

        checkFolderCache();
        runPendingCallbacks();

        Authenticator.getAccountManager(getApplication()).addUserDataListener("unread_count", new AccountManagerListener(handler) {
            @Override
            public void onUserDataChanged(Account account, String key, String value) {
                AppWidgetHelper.updateUnreadCount(getApplication(), getTotalUnreadCount());
            }
        });

        AppWidgetHelper.updateUnreadCount(getApplication(), getTotalUnreadCount());
        applyConfiguration(ConfigurationRepository.from(application).getConfiguration());

        NotificationChannelsCompat.from(application).initUserChannels(getLogins());
        // Tells whoever waits on InitializedDataManager that initialization is done.
        InitializedDataManager.from(application).notifyInit();
        DefaultSyncCommandBuilder.getInstance(application).schedule();
        onProfileChanged(getCurrentContext().getProfile());
    }

    /**
     * One login per profile. It can start an account load through getMailboxProfiles when both
     * caches hold no profiles, and then it returns an empty collection.
     */
    private Collection<String> getLogins() {
        return CollectionUtils.collect(getMailboxProfiles(), new Transformer<MailboxProfile, String>() {
            @Override
            public String transform(MailboxProfile mailboxProfile) {
                return mailboxProfile.getLogin();
            }
        });
    }

    /**
     * Reads the stored transport of the profile's account; parseTransportType turns missing or
     * empty text into the default.
     */
    private MailboxProfile.TransportType readTransportType(MailboxProfile mailboxProfile) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManager(getApplication());
        String login = mailboxProfile.getLogin();
        Account account = new Account(login, "com.my.mail");
        String s = accountManager.getUserData(account, "transport_type");
        return parseTransportType(s);
    }

    @Nullable
    public String getActiveLogin() {
        // Null both without a profile and when the profile's login is null.
        return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
    }

    /**
     * Cancels the money transfer: it is marked to be cancelled, and the server hears of it once
     * the network is there. The callback may be null.
     */
    public void cancelTransaction(String transactionId, @Nullable OnCommandCompleted callback) {
        cancelAccountCommand(transactionId, callback);
    }

    /**
     * Takes the transaction category off the letter: it is set to NO_CATEGORIES.
     */
    public void resetTransactionCategory(String messageId, boolean withFilter) {
        setTransactionCategory(ru.pelraro.logic.content.MailItemTransactionCategory.NO_CATEGORIES, messageId, withFilter);
    }

    /**
     * The features of the active account are checked on the manager itself (isFeatureEnabled).
     */
    public CommonDataManager getFeatureConfig() {
        return this;
    }

    /**
     * Tells the observers of the letters that this letter changed, so the screens showing it load
     * its content again.
     */
    public void refreshMessageContent(MailMessageContent content) {
        notifyResourceChanged(MailMessage.CONTENT_URI);
    }

    /**
     * Throws when the active account is not signed in.
     */
    public void checkAuthorized() throws AuthAccess.AuthAccessException {
        new AuthAccess(getApplication(), getMailboxContext()).check();
    }

    /**
     * The orange counter of a list's navigation icon: the unread letters outside the folder. With
     * no folder cached (none stored yet, or the account's being stored again) it is none, without
     * the reload of the folders that getFolders would start: the lists count again on each change
     * of the folders, and the folders' reload would change them once more.
     */
    public int getOrangeCounter(AccessCallBackHolder holder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return getMailCache().getFolderCache().getAll().isEmpty() ? 0 : getUnreadCount(holder, folderId);
    }

    /**
     * Delegates to isFeatureEnabledFor, which builds the profile from account manager data rather
     * than from the cache.
     */
    public <P> boolean isFeatureEnabled(String login, MailFeature<P> feature, P... params) {
        return isFeatureEnabledFor(login, feature, params);
    }

    /**
     * Syncs the data of the authority for the active account; without one nothing is synced.
     */
    public void requestSync(String authority) {
        String login = getActiveLogin();
        if (login != null) {
            requestAccountSync(new Account(login, "com.my.mail"), authority, new Bundle());
        }
    }

    /**
     * An IllegalStateException from the base class is printed and dropped instead of reaching the
     * caller. Registering never throws it here.
     */
    @Override
    public void registerObserver(ResourceObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same handling as registerObserver: an IllegalStateException on unregistering is printed and
     * dropped.
     */
    @Override
    public void unregisterObserver(ResourceObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }

    public ImapActivationStateProvider getImapActivationStateProvider() {
        return imapActivationStateProvider;
    }

    /**
     * Without a profile nothing happens, because trimCache needs the active login. Context
     * listeners are told only after the trim command has been started.
     */
    public void clearCacheAndNotify() {
        if (mailboxContext.getProfile() != null) {
            trimCache();
            notifyContextChanged();
        }
    }

    @Override
    public void loadAccountsSnapshot(@Nullable final Callback<OnCompleteListener> callback) {
        // Removes all WebView cookies. The callback, when given, runs once CookieManager reports
        // completion, whatever boolean it reports. With a null callback the cookies are still
        // removed.
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (callback != null) {
                    callback.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener onCompleteListener) {
                            onCompleteListener.onCompleted();
                        }
                    });
                }
            }
        });
    }

    @NonNull
    @Override
    public ParentalMode getParentalMode(@Nullable String login) {
        // An empty or null login gives OFF without reading any storage.
        if (TextUtils.isEmpty(login)) {
            return ParentalMode.OFF;
        }
        BaseSettingsActivity.DevPrefChildAccount childAccount = getDevPrefChildAccount(login, application);
        // A developer preference other than DEFAULT overrides the value stored in the account;
        // otherwise the stored parental-mode value is mapped, and a missing value goes through the
        // same mapper.
        if (childAccount != BaseSettingsActivity.DevPrefChildAccount.DEFAULT) {
            return BaseSettingsActivity.DevPrefChildAccount.toParentalMode(childAccount);
        }
        AccountManagerWrapper accountManager = Authenticator.getAccountManager(getApplication());
        String s = accountManager.getUserData(new Account(login, "com.my.mail"), "account_key_parental_mode");
        return ParentalModeStorageMapper.fromStorageValue(s);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        observableContent.observe(observer);
    }

    /**
     * Sums unread counts of folders that are not trash, spam, all-mail or archive and whose
     * collector id is 0. Example: inbox 3 unread, spam 5, a collector folder 2 gives 3. An empty
     * list gives 0.
     */
    public int countUnread(List<MailBoxFolder> folders) {
        if (folders.isEmpty()) {
            return 0;
        }
        int totalCount = 0;
        for (MailBoxFolder folder : folders) {
            if (!ContextualMailBoxFolder.isTrash(folder) &&
                    !ContextualMailBoxFolder.isSpam(folder) &&
                    !ContextualMailBoxFolder.isAllMail(folder) &&
                    !ContextualMailBoxFolder.isArchiveFolder(folder) &&
                    folder.getCollectorId() == 0) {
                totalCount += folder.getUnreadMessagesCount();
            }
        }
        return totalCount;
    }

    /**
     * With the local filter turned off in the configuration, it answers false without querying.
     * Otherwise it runs the filter query and blocks the calling thread until the result arrives. A
     * count above zero means a filter exists; a failed response, an interruption or an execution
     * error all give false.
     */
    public boolean hasNotificationFilter(String account, String senders) {
        boolean isEnabled = ConfigurationRepository.from(application).getConfiguration().isLocalNotificationFilterEnabled();
        if (!isEnabled) {
            return false;
        }
        LoadLocalNotificationFiltersDbCmd.Params params =
                new LoadLocalNotificationFiltersDbCmd.Params(account, senders);
        Command<LoadLocalNotificationFiltersDbCmd.Params,
                AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> getNotificationCmd =
                new LoadLocalNotificationFiltersDbCmd(getApplication(), params);
        try {
            ObservableFuture<AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> future = getNotificationCmd.execute(requestArbiter);
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> filters = future.getOrThrow();
            if (!filters.isFailed()) {
                return filters.getCount() > 0;
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to execute notification filter command", e);
        }
        return false;
    }

    public void unregisterAdListener(ReloadAdOnFolderChangedListener listener) {
        // Clears the listener only if it is the one registered, so an older listener cannot drop a
        // newer one.
        if (adReloadListener != null && adReloadListener.equals(listener)) {
            adReloadListener = null;
        }
    }

    /**
     * Needs an active profile. Cached folders are copied into a LinkedList so removing the other
     * accounts' folders leaves the cache untouched. A folder with id 0 wins outright. Otherwise
     * the remaining folders are sorted by their natural order and the first one that is neither
     * virtual nor access-restricted is returned.
     */
    @NonNull
    public MailBoxFolder findDefaultFolder(Context context) {
        List<MailBoxFolder> folders = new LinkedList<>(getMailCache().getFolderCache().getFolders());
        Iterator<MailBoxFolder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getAccountName().equals(mailboxContext.getProfile().getLogin())) {
                iterator.remove();
            }
        }
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == 0L) {
                return folder;
            }
        }
        Collections.sort(folders);
        for (MailBoxFolder folder : folders) {
            if (!VirtualFoldersContainer.isVirtualFolder(folder) && !folder.isAccessRestricted()) {
                return folder;
            }
        }
        // No real folder of the account is cached, fall back to an empty inbox
        MailBoxFolder inbox = new MailBoxFolder();
        // The built inbox has id 0 and no unread letters; it is not added to any cache.
        inbox.setId(0L);
        inbox.setUnreadCount(0);
        inbox.setName(context.getString(com.my.mail.R.string.mailbox_incoming));
        return inbox;
    }

    /**
     * Every account of the app's type becomes a profile placed in mailCache. The account matching
     * the remembered login wins. Without a match, the first account is used. With no accounts but
     * a remembered login, a profile is built from the login alone, typed by
     * Authenticator.resolveType and put in both caches. With no accounts and no login, the result
     * is null.
     */
    protected MailboxProfile loadProfiles(String lastActiveProfileLogin) {
        AccountManagerWrapper accountManager = new BypassAccountManagerWrapper(application);
        List<MailboxProfile> allProfiles = new ArrayList<>();
        MailboxProfile rememberedLast = null;
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            MailboxProfile mailboxProfile = profileFromAccount(accountManager, account);
            mailCache.put(MailboxProfile.class, account.name, mailboxProfile);
            allProfiles.add(mailboxProfile);
            if (mailboxProfile.equals(lastActiveProfileLogin, null)) {
                rememberedLast = mailboxProfile;
                log.d("Using extracted last active profile with known login" + rememberedLast);
            }
        }

        // A later account matching the remembered login replaces an earlier match, so the last
        // match in account order wins.
        MailboxProfile temp = rememberedLast;

        if (temp == null && !allProfiles.isEmpty()) {
            temp = allProfiles.get(0);
            log.d("Using first extracted last active profile" + temp);
        }

        // Reached only when no account exists, so getMailboxProfiles and findProfileByLogin can
        // still find this profile in the caches.
        if (temp == null && !TextUtils.isEmpty(lastActiveProfileLogin)) {
            MailboxProfile tempProfile = new MailboxProfile(lastActiveProfileLogin, "SUPER_PUPER_PASSWORD");
            tempProfile.setType(Authenticator.resolveType(lastActiveProfileLogin, null));
            temp = tempProfile;
            doubledObjectCache.put(MailboxProfile.class, lastActiveProfileLogin, tempProfile);
            mailCache.put(MailboxProfile.class, lastActiveProfileLogin, tempProfile);
            log.d("Using temp profile " + temp);
        }

        return temp;
    }
    
    @Override
    public CommandFutureResult<?> moveMessagesToFolder(@NonNull String fromFolderId,
                                                       @NonNull List<Long> ids,
                                                       @NonNull List<String> threadMailIds,
                                                       @NonNull List<String> mailMessageIds) {
        // Passes the source folder and all three id lists to GetMailsAndThreadRepresentaionsByIds.
        // The caller gets its future paired with the command through executeCommand.
        final GetMailsAndThreadRepresentaionsByIds.Params params
                = new GetMailsAndThreadRepresentaionsByIds.Params(fromFolderId, ids, threadMailIds, mailMessageIds);
        final GetMailsAndThreadRepresentaionsByIds command
                = new GetMailsAndThreadRepresentaionsByIds(getApplication(), params);
        return executeCommand(command);
    }

    public void logNotificationAnalytics() {
        // The analytics manager comes from the Locator, and the command runs through the arbiter
        // with no callback.
        NotificationAnalyticsManager analyticsManager = Locator.from(getApplication()).locate(NotificationAnalyticsManager.class);
        executeCommand2(new NotificationAnalyticsCommand(analyticsManager));
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    /**
     * Reads the PIN feature for that login on a profile built from account manager data, so it
     * works for accounts other than the active one.
     */
    public boolean isProfileLocked(String login) {
        return isFeatureEnabledFor(login, MailFeature.PIN, getApplication());
    }

    /**
     * Subclasses get the synchronous selector here; the transport-change selector has its own
     * getter.
     */
    protected ExecutorSelector getExecutorSelector() {
        return synchronousSelector;
    }

    /**
     * check throws before anything changes, so a profile that fails the auth check never reaches
     * setProfileHidden.
     */
    public void authorizeProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException {
        AuthAccess access = new AuthAccess(getApplication(), new BaseMailboxContext(profile));
        access.check();
        notifyProfileChanged(profile);
    }

    @NotNull
    public BaseMailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public void setUsedDomains(Set<String> usedDomains) {
        this.usedDomains = usedDomains;
    }

    /**
     * Subtracts this account's stored unread count from the total over all accounts not marked
     * deleted. Example: total 10, this account 4 gives 6, so true; total 4, this account 4 gives
     * 0, so false.
     */
    @Override
    public boolean isFolderSynced(String login) {
        int noSyncedCount = getTotalUnreadCount() - getUnreadCountForFolder(login);
        return noSyncedCount > 0;
    }

    public DoubledObjectCache getDoubledObjectCache() {
        return doubledObjectCache;
    }

    public void setAdReloadListener(ReloadAdOnFolderChangedListener listener) {
        this.adReloadListener = listener;
    }

    public PushFilterEditor createPushFilterEditor() {
        return new PushFilterEditor(getApplication(), this);
    }

    public BannerContentEditor getBannerContentEditor() {
        return new BannerContentEditor(this);
    }

    /**
     * The ads manager the read email banners track their views and clicks through.
     */
    public ru.pelraro.logic.content.AdsManager getReadEmailBannerSource() {
        return getAdsManager();
    }

    /**
     * Writes the count as a decimal string, the form getTotalUnreadCount and
     * getUnreadCountForFolder parse back. Each account with that name is updated and gets a change
     * notice posted. An unknown name changes nothing.
     */
    public void setUnreadCount(final Context context, final String account, int count) {
        AccountManagerWrapper am = Authenticator.getAccountManager(context.getApplicationContext());
        for (Account acc : am.getAccountsByType("com.my.mail")) {
            if (acc.name.equals(account)) {
                am.setUserData(acc, "unread_count", String.valueOf(count));
                notifyAccountChanged(acc);
            }
        }
    }

    @Override
    public MailEntityRepositoryFactory getMailEntityRepositoryFactory() {
        return entityRepositoryFactory;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getLastCommandStatus() {
        Command command = new PushTokenCheckCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        observableContent.release(observer);
    }

    /**
     * Needs an active profile. The current folder id is passed through
     * FolderGrantsManager.getFolderIdOrDefault with 950L before the lookup. When the folder is not
     * cached, Integer.MAX_VALUE is returned.
     */
    public int getFolderIndex() {
        String activeLogin = getCurrentContext().getProfile().getLogin();
        long folderId = getCurrentFolderId();
        long folderIdOrInbox = FolderGrantsManager.getFolderIdOrDefault(folderId, 950L);
        MailBoxFolder folder = getMailCache().getFolderCache().findFolder(folderIdOrInbox, activeLogin);
        if (folder != null) {
            return folder.getIndex();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * WebViewUtil runs the callable that sets the active profile's session globally. Any throwable
     * is logged as a warning and not rethrown. An active profile is needed.
     */
    public void activateWebView() {
        WebViewUtil.from(getApplication())
                .call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        mailboxContext.getProfile().setActiveSessionGlobally(application);
                        return null;
                    }
                })
                .onError(new ru.pelraro.utils.safeutils.Handler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable parameter) {
                        log.w("Unable to initialize webview");
                        return null;
                    }
                }).execute();
    }

    @Override
    public ObservableFuture<?> scheduleFolderSync(Set<PushFolderSyncWorker.SyncEntry> entries) {
        return new PushFolderSyncWorker.PushSyncCommand(getApplication(), entries)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public void cacheMessageIds(List<String> msgIds) {
        // Only the prefetcher listener is told; the caches are not changed here.
        prefetcherStateListener.onMessagesLoaded(msgIds);
    }

    @Override
    public boolean isAccountBlocked(String login) {
        return !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManager(getApplication()));
    }

    public boolean hasSmsAccount(Context appContext) {
        // Stops at the first account whose stored type is SMS; accounts with no type never match.
        AccountManagerWrapper am = Authenticator.getAccountManager(appContext.getApplicationContext());
        Account[] accounts = am.getAccountsByType("com.my.mail");
        for (Account account : accounts) {
            String accountType = am.getUserData(account, "type");
            if (Authenticator.Type.SMS.toString().equals(accountType)) {
                return true;
            }
        }
        return false;
    }

    <D extends Dao<T, ?>, T> D getDao(Class<T> cls) {
        // The DAO comes from the ORMLite helper of the content provider's database. A SQLException
        // is rethrown as IllegalStateException, so callers handle no checked exception.
        try {
            return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content").getDao(cls);
        } catch (SQLException ex) {
            throw new IllegalStateException("Invalid application context reference", ex);
        }
    }

    /**
     * Same as {@link #logConsentDialogShown}: run on start of a screen.
     */
    public void checkPendingDialogs(String from, FragmentManager fragmentManager) {
        logConsentDialogShown(from, fragmentManager);
    }

    /**
     * Logs the shown event only when all five hold: the strategy is need_to_show, a network is
     * available, a last sync date exists, no fragment tagged privacy_agreement_changed is
     * attached, and the consent manager needs acceptance. Nothing is shown here; only analytics is
     * told.
     */
    public void logConsentDialogShown(String from, FragmentManager fragmentManager) {
        Application application = getApplication();
        Configuration.AdConfig.ConsentManager consentManagerConfig =
                ConfigurationRepository.from(application).getConfiguration().getAdConfig().getConsentManager();
        CommonDataManager dataManager = CommonDataManager.getInstance(getApplication());
        Date lastSyncDate = dataManager.getLastSyncDate();
        if (consentManagerConfig.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show
                && NetworkUtils.isNetworkAvailable(application)
                && lastSyncDate != null
                && fragmentManager.findFragmentByTag("privacy_agreement_changed") == null
                && ConsentManagerDependencies.from(application).needsAcceptance(application)) {
            MailAppDependencies.analytics(application).onConsentDialogShown(from);
        }
    }

    protected void stopImageLoader() {
        // Stops the image loader found through the Locator; called before a transport change
        // applies.
        log.d("Stopping image loader");
        Locator.from(getApplication()).locate(ImageLoaderRepository.class).stop();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle bundle) {
        SyncSystemContactsCommand cmd = new SyncSystemContactsCommand(getApplication(), bundle);
        return cmd.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /** Same as {@link #getFoldersRepository()}. */
    public FoldersRepository getFolderRepository() {
        return getFoldersRepository();
    }

    public void setFolderIdForCache(long folderId) {
        // Only the prefetcher learns the folder; mailboxContext keeps its folder id and the caches
        // are left as they are.
        prefetcherStateListener.onFolderSelected(folderId);
    }

    @Override
    public LoadItemsUseCase<String> createStringItemsUseCase(UseCaseAccessor accessor, String searchValue, boolean needAnimate) {
        // Uses the string container repository with the live-update flag false and the empty-state
        // pulse off, and passes no data manager as the last argument, unlike loadCommonMails.
        return new LoadItemsUseCase<>(accessor, observableContent, 60, searchValue, false,
                entityRepositoryFactory.getStringContainerRepository(), false, needAnimate, getImapActivationStateProvider());
    }

    /**
     * True as soon as one profile is both of OAUTH type and has folders in the folder cache.
     */
    public boolean hasOauthAccountInCache() {
        for (MailboxProfile mailboxProfile : getMailboxProfiles()) {
            if (isOauthAccount(mailboxProfile) && isAccountCached(mailboxProfile.getLogin())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The command group runs through the arbiter. onInitialized runs on the main thread only when
     * it succeeds. The returned future is stored in initFuture and reused by observeInit and
     * isInitializedSuccesfully.
     */
    ObservableFuture<Object> startInit() {
        final RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
        final Command<Void, Object> initCommand = createInitCommand();
        return initCommand.execute(arbiter).observe(Schedulers.mainThread(), new SuccessObserver<Object>() {
            @Override
            public void onDone(Object result) {
                onInitialized(initCommand);
            }
        });
    }

    @Override
    public void logoutCurrentUser() throws AuthAccess.AuthAccessException {
        accessChecker.checkAuth();
    }

    public boolean isAllAccountsInManager() {
        return allAccountsInManager;
    }

    @Override
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage message) {
        Command command = new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplication(), message);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Runs the command without a completion callback and returns the future for callers who want
     * the result.
     */
    protected <P, T> ObservableFuture<T> executeCommand2(Command<P, T> command) {
        return executeCommandWithCallback(command, null);
    }

    /**
     * The letters of the folder from the cache, refreshed from the server as the list opens; the
     * inbox lists its meta-thread rows while the account's meta threads are on (the folder lists
     * allow them always, ItemsListParamsFactory).
     */
    @Override
    public LoadItemsUseCase<Long> loadCommonMails(UseCaseAccessor accessor, Long folderId, boolean isMetaThreadAllowed,
                                                  boolean isPulseOnEmptyStateEnabled, boolean useAnimatedEmptyStates) {
        return new LoadItemsUseCase<>(accessor, observableContent, 60, folderId, true,
                entityRepositoryFactory.getFolderRepository(), isPulseOnEmptyStateEnabled, useAnimatedEmptyStates, getImapActivationStateProvider(), this);
    }

    @Override
    public LoadItemsUseCase<Long> createMessageIdsUseCase(UseCaseAccessor accessor, Long folderId,
                                                          boolean isUpdatedToMainThread,
                                                          boolean isPulseOnEmptyStateEnabled,
                                                          boolean needAnimate) {
        // With alternative loading on, the alternative folder repository is used and the
        // live-update flag and empty-state pulse are both forced off, whatever the caller passed.
        if (isFeatureEnabled(MailFeature.ALTERNATIVE_LOADING)) {
            return new LoadItemsUseCase<>(accessor, observableContent, 60, folderId, false,
                    entityRepositoryFactory.getAlternativeFolderRepository(), false, needAnimate, getImapActivationStateProvider());
        }
        return new LoadItemsUseCase<>(accessor, observableContent, 60, folderId, isUpdatedToMainThread,
                entityRepositoryFactory.getFolderRepository(), isPulseOnEmptyStateEnabled, needAnimate, getImapActivationStateProvider());
    }

    @Override
    public void adaptAttachments(ContentResolver cr, List<String> attachPathList, final AdaptAttachmentsCallback callback) {
        // Completion arrives on the main thread. The command's result is copied into a new list
        // before it is handed to the callback.
        AdaptAttachmentsCommand cmd = new AdaptAttachmentsCommand(cr, attachPathList);
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                AdaptAttachmentsCommand cmd = (AdaptAttachmentsCommand) command;
                final ArrayList<MailAttacheEntry> list = new ArrayList<>(cmd.getResult());
                callback.onAttachmentsAdapted(list);
            }
        });
    }

    @Override
    public void registerProfileObserver(MailboxProfileResourceObserver mailboxProfileResourceObserver) {
        registerObserver(mailboxProfileResourceObserver);
    }

    @Override
    public void notifyProfileChanged(final MailboxProfile profile) {
        // Every profile change from outside goes through setProfileHidden with isNewAccount set to
        // false.
        setProfileHidden(profile, false);
    }

    /**
     * Adds a main-thread completion observer to the command's future. The callback receives the
     * command itself, so callers read getResult from it. A null callback is allowed. Returns the
     * future that observe gives back.
     */
    public <P, T> ObservableFuture<T> executeCommandWithCallback(final Command<P, T> command,
                                                                 final OnCommandCompleted onComplete) {
        ObservableFuture<T> future = command.execute(requestArbiter);
        return future.observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                if (onComplete != null) {
                    onComplete.onCommandCompleted(command);
                }
            }
        });
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush orderPush) {
        return new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplication(), orderPush)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void setMailboxVisibility(String address, boolean invisiblity,
                                     final Callback<OnCompleteListener> callback) {
        // The mute-notification plate is marked closed before the command starts, so it stays
        // closed even if the command fails. The callback must be non-null, since it is called
        // without a check.
        new PlateStatePreference(getApplication(), "mute_notification_plate_id").markClosed();
        executeCommandWithCallback(
                    new ChangeLocalNotificationFilterDbCmd(application,
                            new ChangeLocalNotificationFilterDbCmd.Params(getAuthToken(), address, invisiblity)),
                    new OnCommandCompleted() {
                        @Override
                        public void onCommandCompleted(Command command) {
                            callback.handle(new Call<OnCompleteListener>() {
                                @Override
                                public void call(OnCompleteListener onCompleteListener) {
                                    onCompleteListener.onCompleted();
                                }
                            });
                        }
                    });
    }

    @NonNull
    @Override
    public String getCurrentAccountName() {
        MailboxProfile account = getCurrentContext().getProfile();
        return account != null ? account.getTheme() : "";
    }

    /**
     * Empties both caches and stops the prefetcher listener. Profile and folder id in
     * mailboxContext stay as they are.
     */
    public void clearAllCaches() {
        mailCache.clearAll();
        doubledObjectCache.clearAll();
        prefetcherStateListener.stop();
    }

    public boolean isFolderCached(long id) {
        // Virtual folder ids count as cached without a lookup, so checkFolderCache never moves
        // away from them.
        return VirtualFoldersContainer.isVirtualId(id) || mailCache.getFolderCache().getFolderById(id) != null;
    }

    /**
     * The per-command callback and the final completion both run on the main thread. onComplete
     * receives the group command once, after the group finishes, and may be null.
     */
    public void executeCommandGroup(final SimultaneousCommandGroup command,
                                    final OnCommandCompleted onComplete,
                                    final SingleCommandCallback callback) {
        Scheduler scheduler = Schedulers.mainThread();
        command.setSingleCommandCallback(scheduler, callback);
        ObservableFuture<Map<Command<?, ?>, Object>> future =
                command.execute(Locator.locate(getApplication(), RequestArbiter.class));
        future.observe(scheduler, new CompleteObserver<Map<Command<?, ?>, Object>>() {
            @Override
            public void onComplete() {
                if (onComplete != null) {
                    onComplete.onCommandCompleted(command);
                }
            }
        });
    }

    /** Same as {@link #isFeatureEnabled}. */
    public <P> boolean isFeatureAvailable(MailFeature<P> feature, P ...params) {
        return isFeatureEnabled(feature, params);
    }

    /**
     * Without a profile or with an empty login, an assertion failure is reported and false is
     * returned; otherwise the feature is checked on the current context.
     */
    @Override
    public <P> boolean isFeatureEnabled(MailFeature<P> feature, P ...params) {
        MailboxContext context = getCurrentContext();
        if (context.getProfile() == null || TextUtils.isEmpty(context.getProfile().getLogin())) {
            logEmptyLogin("");
            return false;
        }
        return checkFeature(context, feature, params);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeCommandStatus() {
        return new StorageAnalyticsCommandV3(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Looks in the UI cache, then the doubled cache. When both miss, it starts an account load and
     * returns null this time, so a later call may find the profile.
     */
    @Override
    public MailboxProfile findProfileByLogin(@NotNull String login) {
        MailboxProfile profile = getMailCache().getProfileCache().get(login);
        if (profile == null) {
            profile = getDoubledObjectCache().get(MailboxProfile.class, login);
        }
        if (profile == null) {
            executeCommand2(new LoadAccountsInMailCacheCmd(application));
        }
        return profile;
    }

    @Nullable
    @Override
    public String getAuthToken() {
        // Returns the login of the active profile, or null without one.
        MailboxProfile account = getCurrentContext().getProfile();
        return account != null ? account.getLogin() : null;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkInstalledPackages(
            List<Configuration.PackageCheckerItem> configItems) {
        return new CheckInstalledPackagesCommand(getApplication(), configItems)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeAccountStatus() {
        return new PollLocalPushesCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeMailboxStatus() {
        return new SendRadarLogsWorker.UploadRadarEventsJobCmd(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor, MailboxSearch search,
                                                               boolean isLocalSearch, boolean needAnimate) {
        // Local search uses SearchMessagesUseCase with 100 in place of 60; server search uses the
        // plain LoadItemsUseCase. Both read the search repository.
        if (isLocalSearch) {
            return new SearchMessagesUseCase(accessor, observableContent, 100, search, false,
                    entityRepositoryFactory.getSearchRepository(), needAnimate, getImapActivationStateProvider(), this);
        } else {
            return new LoadItemsUseCase<>(accessor, observableContent, 60, search, false,
                    entityRepositoryFactory.getSearchRepository(), false, needAnimate, getImapActivationStateProvider(), this);
        }
    }

    public boolean isSmsAccount(MailboxProfile mailboxProfile) {
        // Reads the account's stored type; a missing type never matches SMS.
        String type = Authenticator.getAccountManager(getApplication()).getUserData(new Account(mailboxProfile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.SMS.toString().equals(type);
    }

    /**
     * The accounts signed in; same as {@link #getMailboxProfiles()}.
     */
    public List<MailboxProfile> getAccounts() {
        return getMailboxProfiles();
    }

    /**
     * Threads were turned on or off for the account: its observers reload what they show.
     */
    public void onThreadsStateChanged(String login) {
        notifyResourceChangedAsync(MailboxProfile.getContentUri(login));
    }

    /**
     * Falls back to the doubled cache, adding its profiles to the list the profile cache returned.
     * If both are empty, it starts an account load and returns the empty list, so the first call
     * after startup can come back empty.
     */
    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        List<MailboxProfile> result = getMailCache().getProfileCache().getProfiles();
        if (result.size() == 0) {
            result.addAll(getDoubledObjectCache().getAll(MailboxProfile.class));
        }
        if (result.size() == 0) {
            executeCommand2(new LoadAccountsInMailCacheCmd(application));
        }
        return result;
    }

    @Override
    public void loadAddresses(String addressQuery, final Callback<LoadAddressesListener> callback) {
        // The completion handler runs on the main thread and first hands the plain list to the
        // listener, then the list with mute state.
        LoadAddressViewModelsCmd cmd = new LoadAddressViewModelsCmd(new LoadAddressViewModelsCmd.Params(addressQuery));
        executeCommandWithCallback(cmd, command -> onAddressesLoaded(callback, command));
    }

    /**
     * A granted folder gives true unless FolderGrantsManager marks it as a granted archive. Any
     * other folder gives true when it is not cached or its isArchive flag is false.
     */
    public boolean isFolderArchived(long folderId) {
        boolean isGrantedFolder = FolderGrantsManager.isGrantedFolder(folderId);
        if (isGrantedFolder) {
            return !FolderGrantsManager.isGrantedArchive(folderId);
        }
        MailBoxFolder folder = getMailCache().getFolderCache().getFolderById(folderId);
        log.i("Is not archive: " + (folder == null || !folder.isArchive()));
        return folder == null || !folder.isArchive();
    }

    @Override
    public void checkPinState() throws PinAccess.PinAccessException {
        getAccessChecker().checkPin();
    }

    /**
     * Throws while the mailbox cannot be used: the data manager is not ready, or the PIN is to be
     * entered.
     */
    public void checkAccessibility() throws AccessibilityException {
        getAccessChecker().checkDataManagerReady().checkPin();
    }

    @Override
    public void clearData() {
        // Iterates over a copy, so logoutProfile can change the profile list without disturbing
        // the loop.
        for (MailboxProfile profile : new ArrayList<>(getMailboxProfiles())) {
            logoutProfile(profile, null);
        }
    }

    @Override
    public SessionHolder getSessionHolder() {
        // Each call returns a holder whose action resets the PIN validation, so the next access
        // asks for the PIN again.
        return () -> Locator.from(getApplication()).locate(PinValidationService.class).resetValidation();
    }

    @Override
    public void checkPermissions(Permission ...permissions) throws PermissionAccess.PermissionException {
        getAccessChecker().checkPermissions(permissions);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getCommandQueueStatus() {
        return new ShrinkCommand(getApplication()).execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Virtual folders give 0 without loading anything. getFolders can throw and can start a
     * reload. Unlike countUnread, the folder itself is left out and collector folders count.
     * Example: inbox 4, work 2, spam 7, asked for inbox, gives 2.
     */
    @Override
    public int getUnreadCount(AccessCallBackHolder holder, long folderId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        if (VirtualFoldersContainer.isVirtualId(folderId)) {
            return 0;
        }
        List<MailBoxFolder> folders = getFolders(holder);
        if (folders.isEmpty()) {
            return 0;
        }
        int unreadCount = 0;
        for (MailBoxFolder folder : folders) {
            if (folder.getId() != folderId
                    && !ContextualMailBoxFolder.isTrash(folder)
                    && !ContextualMailBoxFolder.isSpam(folder)
                    && !ContextualMailBoxFolder.isAllMail(folder)
                    && !ContextualMailBoxFolder.isArchiveFolder(folder)) {
                unreadCount += folder.getUnreadMessagesCount();
            }
        }
        return unreadCount;
    }

    @Override
    public void addContextChangeListener(ContextChangedListener contextChangedListener) {
        contextChangedListeners.add(contextChangedListener);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeSyncStatus() {
        return new SendAllPongRequestWorker.SendPongRequestCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public Set<String> getAccountNames() {
        // Returns the used-domains set filled during initialization; null before LoadDomainsList
        // has run.
        return usedDomains;
    }

    /**
     * Looks up each folder and lets the access checker validate it; the first folder that fails
     * throws and stops the loop.
     */
    @Override
    public void markThreadsRead(AccessCallBackHolder holder, long ... ids) throws FolderAccess.FolderAccessException {
        for (long id : ids) {
            MailBoxFolder folder = getFolder(holder, id);
            getAccessChecker().checkFolder(folder);
        }
    }

    @NotNull
    @Override
    public MailboxContext getAccountContext(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Builds a separate context and checker for that login, checking readiness, then PIN, then
        // auth. The profile can be null when neither cache holds it, in which case
        // findProfileByLogin has started a load.
        BaseMailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
        new MailboxAccessChecker(getApplication(), context, this).checkDataManagerReady().checkPin().checkAuth();
        return context;
    }

    @Override
    public void unregisterProfileObserver(MailboxProfileResourceObserver mailboxProfileResourceObserver) {
        unregisterObserver(mailboxProfileResourceObserver);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent) {
        Command command = new StartServiceWorker.StartServiceCommand(getApplication(), intent);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @NotNull
    @Override
    public MailboxContext getCurrentContext() {
        // Returns the result of toMailboxContext on the shared context, not the field itself.
        return mailboxContext.toMailboxContext();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeLoginStatus(String uid) {
        // The uid is used both as the pong URL and, parsed as a URI, for the ping-pong host
        // provider.
        SendPongCmd.PongCommandParams params =
                new SendPongCmd.PongCommandParams(new PongUrl(uid));
        return new SendPongCmd(getApplication(), params,
                new PingPongHostProvider(getApplication(), Uri.parse(uid)))
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public boolean isCurrentAccount(String login) {
        // Answers from CurrentAccountUtils, where setCurrentAccount records the login.
        return CurrentAccountUtils.isCurrentAccount(application, login);
    }

    @Override
    public ObservableFuture<Result<Unit, Unit>> observeLogoutResult() {
        return new BackupSystemContactsCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * An empty login reports an assertion failure and gives false. Otherwise the profile is
     * rebuilt from account manager data on each call.
     */
    @Override
    public <P> boolean isFeatureEnabledFor(String login, MailFeature<P> feature, P... params) {
        if (TextUtils.isEmpty(login)) {
            logEmptyLogin(login);
            return false;
        }
        return checkFeature(new BaseMailboxContext(createProfileFromLogin(login)), feature, params);
    }

    /**
     * UnreadMessagesLogger reports even for a null profile. The entrance counter, clicker token
     * and portal refresh run only for a non-null profile. Account analytics are logged last.
     */
    public void onProfileChanged(MailboxProfile profile) {
        new UnreadMessagesLogger(this, 0, profile)
                .report();
        if (profile != null) {
            String login = profile.getLogin();
            UserEntranceCounter.from(getApplication()).increment(login);
            updateClickerToken(profile);
            updatePortalManager(profile);
        }
        logAccountAnalytics(profile);
    }

    /**
     * Compares references first: passing the same object does nothing, not even shortcut updates.
     * The branches then cover removal, a login change, a transport change, an equal profile, and a
     * different object for the same login that is not equal, treated as a password change. Every
     * branch is followed by a shortcut refresh.
     */
    @Override
    public void setProfileHidden(final MailboxProfile profile, boolean isNewAccount) {
        MailboxProfile currentProfile = mailboxContext.getProfile();
        log.d(String.format("Setting account %s. Current is %s", profile, currentProfile));
        if (currentProfile != profile) {
            if (isProfileRemoved(currentProfile, profile)) {
                log.w("profile is null. Clear cache and unregister all observers");
                doubledObjectCache.reset();
                // The flag makes notifyResourceInvalidated report the invalidations raised while
                // clearing as clean-ups; it is reset right after.
                cacheClearing = true;
                mailCache.clearAll();
                cacheClearing = false;
                // Observers are removed only after the clean-up notices have gone out, so they
                // still receive them.
                unregisterAll();
                log.d("change account to null");
                mailboxContext.setProfile(null);
                prefetcherStateListener.stop();
                updateShortcuts();
            } else if (isProfileChanged(currentProfile, profile)) {
                log.d("change account to " + profile.getLogin());
                // The current account is saved before applyProfile, so isActiveAccount checks
                // during the profile change already see the new login.
                setCurrentAccount(profile.getLogin());
                onProfileChanged(profile);
                applyProfile(profile);
                trimCache();
                // Runs after trimCache and compares the new profile with its stored transport,
                // switching when they differ.
                switchTransportIfNeeded(profile);
                activateWebView();
            } else if (profile.getTransportType() != currentProfile.getTransportType()) {
                log.d("change transport to " + profile.getTransportType());
                applyProfile(profile);
                // The old transport of the current profile is passed as the fallback, which the
                // listener reapplies if cleanup fails.
                switchTransport(profile, currentProfile.getTransportType());
                if (profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
                    // Switching to IMAP resets the activation state provider.
                    getImapActivationStateProvider().reset();
                }
            } else if (currentProfile.equals(profile)) {
                log.d("change account to the same one");
            } else {
                log.d("changed password for account " + profile.getLogin());
                // Same login with different data: the context is reset and the WebView session set
                // again, without touching caches.
                mailboxContext.reset();
                activateWebView();
            }
            
            updateShortcutsProtected();
            // Runs after every branch, the removal branch included.
            executeCommand2(new UpdateMailToMyselfShortcut(getApplication()));
        }
    }

    /**
     * The mailbox context of the signed-in account.
     */
    public MailboxContext getActiveSession() {
        return getMailboxContext();
    }

    @Override
    public void cancelAccountCommands(String theme) {
        mailboxContext.setTheme(theme);
    }

    /**
     * Renames the folder on the server to its new name and reloads its mails; openFolder runs
     * that update.
     */
    public void renameFolder(AccessCallBackHolder holder, MailBoxFolder folder, Callback<ChangeFolderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        openFolder(holder, folder, callback);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public void syncFolder(final long folderId) {
        LoadMailsParams params = new LoadMailsParams<>(getCurrentContext(), this, Long.valueOf(folderId),
                0, 10, 1L, true, false, false);
        SyncCommandBuilder builder = SyncCommandBuilder.create(getApplication());
        // Alternative loading off builds the regular sync, on builds the alternative sync; both
        // take the same parameters and run through the arbiter with no callback.
        Command cmd = isFeatureDisabled() ? builder.buildRegularSync(params) : builder.buildAlternativeSync(params);
        executeCommand2(cmd);
    }

    @NotNull
    protected Command<Void, Object> createInitCommand() {
        // RefreshAccounts receives the profiles in the profile cache at this moment, that is the
        // ones loadProfiles put there, since startInit runs after it.
        return new InitDataManager(this, doubledObjectCache, new RefreshAccounts(application, mailCache.getProfileCache().getProfiles()));
    }

    protected void updateShortcutsProtected() {
        // Refreshes the shortcuts; updateShortcuts clears them instead.
        Locator.from(getApplication()).locate(ShortcutUpdater.class).update();
    }

    public boolean isNotificationFilterEnabled() {
        return ConfigurationRepository.from(application).getConfiguration().isNotificationFilterEnabled();
    }
    
    @Override
    public void changeFolder(long folder) {
        // The ad listener hears only of real changes: same folder, no active account or no profile
        // give false and no notice.
        if (setFolderId(folder)) {
            notifyAdReloadListener();
        }
    }

    /** Same as {@link #changeFolder}. */
    public void setCurrentFolder(long folder) {
        changeFolder(folder);
    }

    /** Same as {@link #changeFolder}. */
    public void selectFolder(long folder) {
        changeFolder(folder);
    }

    /**
     * volatile because onThreadOpened and getOpenedThreadId may run on different threads.
     */
    @Nullable
    private volatile String openedThreadId;

    /**
     * The thread screen opened the thread with this id.
     */
    public void onThreadOpened(String mailThreadId) {
        log.d("Thread opened: " + mailThreadId);
        openedThreadId = mailThreadId;
    }

    /**
     * The id of the thread last opened, or null.
     */
    @Nullable
    public String getOpenedThreadId() {
        return openedThreadId;
    }

    @Override
    public boolean isLoggedInAccount(@NonNull String login) {
        MailboxProfile mailboxProfile = new MailboxProfile(login);
        return ThreadPreferenceActivity.isThreadsEnabled(getApplication(), mailboxProfile);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> submitBundleCommand(Bundle bundle) {
        return new OfflineSyncCommand(getApplication(), bundle)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Called from the constructor before most fields are set, so an override must not rely on
     * fields of this class or a subclass being assigned yet.
     */
    PrefetcherStateListener createPrefetcherListener() {
        return new PrefetcherStateListener(this);
    }

    @Keep
    boolean noActiveRequestsInArbitor() {
        return !requestArbiter.hasActiveRequests();
    }

    @Override
    public void notifyResourceInvalidated(Uri... notifiedUris)
    {
        // While setProfileHidden clears the cache for a removed profile, invalidations go out as
        // clean-ups instead.
        if (cacheClearing) {
            notifyCleanedUp(notifiedUris);
        } else {
            super.notifyResourceInvalidated(notifiedUris);
        }
    }

    /**
     * When a profile is set and its folder id is neither virtual nor cached, it switches to
     * findDefaultFolder's choice through changeFolder. That may trim caches and notify the ad
     * listener.
     */
    public void checkFolderCache() {
        BaseMailboxContext context = mailboxContext;
        if (context.getProfile() != null && !isFolderCached(context.getFolderId())) {
            MailBoxFolder folder = findDefaultFolder(application);
            log.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)",
                    mailboxContext.getFolderId(), folder.getName(), folder.getId()));
            changeFolder(folder.getId());
        }
    }

    /**
     * The prefetcher is stopped before the profile changes and restarted after the notices, so it
     * never works on a half-changed context. checkFolderCache runs before observers are told, so
     * they see a folder id that exists in the cache.
     */
    protected void applyProfile(MailboxProfile profile) {
        prefetcherStateListener.stop();
        mailboxContext.setProfile(profile);
        checkFolderCache();
        notifyResourceChanged(MailboxProfile.getContentUri(profile.getLogin()));
        notifyContextChanged();
        notifyAdReloadListener();
        prefetcherStateListener.start();
    }

    @Override
    public void onBackground(Activity activity) {
        syncOnBackground();
    }
    
    @Override
    public void onForeground(Activity activity) {
        syncPortalAppsPushSettings();
    }

    @Override
    public void updateCallerIdentification(@NonNull CallerIdentification callerIdentification) {
        executeCommand2(new AppStartStatisticSendCommand(application, callerIdentification));
    }

    /**
     * An empty login is reported as an assertion failure but not stopped here. The Account
     * constructor then throws IllegalArgumentException for an empty or null name, so callers such
     * as isFeatureEnabledFor check the login first.
     */
    public MailboxProfile createProfileFromLogin(String login) {
        if (TextUtils.isEmpty(login)) {
            logEmptyLogin(login);
        }
        Account requestAccount = new Account(login, "com.my.mail");
        return profileFromAccount(Authenticator.getAccountManager(application), requestAccount);
    }

    /**
     * Runs the command through the arbiter and pairs the future with the command, so the caller
     * can read both.
     */
    @Override
    public <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command) {
        ObservableFuture<T> f = command.execute(requestArbiter);
        return new CommandFutureResult<>(f, command);
    }

    /**
     * Once initialized, the runnable runs at once on the caller's thread. Before that it is queued
     * once, with duplicates found by identity, and held weakly. The caller must keep its own
     * reference, or the runnable may be collected and never run.
     */
    @Override
    public void runOnDataThread(Runnable runnable) {
        if (initialized) {
            runnable.run();
        } else {
            for (WeakReference ref : pendingCallbacks) {
                if (ref.get() == runnable) {
                    return;
                }
            }
            pendingCallbacks.add(new WeakReference<>(runnable));
        }
    }

    @Override
    public MailMessage getMailMessage(String account, String mailId) {
        // Reads only the message cache; a message not cached gives whatever findMessage returns
        // for a miss, with no load started.
        return getMailCache().getMessageCache().findMessage(account, mailId);
    }

    @Override
    @NotNull
    public LoadFoldersUseCase loadFolders(@NotNull AccessCallBackHolder holder, boolean needSubFolders, @Nullable String selectedFolderId) {
        // The accessor keeps the callback holder, so the use case can reach it for access checks.
        UseCaseAccessor accessor = createUseCaseAccessor(holder);
        return new LoadFoldersUseCase(this, observableContent, accessor, needSubFolders, selectedFolderId);
    }

    @Override
    public LoadRepresentationUseCase createRepresentationUseCase(AccessCallBackHolder holder, long folder, String idMail) {
        UseCaseAccessor accessor = createUseCaseAccessor(holder);
        return new LoadRepresentationUseCase(this, observableContent, accessor, folder, idMail);
    }

    @Override
    public void saveBitmap(@NonNull Bitmap srcBitmap, @NonNull Uri dstUri,
                                 @NonNull String attachName) {
        SaveImageCommand.Params params = new SaveImageCommand.Params(srcBitmap, dstUri, attachName);
        // Runs the save through the arbiter with the app's content resolver and no callback.
        executeCommand2(new SaveImageCommand(getApplication().getContentResolver(), params));
    }

    protected MailboxAccessChecker getAccessChecker() {
        return accessChecker;
    }

    public void cacheMessageContent(MailMessageContent mailMessageContent) {
        // A null content is ignored rather than passed to the prefetcher.
        if(mailMessageContent != null) {
            prefetcherStateListener.onMessageContentLoaded(mailMessageContent);
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getAppStatusFuture() {
        return new SyncCancelledTransactionsWorker
                .CancelAllTransactionsCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Needs a profile in the given context. Only the prefetcher of that profile's account gets the
     * new context.
     */
    void notifyPrefetcher(final MailboxContext context) {
        Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
        PrefetcherManager manager = Locator.from(application).locate(PrefetcherManager.class);
        manager.changeState(account, new PrefetcherManager.ChangeStateEvent() {
            @Override
            public void apply(Prefetcher prefetcher) {
                prefetcher.setMailboxContext(context);
            }
        });
    }

    /**
     * The first and last name of the account joined by a space, as {@link #getDefaultSender}.
     */
    public String getAccountFullName(String login) {
        return getDefaultSender(login);
    }

    /**
     * Joins the stored first and last name with a space and skips empty parts. Example: first "A",
     * last "B" gives "A B"; first "A" alone gives "A"; neither gives "".
     */
    @Override
    public String getDefaultSender(String currentAccount) {
        AccountManagerWrapper am = Authenticator.getAccountManager(getApplication());
        Account acc = new Account(currentAccount, "com.my.mail");
        String firstName = am.getUserData(acc, "account_key_first_name");
        String lastName = am.getUserData(acc, "account_key_last_name");
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            names.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            names.add(lastName);
        }
        return TextUtils.join(" ", names);
    }

    /**
     * Adds the stored unread count of every account not marked deleted. A missing count adds 0,
     * while non-numeric text throws NumberFormatException. Example: counts "3", missing and "2",
     * none deleted, give 5.
     */
    public int getTotalUnreadCount() {
        AccountManagerWrapper am = Authenticator.getAccountManager(getApplication());
        int unreadCount = 0;

        final Account[] accounts = am.getAccountsByType("com.my.mail");
        for (Account account : accounts) {
            String isDeleted = am.getUserData(account, "account_key_deleted");
            if (!"account_value_deleted".equals(isDeleted)) {
                String unread = am.getUserData(account, "unread_count");
                unreadCount += TextUtils.isEmpty(unread) ? 0 : Integer.parseInt(unread);
            }
        }
        return unreadCount;
    }

    public void setMailThread(String aMailThreadId) {
        // A null id is ignored; otherwise the prefetcher hears the thread was loaded.
        if (aMailThreadId != null) {
            prefetcherStateListener.onThreadLoaded(aMailThreadId);
        }
    }

    /**
     * Posting to the main handler lets callers on any thread notify observers, with the notice
     * delivered later on the main thread.
     */
    public void notifyResourceChangedAsync(final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    @Override
    public ObservableFuture<?> observeFolderStatus(String login) {
        // Builds a context for that login from a bare profile rather than reading the caches.
        return new PrefetchSmartReplyCmd(getApplication(), new BaseMailboxContext(new MailboxProfile(login)), new TimeUtils.Time())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }
    
    public MailCache getMailCache() {
        return mailCache;
    }

    /**
     * Posts the invalidation to the main thread; the cacheClearing check runs when the post runs,
     * not when it was made.
     */
    public void notifyResourceInvalidatedAsync(final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }
    
    @Override
    public long getCurrentFolderId() {
        BaseMailboxContext context = mailboxContext;
        // Returns the folder id of the shared context; the null branch gives 0.
        return context != null ? context.getFolderId() : 0;
    }

    @Override
    public int getUnreadCountForFolder(final String accountName) {
        // Reads the account's stored unread_count; a missing value gives 0 and non-numeric text
        // throws NumberFormatException.
        Account account = new Account(accountName, "com.my.mail");
        AccountManagerWrapper am = Authenticator.getAccountManager(application);
        String unread = am.getUserData(account, "unread_count");
        return TextUtils.isEmpty(unread) ? 0 : Integer.parseInt(unread);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent intent) {
        return new RemoteExecutionWorker.RemoteExecutionCommand(getApplication(), intent)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * A null folder id means the current folder. All three must hold: the notification filter is
     * on in the configuration, the folder is neither virtual nor a subscription, and
     * isFolderArchived gives true.
     */
    public boolean isNotificationAllowed(Long folderId) {
        if (folderId == null) {
            folderId = getCurrentFolderId();
        }
        boolean isListElement = isRealFolder(folderId);
        return isNotificationFilterEnabled() && isListElement && isFolderArchived(folderId);
    }

    public void observeInit(SuccessObserver<Object> observer) {
        // The observer is added to the stored init future and runs on the main thread.
        initFuture.observe(Schedulers.mainThread(), observer);
    }

    @Override
    public CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder holder) {
        return new CalculateCounterUseCase(this, observableContent, createUseCaseAccessor(holder));
    }

    protected ExecutorSelector getTransportChangeSelector() {
        return transportChangeSelector;
    }

    /**
     * True only when the id is neither virtual nor a subscription, as FolderMatcher decides.
     */
    public boolean isRealFolder(long id) {
        boolean isVirtual = FolderMatcher.isVirtual(id);
        boolean isSubscription = FolderMatcher.isSubscription(id);
        return !isVirtual && !isSubscription;
    }

    public boolean isThreadPreferenceEnabled() {
        // Reads the threads setting for the active profile.
        return ThreadPreferenceActivity.isThreadsEnabled(getApplication(), getCurrentContext().getProfile());
    }

    @Override
    public boolean isPinRequired() {
        return getCurrentContext().isEnabled(MailFeature.PIN, getApplication());
    }

    @Override
    public void removeContextChangeListener(ContextChangedListener contextChangedListener) {
        contextChangedListeners.remove(contextChangedListener);
    }

    /**
     * Blocks the calling thread until the init command group finishes. Returns true on success; an
     * execution error or interruption is logged and gives false.
     */
    public boolean isInitializedSuccesfully() {
        try {
            initFuture.getOrThrow();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to initialize", e);
        }
        return false;
    }

    /**
     * Implemented by the init commands; CommonDataManager reads isCompleted in onInitialized to
     * set allAccountsInManager.
     */
    public interface DataManagerInitializationCommand {
        boolean isCompleted();
    }

    /**
     * Decides what to do with a cache operation that is not passed on to the UI cache.
     */
    private interface RemoveHelper {
        <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> info, ObjectCache cache);
    }

    /**
     * A command group of, in order of addition: the domain list, clearing undo operations, handing
     * the doubled cache to the DAOs, the active account's folders when a login exists, and the
     * account refresh command. The account refresh command must implement
     * DataManagerInitializationCommand, since isCompleted casts it.
     */
    private static class InitDataManager extends CommandGroup implements DataManagerInitializationCommand {

        private final CommonDataManager dataManager;
        private final Command<?, ?> initCommand;
        private final Context appContext;

        public InitDataManager(CommonDataManager dataManager, DoubledObjectCache doubledObjectCache, Command<?, ?> initCommand) {
            this.dataManager = dataManager;
            this.initCommand = initCommand;
            this.appContext = dataManager.getApplication();
            addCommand(new LoadDomainsList(appContext));
            addCommand(new ClearUndoOperations(appContext));
            addCommand(new InitDoubleObjectCache(new InitDoubleObjectCache.Params(dataManager, doubledObjectCache)));
            if (dataManager.getActiveLogin() != null) {
                addCommand(new LoadFolders(appContext, dataManager.getActiveLogin()));
            }
            addCommand(initCommand);
        }

        @Override
        public boolean isCompleted() {
            return ((DataManagerInitializationCommand)initCommand).isCompleted();
        }

        @Nullable
        @Override
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
            // The result of LoadDomainsList is handed to the data manager once it is a Set; other
            // commands' results pass through untouched.
            R o = super.onExecuteCommand(command, selector);
            if (command instanceof LoadDomainsList && o instanceof Set) {
                dataManager.setUsedDomains((Set<String>) o);
            }
            return o;
        }

        /**
         * Applies the doubled object cache to the DAOs.
         */
        private static class InitDoubleObjectCache extends Command<InitDoubleObjectCache.Params, CommandStatus> {

            public InitDoubleObjectCache(Params params) {
                super(params);
            }

            /**
             * A SQLException while applying the cache gives an ERROR status instead of throwing.
             * The DAOs after the failing one keep their previous cache.
             */
            @Override
            protected CommandStatus onExecute(ExecutorSelector executorSelector) {
                try {
                    applyObjectCache();
                } catch (SQLException e) {
                    return new CommandStatus.ERROR<>();
                }
                return new CommandStatus.OK<>();
            }

            @NonNull
            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
                // Runs on the executor named DATABASE, with the other database work.
                return executorSelector.getExecutor("DATABASE");
            }

            /**
             * All eight entity DAOs share the one doubled cache, so objects loaded through any of
             * them pass through ContextualCacheHandler.
             */
            void applyObjectCache() throws SQLException {
                CommonDataManager manager = getParams().getManager();
                manager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
                manager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
                manager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
                manager.getDao(Filter.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThread.class).setObjectCache(getParams().getCache());
                manager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
                manager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
            }

            public static class Params {

                private final CommonDataManager manager;
                private final DoubledObjectCache cache;

                public Params(CommonDataManager manager, DoubledObjectCache cache) {
                    this.manager = manager;
                    this.cache = cache;
                }

                public DoubledObjectCache getCache() {
                    return cache;
                }

                public CommonDataManager getManager() {
                    return manager;
                }
            }
        }
    }
    
    /**
     * Handles the end of transport cleanup on the main thread. An ERROR result reapplies the
     * profile with the fallback transport and shows an error naming both transports. Any other
     * result lets the transport finish applying itself and tells the context listeners.
     */
    private class TransportChangeCompleteListener implements OnCommandCompleted {

        private final MailboxProfile profile;
        private final MailboxProfile.TransportType oldTransport;

        public TransportChangeCompleteListener(MailboxProfile profile, MailboxProfile.TransportType oldTransport) {
            this.profile = profile;
            this.oldTransport = oldTransport;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command.getResult() instanceof CommandStatus.ERROR) {
                // Read before applyTransport so the error message names the transport that was
                // attempted.
                MailboxProfile.TransportType transport = profile.getTransportType();
                applyTransport(profile, oldTransport);
                String message = getApplication().getString(com.my.mail.R.string.can_not_change_transport_type, transport, oldTransport);
                AppReporter.from(getApplication()).messageBuilder().text(message).error().show();
            } else {
                profile.getTransportType().onTransportApplied(getApplication(), profile);
                notifyContextChanged();
            }
        }
    }

    /**
     * Starts from copies of the message and thread-representation index holders of mailCache, each
     * wrapped to synchronize access. As an inner class it reads mailCache, so it must be built
     * after that field.
     */
    private class MyDoubledObjectCache extends DoubledObjectCache {

        public MyDoubledObjectCache(CacheHandler handler) {
            super(handler);
            setIndexHolder(MailMessage.class, new SynchronizedIndexHolder<>(
                    (IndexHolder) mailCache.getMessageCache().getIndexHolder().copy()));
            setIndexHolder(MailThreadRepresentation.class, new SynchronizedIndexHolder<>(
                    (IndexHolder) mailCache.getThreadRepresentationCache().getIndexHolder().copy()));
        }
    }
    
    /**
     * Passes cache operations to the UI cache only for active accounts; for other accounts the
     * affected objects are removed from the doubled cache instead.
     */
    private final class ContextualCacheHandler extends CacheHandler {

        /**
         * One helper per operation type, used only for accounts that are not active. An operation
         * type with no helper is dropped for such accounts.
         */
        private final Map<CacheOperation, RemoveHelper> removeHelpers = new HashMap<>();

        private ContextualCacheHandler(UpdatableIndexedObjectsCache mUiCache) {
            super(mUiCache);
            // PUT: the object is removed from the doubled cache and nothing reaches the UI cache.
            removeHelpers.put(CacheOperation.PUT, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    cache.remove(info.getEntityClass(), info.getHolder().getId());
                    return null;
                }
            });
            // REMOVE passes to the UI cache unchanged.
            removeHelpers.put(CacheOperation.REMOVE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    return info;
                }
            });
            // CHANGE_ID: the entry under the previous id leaves the doubled cache, and the UI
            // cache gets a REMOVE for the new id with no object.
            removeHelpers.put(CacheOperation.CHANGE_ID, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    cache.remove(info.getEntityClass(), info.getPreviousId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder(info.getHolder().getId(), null), info.getEntityClass());
                }
            });
            // CLEAR passes to the UI cache unchanged.
            removeHelpers.put(CacheOperation.CLEAR, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    return info;
                }
            });
            // CLEAR_ALL passes unchanged; shouldBypassCache already lets it through before helpers
            // are consulted.
            removeHelpers.put(CacheOperation.CLEAR_ALL, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    return info;
                }
            });
            // UPDATE: the object leaves the doubled cache and the UI cache gets a REMOVE for its
            // id instead of the new data.
            removeHelpers.put(CacheOperation.UPDATE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache cache) {
                    cache.remove(info.getEntityClass(), info.getHolder().getId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder(info.getHolder().getId(), null), info.getEntityClass());
                }
            });
        }

        private boolean isMailboxProfileClass(Class<?> stoClass) {
            return stoClass == MailboxProfile.class;
        }

        /**
         * These pass straight through whatever the account: clear-all, index copies, any profile
         * operation, and notification lock or unlock.
         */
        private boolean shouldBypassCache(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.CLEAR_ALL
                    || info.getOperation() == CacheOperation.INDEX_COPY
                    || isMailboxProfileClass(info.getEntityClass())
                    || isNotificationOperation(info);
        }

        private boolean isNotificationOperation(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.LOCK_NOTIFICATION || info.getOperation() == CacheOperation.UNLOCK_NOTIFICATION;
        }

        private boolean isAccountActive(String login) {
            return BaseMailboxContext.isActiveAccount(CommonDataManager.this.getApplication(), login);
        }

        /**
         * Starts from the active login. Only folders and messages carrying an object give their
         * own account name; other classes, or a holder without an object, count as the active
         * account.
         */
        private String resolveAccount(CacheOperationInfo<?, ?> info) {
            String account = getActiveLogin();
            CacheObjectHolder<?, ?> holder = info.getHolder();
            if (holder != null) {
                if (info.getEntityClass() == MailBoxFolder.class) {
                    if (holder.getObject() != null)
                        account = ((MailBoxFolder)holder.getObject()).getAccountName();
                } else if (info.getEntityClass() == MailMessage.class) {
                    if (holder.getObject() != null)
                        account = ((MailMessage)holder.getObject()).getAccountName();
                }
            }
            return account;
        }

        /**
         * msg.obj holds a batch of CacheOperationInfo. Each login is checked once per batch and
         * remembered in the map. Operations of inactive accounts that do not bypass the filter are
         * replaced by what their helper returns, or dropped. Example: a batch with a folder PUT
         * for inactive account B and one for active A drops B's entry from the doubled cache, and
         * only A's PUT reaches the UI cache.
         */
        @Override
        public void handleMessage(Message msg) {
            Map<String, Boolean> activeAccounts = new HashMap<>();
            List detached = new ArrayList();
            Iterator iterator = ((ArrayList)msg.obj).iterator();
            while (iterator.hasNext()) {
                CacheOperationInfo operation = (CacheOperationInfo)iterator.next();
                String login = resolveAccount(operation);
                if (!activeAccounts.containsKey(login))
                    activeAccounts.put(login, Boolean.valueOf(isAccountActive(login)));
                if (!(Boolean)activeAccounts.get(login) && !shouldBypassCache(operation)) {
                    CacheOperationInfo<?, ?> mainCacheInfo = null;
                    RemoveHelper helper = removeHelpers.get(operation.getOperation());
                    if (helper != null) {
                        mainCacheInfo = helper.apply(operation, CommonDataManager.this.getDoubledObjectCache());
                    }
                    if (mainCacheInfo != null) detached.add(mainCacheInfo);
                    log.w(new StringBuilder().append("message to Ui Cache is blocked need remove from original cache: ").append(operation.getEntityClass() == null ? (Object) Integer.valueOf(msg.what) : (Object) operation.getEntityClass().getSimpleName()).append(", msg: ").append(msg.what).toString());
                }
                else {
                    detached.add(operation);
                }
            }
            // The filtered batch replaces the original before the base handler applies it to the
            // UI cache.
            msg.obj = detached;
            super.handleMessage(msg);
        }

    }
}
