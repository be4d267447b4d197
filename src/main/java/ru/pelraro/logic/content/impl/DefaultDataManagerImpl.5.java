package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.folders.TrashFolderResolver;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log2 = Log.getLog(DefaultDataManagerImpl.class);
    private final AccountManagerPinStorage pinStorage;
    private final TrashFolderResolver trashFolderResolver;
    private static class SmartReplyLoadedListener implements OnCommandCompleted {

        private final ReplyContainer replyContainer;
        private final DataManager.SmartReplyListener listener;

        private SmartReplyLoadedListener(ReplyContainer replyContainer, DataManager.SmartReplyListener listener) {
            this.replyContainer = replyContainer;
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command cmd) {
            Object r1 = cmd.getResult();
            // Any result that is not a Success, failures included, yields an empty reply list with
            // the flag false, so the listener is always called.
            SmartReplyInfo smartInfo = r1 instanceof Result.Success
                    ? (SmartReplyInfo) ((Result.Success)r1).getValue()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyReceived(replyContainer, smartInfo);
        }
    }

    /**
     * Used by switchFolder so a cancelled folder switch produces no callback at all.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile,
                DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager, listener);
        }

        // Cancelled commands are not reported to the listener
        @Override
        protected boolean shouldNotifyListener(Command command) {
            return !command.isCancelled();
        }
    }

    private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

    /**
     * Wipes the local state of the given profiles. The commands are only collected on the UI
     * thread once the request arbiter is ready, and they run later on the executor the arbiter
     * selects.
     */
    public void performAsyncLogin(final List<MailboxProfile> profiles) {
        log2.d("Starting async part of login");
        stopImageLoader();
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {

            private final CommandGroup commandGroup = new CommandGroup();

            @Override
            @UiThread
            public void onArbiterReady() {
                // For each profile the order is: clear user data, delete the profile row, recreate
                // it, drop its entries from the doubled object cache, then clear its image cache
                // if it has a loader.
                for (MailboxProfile profile : profiles) {
                    clearProfileCaches(profile);
                    Application application = getApplication();
                    commandGroup.addCommand(new ClearUserProfileDataCommand(application, profile.getLogin()));
                    commandGroup.addCommand(new DeleteProfileCommand(application, profile));
                    commandGroup.addCommand(createProfileCommand(profile));
                    commandGroup.addCommand(
                            new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin())
                    );

                    ImageLoaderRepository imageLoaderRepository = Locator
                            .from(application)
                            .locate(ImageLoaderRepository.class);

                    ImageLoader imageLoader = imageLoaderRepository.getImageLoader(profile.getLogin());
                    // A login with no image loader simply gets no cache-clear step.
                    if (imageLoader != null) {
                        commandGroup.addCommand(imageLoader.createClearCacheCommand(application));
                    }
                }
                // This runs right after the commands are queued, before any of them has executed,
                // so observers see an empty profile state at once.
                clearAccountsData();
                notifyProfileChanged(null);
            }

            @Override
            public void onExecutorSelected(final ExecutorSelector selector) {
                // Kept outside the try block so the timeout handler can cancel the logout command
                // if it was started.
                ObservableFuture<?> logoutFuture = null;
                try {
                    // getOrThrow blocks the executor thread until the whole clear group is done.
                    // If the group throws, the logout command is never started.
                    commandGroup.execute(selector)
                            .observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    log2.d("Async part of login is complete");
                                }
                            }).getOrThrow();
                    logoutFuture = createLogoutCommand().execute(selector);
                    // The logout is given at most one minute. On timeout it is cancelled. Any
                    // other exception is only logged and the logout is left running.
                    logoutFuture.getOrThrow(1L, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    log2.e("Shrink after logout timeout", e);
                    if (logoutFuture != null) {
                        logoutFuture.cancel();
                    }
                } catch (Exception e) {
                    log2.e("Shrink after logout exception", e);
                }
            }
        }, true);
    }

    @Override
    public void setFolderMissingListener(DataManager.OnFolderNotExistsListener folderMissingListener) {
        // Listeners are kept in a HashSet, so adding the same listener twice registers it once.
        folderNotExistsListeners.add(folderMissingListener);
    }

    @RequiresApi
    @Override
    public void uploadAttachment(final File attachmentSrcFile, AttachInformation attachmentDstInformation,
                                 final DataManager.Callback<DataManager.OnCompleteStatusListener> callback) {
        SaveAttachmentToDownloads.Params saveAttachmentParams = new SaveAttachmentToDownloads.Params(attachmentDstInformation,
                attachmentSrcFile);
        SaveAttachmentToDownloads saveAttachmentToDownloads = new SaveAttachmentToDownloads(
                getApplication().getContentResolver(), saveAttachmentParams);
        // Only a statusOK result counts as success. Every other result, cancellation included, is
        // reported as FilterFailure.
        executeCommandWithCallback(saveAttachmentToDownloads, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK((CommandStatus) cmd.getResult())) {
                    callback.handle(FilterSuccess.INSTANCE);
                } else {
                    callback.handle(FilterFailure.INSTANCE);
                }
            }
        });
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch search) {
        executeCommand2(new SaveRecentSearchCmd(getApplication(), search));
    }

    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, final DataManager.Callback<DataManager.UpdateThumbnailsListener> callback) {
        executeCommandWithCallback(new UpdateThumbnailsCommand(range), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                final List result = (List) cmd.getResult();
                callback.handle(new DataManager.Call<DataManager.UpdateThumbnailsListener>() {
                    @Override
                    public void call(DataManager.UpdateThumbnailsListener callee) {
                        callee.onThumbnailsUpdated(result);
                    }
                });
            }
        });
    }

    @Override
    public Cancelable calculateImageAttachSizes(List<MailAttacheEntry> attaches,
                                                final DataManager.Callback<DataManager.ImageAttachSizesListener> callback) {
        return executeCommandWithCallback(
                new CalcImageAttachSizes(getApplication(), getActiveMailboxContext(), attaches),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(final Command cmd) {
                        // A cancelled calculation is reported through onError rather than by
                        // passing on a result.
                        if (!cmd.isCancelled()) {
                            final CalcImageAttachSizes.AttachScalesData result =
                                    (CalcImageAttachSizes.AttachScalesData) cmd.getResult();
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener callee) {
                                    callee.onImageSizesCalculated(result);
                                }
                            });
                        } else {
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener callee) {
                                    callee.onError();
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public GetEmailsInAddressbookBase<?> createAddressbookNamesQuery(String... mailIds) {
        MailboxContext mailboxContext = getActiveMailboxContext();
        return GetEmailsInAddressbookCmd.create(getApplication(), mailboxContext, mailIds);
    }

    @Override
    public void loadAdsParameters(final DataManager.GetAdsParametersListener getAdsParametersListener) {
        executeCommandWithCallback(new GetAdsParametersCommand(getApplication()),
                new AdsParametersCompletionListener(getAdsParametersListener));
    }

    /**
     * Returns the thread from the cache, or null on a cache miss. On a miss it also starts an
     * async load, so the caller gets null now and the thread arrives later through setMailThread.
     */
    @Override
    public MailThread getMailThread(AccessCallBackHolder access, String threadId) {
        MailThread mailThread = getMailCache().getThreadCache().getThread(threadId);
        if (mailThread == null) {
            MailboxProfile profile = getActiveMailboxContext().getProfile();
            final String login = profile.getLogin();

            executeCommandWithCallback(
                    new LoadThread(
                            getApplication(),
                            new AccountAndIdParams<>(threadId, login)
                    ),
                    new OnAuthorizedCommandCompleted(access, profile, this) {
                        @Override
                        public void onCommandCompleted(Command cmd) {
                            // The super call runs the authorization handling first. The result is
                            // read only when that handling did not take over.
                            super.onCommandCompleted(cmd);
                            if (!isAuthHandled()) {
                                AsyncDbHandler.CommonResponse<MailThread, Integer> response =
                                        (AsyncDbHandler.CommonResponse) ((LoadThread) cmd).getResult();
                                // An empty or null response leaves the current thread unchanged.
                                if (response != null && response.getItem() != null) {
                                    setMailThread(response.getItem().getId());
                                }
                            }
                        }
                    }
            );
        }
        return mailThread;
    }

    @Override
    public void setMetaThreadsOption(final boolean isOptionEnable,
                                     final String login,
                                     final DataManager.MetaThreadsOptionChangeListener listener) {
        final EnableMetaThreadsOnServerCommand enableCommand =
                new EnableMetaThreadsOnServerCommand(getApplication(),
                        new BaseMailboxContext(findProfileByLogin(login)),
                        isOptionEnable);
        // The status is read from enableCommand, captured above, not from the callback argument.
        executeCommandWithCallback(enableCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command mCommand) {
                if (NetworkCommand.statusOK(enableCommand.getResult())) {
                    // On success an offline sync is queued for this login with an empty bundle
                    // before the listener is told about the new value.
                    requestOfflineSync(login, new Bundle());
                    listener.onOptionChanged(isOptionEnable);
                } else {
                    listener.onOptionChangeFailed();
                }
            }
        });

    }

    @Override
    public void requestSmartReplies(final ReplyContainer replyContainer, final String threadId,
                                    final DataManager.SmartReplyListener listener) {
        executeCommandWithCallback(
                new LoadThreadSmartReplyCmd(getApplication(), getActiveMailboxContext(),
                        replyContainer.getMessageId(), threadId),
                new SmartReplyLoadedListener(replyContainer, listener));
    }

    @Override
    public void setLoginAutoSave(String login, boolean isEnabled) {
        // The account type string must match the one used in setContextActive and lockApp, or the
        // user data lands on a different Account.
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountAuthenticator = Authenticator.getAccountManagerWrapper(getApplication());
        // The flag is stored as the string "true" or "false" under this account.
        accountAuthenticator.setUserData(account, "was_selected_receive_newsletters", Boolean.toString(isEnabled));
    }

    @Override
    public void logoutAllAccounts(DataManager.LogoutLastAccountListener listener,
                                  DataManager.LogoutAccountAsyncListener stateListener) {
        // With no current profile, nothing happens and neither listener is called. Otherwise only
        // the current mailbox context's profile is logged out here.
        if (getMailboxContext().getProfile() != null) {
            notifyAccountChanged(getMailboxContext().getProfile());
            logoutAccount(getActiveMailboxContext(), createProfileCommand(getMailboxContext().getProfile()),
                    listener, stateListener);
        }
    }

    /**
     * Writes its extras straight into the caller's bundle. The sync type comes from the active
     * context's profile, not from the login argument, and the folder is the current folder id.
     */
    public void requestSyncOfflineData(String login, final Bundle bundle) {
        log2.d("requestSyncOfflineData login=" + login);
        String requestType = ThreadPreferenceActivity.isCommonMailSync(getActiveMailboxContext().getProfile()) ?
                "sync_type_common_mail" : "sync_type_imap";
        long syncFolder = getCurrentFolderId();
        bundle.putString("sync_type_extra", requestType);
        bundle.putLong("sync_folder_extra", syncFolder);
        requestOfflineSync(login, bundle);
    }

    @Override
    public void setContextActive(final MailboxContext mailboxContext, boolean flag) {
        executeCommandWithCallback(new UserEditCommandFactory(getApplication(), mailboxContext).createCommand(flag),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        // Only a CommandStatus.OK result sets the agreement flag to true. Any
                        // other result leaves it unchanged.
                        if (cmd.getResult() instanceof CommandStatus.OK) {
                            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
                            accountManager.setUserData(
                                    account,
                                    "is_synced_account_acceptance_privacy_agreement",
                                    Boolean.toString(true));
                        }
                    }
                });
    }

    @Override
    public void switchFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folderWithUidL,
                             final DataManager.Callback<DataManager.ChangeFolderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException {

        // A context is built for the folder's own account rather than the active context, so the
        // checks and commands below target that account.
        MailboxProfile mailboxProfile = findProfileByLogin(folderWithUidL.getAccountName());
        BaseMailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
        mailboxContext.setFolderId(folderWithUidL.getId());

        // Each check throws its own exception, so no command is built or run when the data
        // manager, auth or folder check fails.
        new MailboxAccessChecker(getApplication(), mailboxContext, this)
                .checkDataManagerReady()
                .checkAuth()
                .checkFolder(folderWithUidL);

        OnCommandCompleted switchCallback = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
                        @Override
                        public void call(DataManager.ChangeFolderListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    final String errorMessage = new CommandResultLogEvaluator().evaluate(cmd);
                    // A missing folder goes to onFolderChanged. Every other failure goes to
                    // onError. Both get the same evaluated message.
                    if (cmd.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                        callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
                            @Override
                            public void call(DataManager.ChangeFolderListener callee) {
                                callee.onFolderChanged(errorMessage);
                            }
                        });
                    } else {
                        callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
                            @Override
                            public void call(DataManager.ChangeFolderListener callee) {
                                callee.onError(errorMessage);
                            }
                        });
                    }
                }
            }
        };

        // DeleteFolder runs first and the mail load runs after it in the same dependent group. The
        // group's status decides what switchCallback sees.
        CommandGroup commandGroup = new DependentStatusCmd(
                getApplication(),
                DeleteFolder.class,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getProfile(mailboxContext));

        commandGroup.addCommand(new DeleteFolder(getApplication(),
                new DeleteFolder.Params(
                        folderWithUidL.getId(),
                        MailboxContextUtil.resolveAccount(mailboxContext, this),
                        MailboxContextUtil.getProfile(mailboxContext)
                )));
        LoadMailsParams params
                = new LoadMailsParams<>(mailboxContext, this, 0L, 0, 0);
        commandGroup.addCommand(SyncCommandBuilder.getInstance(getApplication()).createLoadMailsCommand(params));

        // Wrapped in the checked listener so a cancelled group never reaches switchCallback.
        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, switchCallback));

    }

    @Override
    public void changeAuthType(final String login,
                               final boolean isSMS,
                               final DataManager.AccountAuthTypeChangeListener listener) {
        // The flag picks the requested type: true asks for SMS, false for PASSWORD.
        ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login,
                isSMS ? AuthType.SMS : AuthType.PASSWORD);
        ChangeAuthTypeCommand command = new ChangeAuthTypeCommand(getApplication(), params);

        executeCommandWithCallback(
                AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), login, null, command),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command newCommand) {
                        // The OK result carries the AuthType the server now reports. It is
                        // compared against SMS to build the boolean passed to the listener.
                        if (NetworkCommand.statusOK(newCommand.getResult())) {
                            CommandStatus.OK<AuthType> result =
                                    (CommandStatus.OK<AuthType>) newCommand.getResult();
                            listener.onAuthTypeChangeFailed(login, result.getData() == AuthType.SMS);
                        } else {
                            listener.onAuthTypeChanged(login, isSMS);
                        }
                    }
                }
        );
    }

    @Override
    public void resetSession() {
        // Settings are reset before syncing so the sync for the active profile starts from a
        // cleared state.
        AppSettingsSync mailSettings = AppSettingsSync.getInstance(getApplication());
        mailSettings.reset();
        mailSettings.syncSettings(getActiveMailboxContext().getProfile());
    }

    @Override
    public void loadAttachMoney(int localMessageId, final DataManager.Callback<DataManager.SelectAttachMoneyListener> callback) {
        executeCommandWithCallback(
                new SelectAttachMoneyByMessageContent(getApplication(), localMessageId),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        // The list is read only after statusOK confirms the result is a database
                        // response, so the cast cannot see an error status.
                        if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                            final List attachMoneyList =
                                    ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItemList();
                            callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                                @Override
                                public void call(DataManager.SelectAttachMoneyListener callee) {
                                    callee.onAttachMoneySelected(attachMoneyList);
                                }
                            });
                        } else {
                            callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                                @Override
                                public void call(DataManager.SelectAttachMoneyListener callee) {
                                    callee.onError();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> advertisingUrls,
                                 final DataManager.Callback<DataManager.OnCompleteListener> callback) {
        executeCommandWithCallback(InsertAdvertisingUrlCommand.create(getApplication(), advertisingUrls, actionType), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // onCompleted is called whatever the command's outcome, including failure.
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void loadMessageHeader(AccessCallBackHolder access, String mailMessageId,
                                  final DataManager.Callback<DataManager.GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
            AuthAccess.AuthAccessException {
        // All three checks run before any command starts. A failure throws to the caller and the
        // callback is never invoked.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        String login = getActiveMailboxContext().getProfile().getLogin();
        AccountAndIDParams accountAndMessageId = new AccountAndIDParams<>(mailMessageId, login);
        executeCommandWithCallback(
                new LoadMessageDbCmd(getApplication(), accountAndMessageId),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(final Command cmd) {
                        callback.handle(new DataManager.Call<DataManager.GetMailMessageHeaderListener>() {
                            @Override
                            public void call(DataManager.GetMailMessageHeaderListener callee) {
                                AsyncDbHandler.CommonResponse<MailMessage, Integer> response =
                                        (AsyncDbHandler.CommonResponse<MailMessage, Integer>) cmd.getResult();
                                // A null response, an error, a null list or an empty list are all
                                // reported as onError. Otherwise only the first item is delivered.
                                if (response == null || response.hasError() || response.getItemList() == null
                                        || response.getItemList().isEmpty()) {
                                    callee.onError();
                                } else {
                                    callee.onSuccess(response.getItemList().get(0));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void savePin(PinCode pin, final SavePinListener listener) {
        executeCommandWithCallback(
                new SavePinCommand(((MailApplication)getApplication()), getPinStorage(), pin),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        // The listener is called whatever the outcome, so it learns only that the
                        // save finished.
                        listener.onCompleted();
                    }
                });
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl data, DataManager.Callback<DataManager.SendMessageListener> callback) {
        PrepareAndInsertMessageParamsCmd paramsCmd = new PrepareAndInsertMessageParamsCmd(getApplication(), data);
        // The params command runs inside a serial command, and the result is handled by the shared
        // send-message callback.
        executeCommandWithCallback(SerialCommand.of(paramsCmd), createSendMessageCallback(callback));
    }

    @Override
    public void lockApp() {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        // Clears the agreement flag for every known profile, reversing what setContextActive sets
        // after a successful edit.
        for (MailboxProfile profile: getMailboxProfiles()) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            accountManager.setUserData(
                    account,
                    "is_synced_account_acceptance_privacy_agreement",
                    Boolean.toString(false));
        }
    }
}
