package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.folders.TrashFolderResolver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.personaldata.PersonalDataManagerImpl;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepositoryImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);
    /**
     * HashSet keeps each listener once, even if it is added twice. Notification order is not
     * defined.
     */
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();
    private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<>();
    private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();
    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();
    private final AccountManagerPinStorage pinStorage;
    private final PersonalDataProcessingManager personalDataProcessingManager;
    private final ReloadFoldersStrategy reloadFoldersStrategy;
    private final MetaThreadManager metaThreadManager;
    private final MailBoxFolderManager mailBoxFolderManager;
    private final AppCloudInfoProvider cloudInfoProvider;
    private final FoldersRepository foldersRepository;
    private final TrashFolderResolver trashFolderResolver;
    private final DeleteAccountRepository deleteAccountRepository;

    private final UndoController undoController = new UndoController();
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

    public DefaultDataManagerImpl(Application application, String lastActiveMailBoxLogin) {
        super(application, lastActiveMailBoxLogin);
        pinStorage = new AccountManagerPinStorage(application);
        personalDataProcessingManager = new PersonalDataManagerImpl(application, this, requestArbiter, this);
        reloadFoldersStrategy = new ReloadFoldersStrategy();
        metaThreadManager = new AppMetaThreadManager(this);
        mailBoxFolderManager = new MailBoxFolderManagerImpl(this);
        cloudInfoProvider = new AppCloudInfoProvider(application.getApplicationContext());
        foldersRepository = new FoldersRepositoryImpl(this, this, application, requestArbiter);
        trashFolderResolver = new TrashFolderResolver(getApplication());
        // The trash resolver is subscribed to folder updates here, for the whole life of this
        // manager.
        addFoldersUpdatedListener(trashFolderResolver);
        deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
    }

    private static void deliverThreadRepresentations(List list, DataManager.LoadThreadRepresentationsListener listener) {
        listener.onRepresentationsLoaded(list);
    }

    private static void deliverDbListResponse(DataManager.Callback callback, Command command) {
        // The status is checked before the cast to CommonResponse, so failed results never reach
        // the cast. The item list is captured once and handed to every callee.
        if (DatabaseCommandBase.statusOK(command.getResult())) {
            List list = ((AsyncDbHandler.CommonResponse) command.getResult()).getItems();
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener callee) {
                    deliverThreadRepresentations(list, callee);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener callee) {
                    callee.onError();
                }
            });
        }
    }

    private void deliverMoveAttachResult(DataManager.Callback callback, Command command) {
        CommandStatus result = (CommandStatus) command.getResult();
        // On success, the status data must be the moved File.
        if (NetworkCommand.statusOK(result)) {
            final File file = (File) result.getData();
            callback.handle(new Call<MoveAttachListener>() {
                @Override
                public void call(MoveAttachListener callee) {
                    callee.onAttachMoved(file);
                }
            });
        } else {
            callback.handle(new Call<MoveAttachListener>() {
                @Override
                public void call(MoveAttachListener callee) {
                    callee.onError();
                }
            });
        }
    }

    private static void notifyGooglePayResult(DataManager.GooglePayListener listener, long requestId, Command command) {
        final Object result = command.getResult();
        if (listener != null) {
            // A null listener gets nothing. A cancelled command reports neither success nor
            // failure; only a failure without cancellation calls onPaymentFailed.
            if (result instanceof Result.Success) {
                listener.onPaymentCompleted(requestId);
            } else if (!command.isCancelled()) {
                listener.onPaymentFailed(requestId);
            }
        }
    }

    private static void notifyFeeRequestResult(DataManager.FeeRequestListener listener, long requestId, Command command) {
        Object result = command.getResult();
        if (listener != null) {
            // On OK, the status data must be a PaymentCheckCommand.Result. A cancelled command
            // notifies nothing, and any other result calls onFeeAmount.
            if (result instanceof CommandStatus.OK) {
                final PaymentCheckCommand.Result data = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                listener.onFeeDetails(data.getFee(), data.getTotal(), requestId);
            } else if (!command.isCancelled()) {
                listener.onFeeAmount(requestId);
            }
        }
    }

    private static void notifyWebViewImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        listener.onImageSaved(uri);
    }

    private static void deliverUriResult(DataManager.Callback callback, Command command) {
        // On success, the status data must be the saved image Uri.
        if (NetworkCommand.statusOK(command.getResult())) {
            final Uri data = (Uri) ((CommandStatus) command.getResult()).getData();
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener callee) {
                    notifyWebViewImageSaved(data, callee);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener callee) {
                    callee.onError();
                }
            });
        }
    }

    private void notifyFilterUpdated(DataManager.Callback callback, Command command) {
        final UpdateFilterCmd cmd = (UpdateFilterCmd) command;
        final List filters = cmd.getFilters();
        if (NetworkCommand.statusOK(command.getResult())) {
            final String filterName = cmd.getFilterName();
            callback.handle(new Call<UpdateFilterListener>() {
                @Override
                public void call(UpdateFilterListener callee) {
                    callee.onFilterUpdated(filters, filterName);
                }
            });
        } else {
            // The error text is built once, here, before the callback runs. Both branches pass on
            // the filter list taken from the command.
            final String errorText = new CommandResultLogEvaluator().evaluate(command);
            callback.handle(new Call<UpdateFilterListener>() {
                @Override
                public void call(UpdateFilterListener callee) {
                    callee.onFilterUpdateFailed(filters, errorText);
                }
            });
        }
    }

    private void logoutAccount(final MailboxContext mailboxContext, final Command pendingCommand, final DataManager.LogoutLastAccountListener logoutLastAccountListener, final DataManager.LogoutAccountAsyncListener logoutAccountAsyncListener) {
        log.d("Logout begin");
        Locator.from(getApplication())
                .locate(SendMessageProgressReceiver.class)
                .updateProgress(SendMessageProgressDetachableStatus.builder()
                        .setLogin(mailboxContext.getProfile().getLogin())
                        .setNotificationType(NotificationType.LOGOUT)
                        .build());
        stopImageLoader();
        // Runs in order: the progress receiver is told about the logout, the image loader is
        // stopped, then the request arbiter is stopped. Profile cleanup waits for onArbiterReady,
        // so it only starts once the arbiter has reported ready.
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @UiThread
            @Override
            public void onArbiterReady() {
                MailboxProfile profile = mailboxContext.getProfile();
                deleteSmartLockCredential(mailboxContext);
                notifyPrefetcher(mailboxContext);
                clearProfileCaches(profile);
                log.d("remove boxQuotas keys from shared pref");
                new SharedPrefMailQuotasStorage(getApplication(), profile.getLogin()).clear();
                log.d("Switching to next account");
                // Returns the profile to switch to, or null when the removed profile was the last
                // one. Null triggers the global cleanup in clearAccountsData.
                MailboxProfile nextProfile = updateProfile(profile);
                log.d("Switched to account " + nextProfile);
                if (nextProfile == null) {
                    clearAccountsData();
                }
                if (logoutLastAccountListener != null) {
                    log.d("Notifying UI full logout");
                    // The boolean tells the UI whether another account is still signed in.
                    logoutLastAccountListener.onLogout(profile, nextProfile != null);
                } else {
                    log.d("Logout not notified. Listener: " + logoutLastAccountListener + ", nextProfile: " + nextProfile);
                }
                notifyAccountRemoved(profile);
            }

            @Override
            public void onExecutorSelected(ExecutorSelector selector) {
                log.d("Starting async part of logout");
                // The listener is told the logout is finished before the database, cache and file
                // cleanup below has run.
                if (logoutAccountAsyncListener != null) {
                    logoutAccountAsyncListener.onLogoutFinished();
                }
                final String login = mailboxContext.getProfile().getLogin();
                Command<Void, Object> command = new CommandGroup() {
                    {
                        Application application = getApplication();
                        addCommand(new DeleteProfileCommand(application, mailboxContext.getProfile()));
                        addCommand(new ClearUserProfileDataCommand(application, login));
                        addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), login));
                        addCommand(new DeleteAllPendingSyncActionDbCmd(application, login));

                        final ImageLoader loader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(login);
                        if (loader != null) {
                            addCommand(loader.createClearCacheCommand(application));
                        }

                        // Checked while the group is being built. The log and cache directories
                        // are wiped only when no profile is selected any more.
                        final boolean selectedAccountDeleted = getMailBoxProfile().getProfile() == null;
                        if (selectedAccountDeleted) {
                            DirectoryRepository repository = DirectoryRepository.from(getApplication());
                            File log = repository.getLogDirectory();
                            addCommand(new CleanLogCommand(log));
                            addCommand(new DeleteFilesCommand(Collections.singletonList(repository.getCacheDirectory())));
                        }
                        // Added after the cleanup commands, so it is queued behind them in the
                        // group.
                        if (pendingCommand != null) {
                            addCommand(pendingCommand);
                        }
                    }
                };
                ObservableFuture asyncTaskFuture = null;
                try {
                    // Blocks with no time limit until the cleanup group completes. Only the logout
                    // command that follows is bounded by the one-minute wait.
                    command.execute(selector)
                            .observe(Schedulers.immediate(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    log.d("Async part of login is complete");
                                    // With no accounts left, the counters were already cleared by
                                    // clearAccountsData, so recalculation is skipped.
                                    if (getMailboxProfiles().size() != 0) {
                                        log.d("Request arbitor not stopped: still have accounts");
                                        log.d("Recalculation widget counters after logout");
                                        AppWidgetHelper.updateCounters(getApplication(), getTotalUnreadCount());
                                    }
                                }
                            })
                            .getOrThrow();
                    asyncTaskFuture = createLogoutCommand().execute(selector);
                    // On timeout the logout future is cancelled. Any other exception is only
                    // logged, so a failed cleanup never reaches the caller.
                    asyncTaskFuture.getOrThrow(1, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    log.e("Shrink after logout timeout", e);
                    // Still null when the failure happened before the logout command was started.
                    if (asyncTaskFuture != null) {
                        asyncTaskFuture.cancel();
                    }
                } catch (Exception e) {
                    log.e("Shrink after logout exception", e);
                }
            }
        }, false);
    }

    private void deleteSmartLockCredential(MailboxContext mailboxContext) {
        String login = mailboxContext.getProfile().getLogin();
        // The credential is identified by login only, with no password, so that login's stored
        // entry can be matched.
        Credential credential = new Credential.Builder(login)
                .setPassword(null)
                .build();
        SmartLockLogoutConnectionCallback callback = new SmartLockLogoutConnectionCallback();
        GoogleApiClient client = new GoogleApiClient.Builder(getApplication())
                .addConnectionCallbacks(callback)
                .addOnConnectionFailedListener(callback)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Client and credential are handed to the callback before connect(), so they are already
        // set when a connection callback fires.
        callback.client = client;
        callback.credential = credential;
        client.connect();
    }

    private void removeAuthenticatorAccount(MailboxProfile currentProfile) {
        // This only marks the account as deleting. The account is actually removed later, in
        // removeAccount, after the caches are cleared.
        Authenticator.markAccountDeleting(Authenticator.getAccountManagerWrapper(getApplication()),
                new Account(currentProfile.getLogin(), "com.my.mail"));
    }

    private void notifyAccountRemoved(@NonNull MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    private void notifyAccountLoggedOut(@NonNull MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountDeleted(profile);
        }
    }

    private StringBuilder injectScripts(@NonNull String body, @NonNull List<String> scripts) {
        StringBuilder result = new StringBuilder(body);
        for (String script : scripts) {
            // Each script is inserted directly after the first "</head>", at the same spot every
            // time, so later scripts end up in front of earlier ones. With scripts [a, b] the
            // result reads "</head><script ...>b</script><script ...>a</script>". If the body has
            // no "</head>", nothing is inserted and the body comes back unchanged.
            int index = result.indexOf("</head>");
            if (index != -1) {
                result.insert(index + "</head>".length(), "<script type=\"text/javascript\">" + script + "</script>");
            }
        }
        return result;
    }

    private void notifyAccountChanged(@NonNull MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountUpdated(profile);
        }
    }

    private StringBuilder injectStyles(@NonNull StringBuilder builder, @NonNull List<String> styles) {
        for (String css : styles) {
            // Same insertion rule as injectScripts: styles land right after "</head>" in reverse
            // list order, and a body without "</head>" is left as it is. The given builder is
            // changed in place and the same instance is returned.
            int index = builder.indexOf("</head>");
            if (index != -1) {
                builder.insert(index + "</head>".length(), "<style>" + css + "</style>");
            }
        }
        return builder;
    }

    private void notifyFolderNotExists() {
        for (OnFolderNotExistsListener listener : folderNotExistsListeners) {
            listener.onFolderNotExists();
        }
    }

    private void applyMoveFolder(AccessCallBackHolder accessCallBackHolder, FilterParameters filter) throws FolderAccess.FolderAccessException {
        MailBoxFolder dstFolder = getMailBoxFolder(accessCallBackHolder, filter.getMoveFolderId());
        getAccessChecker().checkFolderAccess(dstFolder);
    }

    private void notifyAccountAdded(@NonNull MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    private void updateFolder(AccessCallBackHolder accessCallBackHolder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailBoxFolder folder = getMailBoxFolder(accessCallBackHolder, folderId);
        getAccessChecker().withDataManagerAccess().withPinAccess().withAuthAccess().checkFolderAccess(folder);
    }

    /**
     * Both arguments are non-null and passed unchanged to every listener.
     */
    final void notifyUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult dataResult) {
        // Every UserDataListener is notified before the general refresh notification.
        for (UserDataListener listener : userDataListeners) {
            listener.onUserDataLoaded(profile, dataResult);
        }
        notifyUserDataRefreshed();
    }

    /**
     * Called only when the last account has been logged out. It resets state shared by all
     * accounts: widget counters, push registration, observers, the current account, the banners
     * flag and the portal widget.
     */
    private void clearAccountsData() {
        log.d("Clearing widget counter");
        AppWidgetHelper.clearCounters(getApplication());
        log.d("Unregister push transport");
        ((MailApplication) getApplication()).getPushComponent().getPushMessagesTransport().unregister();
        log.d("Unregister observers");
        unregisterAll();
        log.d("Deleting saved profiles");
        refreshCurrentAccount();
        log.d("Clearing banners downloads flag");
        resetBannersDownloadFlag();
        log.d("Changing mail Info in PortalWidget");
        PortalWidget.Companion.updateMailInfo(getApplication());
    }

    final void syncMetaThreadOptions(@NonNull String login,
                                     boolean metaSettingState,
                                     @NonNull List<MetaThreadEnableState> enableStateList) {
        SyncLocalMetaThreadOptionCommand cmd = new SyncLocalMetaThreadOptionCommand(
                getApplication(),
                new SyncLocalMetaThreadOptionCommand.Params(
                        login,
                        metaSettingState,
                        enableStateList));
        executeCommand2(cmd);
    }

    private void clearProfileCaches(MailboxProfile profile) {
        log.d("Clearing notifications");
        NotificationHandler handler = NotificationHandler.from(getApplication());
        handler.clearErrorNotification(profile.getLogin());
        handler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
        log.d("Cleaning up address book cache");
        AddressBookCache.clear(profile.getLogin());
        log.d("Cleaning up last seen info cache");
        // Takes no login, so the whole cache is cleared, not only this profile's entries.
        LastSeenCache.clear();
        log.d("Marking profile as deleting");
        removeAuthenticatorAccount(profile);
        log.d("Removing account from cache");
        removeProfileFromCache(profile);
        log.d("Removing default subscript");
        BaseSettingsActivity.removeDefaultSubscript(getApplication(), profile.getLogin());
        removeAccount(profile);
        SendMailService.cancelSending(getApplication(), profile.getLogin());
        log.d("Removing shortcuts with contacts");
        updateShortcutsProtected();
        log.d("Removing notification channel for contact");
        NotificationChannelsCompat.from(getApplication()).deleteNewMessageUserChannel(profile.getLogin());
        log.d("Set up session in browser cookie");
        // Runs last, after the account has been removed from the caches and the account manager.
        activateWebView();
    }

    private void removeProfileFromCache(MailboxProfile profile) {
        // Both caches are keyed by login, so one login removes the profile from each.
        getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
        getMailCache().getProfiles().remove(profile.getLogin());
    }

    private void resetBannersDownloadFlag() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        SharedPreferences.Editor editor = preferences.edit();
        // Writes true under "banners_download". apply() saves asynchronously and does not report
        // failure.
        editor.putBoolean("banners_download", true);
        editor.apply();
    }

    private void removeAccount(MailboxProfile profile) {
        // The same account type string as in removeAuthenticatorAccount, so both calls refer to
        // the same account manager entry.
        String accountType = "com.my.mail";
        Account account = new Account(profile.getLogin(), accountType);
        Authenticator.getAccountManagerWrapper(getApplication()).removeAccount(account, null, null);
    }

    @NonNull
    private OnAuthCommandCompletedWithListener createAuthCompletedListener(AccessCallBackHolder
                                                                                   authAccess, OnCommandCompleted listener, MailboxContext mailboxContext) {
        return new OnAuthCommandCompletedWithListener(authAccess, mailboxContext.getProfile(),
                this, listener);
    }

    private List<MailBoxFolder> filterVisibleFolders(List<MailBoxFolder> folders) {
        // Works on a LinkedList copy, so the caller's list is never changed and iterator.remove()
        // is cheap. Empty input gives an empty list.
        List<MailBoxFolder> visibleFolders = new LinkedList<>(folders);
        for (Iterator<MailBoxFolder> iterator = visibleFolders.iterator(); iterator.hasNext(); ) {
            MailBoxFolder folder = iterator.next();
            if (folder.getShareType() == EnumShareType.HIDE) {
                iterator.remove();
            }
        }
        return visibleFolders;
    }

    private BannersAdvertisingContentInfo createBannersContentInfo(AdLocation location, HeaderInfo header) {
        return new BannersAdvertisingContentInfo(location)
                .withParticipants(header.getFrom())
                .withCategories(getMailCategories(header))
                .withSender(header.getFrom());
    }

    private Command<?, ?> createProfileCommand(
            MailboxProfile profile) {
        return getMailboxContext().getCommandFactory().createProfileCommand(getApplication(), profile);
    }

    private void requestSync(Account account, String authority, Bundle bundle, boolean clockWork) {
        RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, bundle);
        // clockWork marks the sync request as forced.
        if (clockWork) {
            params.setForced();
        }
        new RequestSyncCommand(getApplication(), params)
                .execute((RequestArbiter) Locator.locate(getApplication(), RequestArbiter.class));
    }

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager,
                                                  OnCommandCompleted onCommandCompleted) {
            super(accessCallBackHolder, mailboxProfile, dataManager, onCommandCompleted);
        }

        /**
         * Cancelled commands do not reach the wrapped OnCommandCompleted.
         */
        @Override
        protected boolean shouldNotify(Command command) {
            return !command.isCancelled();
        }
    }

}
