package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private final AppCloudInfoProvider cloudInfoProvider;
    private final AccountManagerPinStorage pinStorage;
    private final MailBoxFolderManager mailBoxFolderManager;
    private final DeleteAccountRepository deleteAccountRepository;
    /**
     * Being a set, registering the same listener twice still gives it a single notification.
     */
    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();
    /**
     * ThreadManagerImpl and AdsManagerImpl receive this during field initialization, before the
     * constructor body runs. Their constructors must not rely on fields that the constructor
     * assigns later.
     */
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final PersonalDataProcessingManager personalDataProcessingManager;

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted callback) {
            super(holder, profile, dataManager, callback);
        }

        /**
         * Cancelled commands never reach the listener. Every other completion, successful or
         * failed, is passed on.
         */
        @Override
        protected boolean shouldNotify(Command command) {
            return !command.isCancelled();
        }

    }

    @Override
    public void setProfileHidden(MailboxProfile profile, boolean isNewAccount) {
        super.setProfileHidden(profile, isNewAccount);
        // The logout notification is sent for the profile currently in the mailbox context, not
        // for the profile passed in. Background work is stopped only when no sync is running, so
        // an ongoing sync is not cut off.
        if (getMailboxContext().getProfile() != null) {
            if (!isSyncInProgress()) {
                stopBackgroundWork();
            }
            notifyAccountLoggedOut(getMailboxContext().getProfile());
        }
        // The account-added notification comes after any logout notification for the previous
        // profile.
        if (isNewAccount) {
            notifyAccountAdded(profile);
        }
    }

    @Override
    public void loadSelectMailContent(AccessCallBackHolder accessHolder, String messageId, long folderId, final Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        checkFolderAccess(accessHolder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(messageId, getAuthToken(), SelectMailContent.ContentType.HTML);
        executeCommandWithCallback(new SelectMailContent(getApplication(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The callback is invoked only when the database read succeeds. On failure the
                // caller gets no notification at all.
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    callback.handle(new Call<SelectMailContentListener>() {
                        @Override
                        public void call(SelectMailContentListener callee) {
                            callee.onContentSelected(content);
                        }
                    });
                }
            }
        });
    }

    public MailboxProfile getAlternateProfile() {
        return findAlternateProfile(getMailboxContext().getProfile());
    }

    @Override
    public void updateFolder(MailBoxFolder folder) {
        executeCommand2(new UpdateFolderCommand(getApplication(), folder));
    }

    @Override
    public void setLastSyncDate(Date date) {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putLong("privacy_policy_acceptance_date", date.getTime()).apply();
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataManager() {
        return personalDataProcessingManager;
    }

    @Override
    public void updatePaymentStatus(@NonNull String messageId, @Nullable String threadId, @Nullable Long folderId, @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int itemIndex) {
        String authToken = getAuthToken();
        // Without an auth token the status change is silently skipped.
        if (authToken != null) {
            paymentRepository.changeStatus(authToken, messageId, threadId, folderId, status, type, itemIndex);
        }
    }

    @Override
    public void setLastSeenMessage(String messageId, long snoozeTime) {
        executeCommand2(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().create(
                getApplication(), getActiveContext(), new UpdateSnoozeParams(snoozeTime, messageId, false)));
    }

    public MailboxProfile findAlternateProfile(MailboxProfile not) {
        List<MailboxProfile> mailboxProfiles = getMailboxProfiles();
        // Returns the first profile that is not equal to the argument. If the argument is null,
        // this is simply the first profile. If every profile equals the argument, or there are
        // none, it returns null.
        for (MailboxProfile mailboxProfile : mailboxProfiles) {
            if (!mailboxProfile.equals(not)) {
                return mailboxProfile;
            }
        }
        return null;
    }

    @Override
    public void logoutAccount(AccessCallBackHolder holder, String login, final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = findMailboxContext(login);
        RequestCommandListener commandCompleted = new RequestCommandListener(callback);
        CheckPhoneCommand checkPhoneCommand = new CheckPhoneCommand(getApplication(),
                new DeleteAccountCommand.Params(mailboxContext, DefaultDataManagerImpl.this));
        // The check runs inside an authorized command bound to the found context's login and
        // profile. A cancelled run is not reported to the callback.
        executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext), checkPhoneCommand),
                new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandCompleted));
    }

    @Override
    public boolean applyHelperUpdate(String account, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadHelper(account, isEnabled, listener, false, false);
    }

    @Override
    public void resendMessage(long messageRefId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback) {
        CommandGroup writeParamsGroup = new PrepareAndInsertMessageParamsCmd(getApplication(), params);
        // The delete step goes to the front of the group, and SerialCommand runs the steps in
        // order. The old params row for messageRefId is removed before the new params are
        // inserted.
        writeParamsGroup.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplication(), messageRefId));
        executeCommandWithCallback(SerialCommand.of(writeParamsGroup), createSendMessageCallback(callback));
    }

    @Override
    public void setTransactionCategory(MailItemTransactionCategory category, String messageId, boolean withFilter) {
        executeCommand2(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory().create(
                getApplication(), getActiveContext(), new ChangeMailCategoryParams(category, withFilter, messageId)));
    }

    @Override
    public void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String login) {
        // This iterates a HashSet, so listeners are called in no fixed order. A listener that adds
        // or removes listeners from inside the callback makes the iterator throw
        // ConcurrentModificationException.
        for (FoldersManager.FoldersUpdatedListener listener : foldersUpdatedListeners) {
            listener.onFoldersUpdated(folders, login);
        }
    }

    @Override
    public CommandFutureResult<?> deleteAccountFolders(@NotNull String login) {
        return executeCommand(new CountPendingSyncActionsDbCmd(getApplication(), login));
    }

    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public FoldersManager getFoldersManager() {
        // This class itself serves as the folders manager, using foldersUpdatedListeners above.
        return this;
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return deleteAccountRepository;
    }

    @Override
    protected @NotNull Command<Void, Object> createInitCommand() {
        // The base init command is wrapped in a LogoutRetryCommandGroup, so subclass overrides of
        // init still get the wrapper.
        return new LogoutRetryCommandGroup(super.createInitCommand());
    }

    @Override
    public void cancelAccountCommand(String messageId, final OnCommandCompleted callback) {
        executeCommandWithCallback(new UpdateAttachMoneyInternalState(getApplication(),
                new UpdateAttachMoney.Params<>(messageId, AttachMoney.State.TO_CANCEL)), new OnCommandCompleted() {
            private void scheduleCancelledSyncWork() {
                WorkRequest workRequest = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                        "SyncCancelledTransactionWorkerUniqueId").setConstraints(WorkRequest.Constraints.NETWORK).build();
                Locator.locate(DefaultDataManagerImpl.this.getApplication(), WorkScheduler.class).schedule(workRequest);
            }

            @Override
            public void onCommandCompleted(Command command) {
                // The resource notification and the worker scheduling happen whatever the update
                // result was. The worker runs only once the network constraint is met. The
                // callback may be null.
                DefaultDataManagerImpl.this.notifyResourceChanged(AttachMoney.CONTENT_URI);
                scheduleCancelledSyncWork();
                if (callback != null) {
                    callback.onCommandCompleted(command);
                }
            }
        });
    }

    @Override
    public MailBoxFolderManager getMailBoxFolderManager() {
        return mailBoxFolderManager;
    }

    @Override
    public MailBoxFolder getMailBoxFolder(AccessCallBackHolder holder, long folderId) {
        return getFolder(holder, folderId, getActiveContext().getProfile());
    }

    @Override
    public void terminateSession(final String login, final Callback<TerminateSessionListener> callback) {
        MailboxProfile profile = findProfileByLogin(login);
        final MailboxContext mailboxContext = new BaseMailboxContext(profile);
        final Context appContext = getApplication();
        final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext));
        cmd.addCommand(new TerminateSessionsCommand(appContext, new TerminateSessionsCommand.Params(
                MailboxContextUtil.getRequestParams(mailboxContext, this), MailboxContextUtil.getMailboxProfile(mailboxContext))));
        // The profile built for this request has its password cleared right after the command's
        // params are built and before the command runs.
        mailboxContext.getProfile().clearPassword();
        final OnCommandCompleted resultCallback = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command mCommand) {
                final CommandStatus result = (CommandStatus) mCommand.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onSessionTerminated(result.toString());
                        }
                    });
                } else {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onError(result.toString());
                        }
                    });
                }
            }
        };
        OnCommandCompleted commandCompleted = new OnCommandCompleted() {

            @Override
            public void onCommandCompleted(Command mCommand) {
                // Tokens are cleared only when the outer DependentStatusCmd reports success, not
                // whichever command is passed in here. On any failure the stored credentials stay
                // in place, and the listener is still told the outcome through resultCallback.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    clearAccountTokens();
                }
                resultCallback.onCommandCompleted(mCommand);
            }

            // Drops every stored token and the password, then marks the account as unauthorized
            private void clearAccountTokens() {
                AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                Account account = new Account(login, "com.my.mail");
                String[] tokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token", "ru.pelraro.oauth2.access",
                        "ru.pelraro.oauth2.refresh"};
                // The bound of 5 must equal the length of tokenTypes. A type added to the array
                // without raising the bound is never cleared, and a bound above the length throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 5; i++) {
                    am.setAuthToken(account, tokenTypes[i], null);
                }
                am.setPassword(account, null);
                am.setUserData(account, "key_unauthorized", "value_unauthorized");
            }
        };
        executeCommandWithCallback(cmd, commandCompleted);
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId, final Callback<LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(login, threadId);
        executeCommandWithCallback(new LoadThreadRepresentationsCmd(getApplication(), params), new LoadThreadRepresentationsCallback(callback));
    }

    @Override
    public ThreadManager getThreadManager() {
        return threadManager;
    }

    @Override
    public void resetAllSyncs() {
        // Every known profile goes through async login again, not just the active one.
        performAsyncLogin(getMailboxProfiles());
    }

    @Override
    public List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The loaded folders are copied into a new list, so adding virtual folders never touches
        // the list returned by loadFolders.
        ArrayList<MailBoxFolder> list = new ArrayList<>(loadFolders(accessCallBackHolder));
        return VirtualFoldersContainer.withVirtualFolders(getApplication(), getActiveContext().isFeatureSupported(MailFeature.VIRTUAL_FOLDERS, new Void[0]), list);
    }

    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        // The lock is taken at once, and it is released whether the sync future completes or
        // fails. Dropping either release leaves syncing locked.
        final SyncLockTask syncLockTask = new SyncLockTask();
        executeCommand2(syncLockTask);
        lockSyncUntil.getSyncFuture().observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                syncLockTask.release();
            }

            @Override
            public void onError(Exception e) {
                syncLockTask.release();
                super.onError(e);
            }
        });
    }

    @Override
    public CommandFutureResult<VkCountersInfo> loadVkCounters() {
        VKAuthenticator.VKAccount vkAccount = VKAuthenticator.Companion.getActiveAccount();
        String vkAccessToken = vkAccount != null ? vkAccount.getAccessToken() : "";
        VkCountersCmd.Params params = new VkCountersCmd.Params("messages", vkAccessToken);
        Command command = new VkCountersCmd(getApplication(), params);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public void setSyncPaused(boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("is_accept_receive_newslatters", accepted)
                .apply();
    }

    @Override
    public void requestAccountManagerSync(Account account, String authority, Bundle extras) {
        requestSync(account, authority, extras, true);
    }

    @Override
    protected void applyProfile(MailboxProfile profile) {
        super.applyProfile(profile);
        // Folders are refreshed right after the base class applies the profile, using a holder
        // with no callbacks.
        refreshFolders(new AccessCallBackHolder(null, null), getActiveContext(), profile);
    }

    @Override
    public void markFolderRead(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().create(
                getApplication(), getActiveContext(), UpdateFolderMarkParams.fromFolders(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        // Completion is reported whatever the command result was. The mark
                        // operation clears the unread flag for the single given folder.
                        callback.handle(new Call<OnCompleteListener>() {
                            @Override
                            public void call(OnCompleteListener callee) {
                                callee.onCompleted();
                            }
                        });
                    }
                });
    }

    @Nullable
    @Override
    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        return cloudInfoProvider.getInfo(mailboxContext);
    }

    @Override
    public CommandFutureResult<Contact> loadContactByEmail(@NonNull String serverId) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return queryContactInfo(serverId, GetContactInfoCmd.QueryColumn.SERVER_ID);
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo adsInfo, final LoadServerAdsListener loadServerAdsListener) {
        executeCommandWithCallback(
                AdvertisingSerialCommand.create(new GetNewAdvertisingChunkCmd(getApplication(), adsInfo)),
                new LoadServerAdsCallback(loadServerAdsListener)
        );
    }

    @Override
    public boolean isFolderAvailable(long folderId) {
        // Trash is the only folder that can be unavailable, and only while a PIN is required.
        return !(ContextualMailBoxFolder.isTrash(folderId) && isPinRequired());
    }

    @Override
    public void requestTaxiAddresses(LinkedHashMap<String, Boolean> packageName, String msgId, MetaTaxi metaTaxi, TaxiAddressesListener listener) {
        executeCommandWithCallback(
                new ResolveTaxiPlateInfoCmd(getMailboxContext(), msgId, getApplication(), metaTaxi.getReadableAddress(), metaTaxi.getLocale(), packageName),
                new TaxiAddressesCallback(listener)
        );
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeCommandQueue() {
        final MailboxContext mailboxContext = getActiveContext();
        String login = mailboxContext.getProfile().getLogin();
        // The new-message notification channel for this login is set up before the refresh starts.
        NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(login);
        ObservableFuture<CommandStatus<?>> future = new RefreshUserDataAndMetaThreadsCommand(getApplication(), mailboxContext)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
        // Observed on the main thread, so the profile update below runs there.
        future.observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                MailboxProfile profile = mailboxContext.getProfile();
                // The phone-verification check runs only on a first enter without valid tokens on
                // a non-tablet device. Otherwise the profile's flag is left untouched. If the
                // check yields no result, the flag is set to false.
                if (profile.isFirstEnter() && !profile.hasValidTokens() && !isTablet()) {
                    CommandFutureResult<CheckPhoneCommand.CheckPhoneStatus> cmd = loadUserPhoneState(new AccessCallBackHolder(new ArrayList<>(), null));
                    CheckPhoneCommand.CheckPhoneStatus phoneStatus = cmd != null ? cmd.get() : null;
                    boolean isNeedPhoneSmsVerification = phoneStatus != null && phoneStatus == CheckPhoneCommand.CheckPhoneStatus.NEED_VERIFICATION;
                    profile.setNeedPhoneSmsVerification(isNeedPhoneSmsVerification);
                }
            }
        });
        return future;
    }

    @Override
    public void changeAccountEmail(AccessCallBackHolder holder, String login, String regTokenId, final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = findMailboxContext(login);
        RequestCommandListener commandCompleted = new RequestCommandListener(callback);
        String phoneNumber = AccountPhoneSettingsActivity.getPhoneNumber(getApplication(), login);
        // The phone number comes from the stored settings for this login, and the request targets
        // CHECK_PHONE.
        TokensSendCommand tokensSendCommand = new TokensSendCommand(getApplication(),
                new TokensSendCommand.Params(mailboxContext, DefaultDataManagerImpl.this, regTokenId, TokensSendCommand.Target.CHECK_PHONE, phoneNumber));
        executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext), tokensSendCommand),
                new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandCompleted));
    }
}
