package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.account_manager.GetTopPriorityLocalContacts;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private final ThreadManager threadManager = new ThreadManagerImpl(this);

    private final AccountManagerPinStorage pinStorage;
    private final FoldersRepository foldersRepository;

    @Override
    public void getHostsFromDomain(String login, OnCompleteStatusListener onStatusListener) {
        executeCommand2(new GetHostsFromDomainCommandGroup(getApplication(), login, onStatusListener));
    }

    @Override
    public void getMailMessage(
            AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator,
            final Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentTypes)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        // Params are built first so the requested content types travel with the command and with
        // the content the notifier later receives.
        final GetMailMessageCmd.Params params = getMailMessageParams(headerInfo, contentTypes);

        // This may throw FolderAccessException before any command is queued, so a refused folder
        // starts neither the banner queries nor the message load.
        updateFolder(accessCallBackHolder, headerInfo.getFolderId());

        MailboxContext mailboxContext = getMailboxContext();
        // One notifier collects three independent results: the body banner, the bottom banner and
        // the message content. All three commands below share it, and they may complete in any
        // order.
        MessageContentReadyNotifier notifier = new MessageContentReadyNotifier(callback);
        // The message listener is wrapped so a cancelled GetMailMessageCmd never reaches the
        // notifier. The auth listener built here is bound to the current mailbox context read just
        // above.
        OnAuthCommandCompletedWithListener completedWithListener =
                createAuthCompletedListener(accessCallBackHolder, new GetMessageCompleteListenerWrapper(notifier), mailboxContext);


        Application application = getApplication();
        final GetMailMessageCmd cmd = new GetMailMessageCmd(application, mailboxContext, params, requestInitiator);

        // Each banner location gets its own content info. The visitor below turns it into the
        // matching select command.
        BannersAdvertisingContentInfo bodyAdBanner = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), headerInfo);
        BannersAdvertisingContentInfo bottomAdBanner = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), headerInfo);
        // The MSG_BODY banner is reported to the notifier as the top banner.
        executeCommandWithCallback(bodyAdBanner.acceptVisitor(new SelectAdvertisingCommandVisitor(application)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        // The cast holds because SelectAdvertisingCommandVisitor produces the
                        // command executed here.
                        SelectBannersContent selectBannersContent = (SelectBannersContent) command;
                        final BannersContent bannersContent = extractBannersContent(selectBannersContent);
                        notifier.onTopBannerReceived(bannersContent);
                    }
                });

        // The MESSAGEBELOW banner is reported to the notifier as the bottom banner.
        executeCommandWithCallback(bottomAdBanner.acceptVisitor(new SelectAdvertisingCommandVisitor(application)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        SelectBannersContent selectBannersContent = (SelectBannersContent) command;
                        final BannersContent bannersContent = extractBannersContent(selectBannersContent);
                        notifier.onBottomBannerReceived(bannersContent);
                    }
                });


        // The message command is queued after both banner queries, but nothing here waits for
        // them. Ordering of the results is left to the notifier.
        executeCommandWithCallback(cmd, completedWithListener);
    }

    @Override
    public GetEmailsInAddressbookBase<?> getEmailsInAddressbook(String... mailIDs) {
        MailboxContext mailboxContext = getMailboxContext();
        return GetEmailsInAddressbookCmd.create(getApplication(), mailboxContext, mailIDs);
    }

    @Override
    public void loadFilters(final Callback<LoadFiltersListener> completeListener) {
        executeCommandWithCallback(new LoadFiltersDbCommand(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The result is cast to CommonResponse only after statusOK. A failed status may
                // carry a different type, so it is mapped to onError without touching the item.
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final FilterAccessor filterAccessor = (FilterAccessor) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    completeListener.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener callee) {
                            callee.onSuccess(filterAccessor);
                        }
                    });
                } else {
                    completeListener.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void checkEmailInAddressBook(String email, final Callback<CheckEmailInAddressBookListener> callback) {
        executeCommandWithCallback(new CheckEmailInAddressBook(getApplication(), email),
                new CheckEmailInAddressBookCompleteListener(callback));
    }

    @Override
    public CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(MailboxContext mailboxContext, List<String> emails) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // The checks run in this order: data manager ready, then PIN, then auth. Each throws its
        // own exception before any request is built.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();

        UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(
                emails, mailboxContext, this);
        Command command = new UsersLastSeenRequest(getApplication(), params);
        // The command runs directly on requestArbiter rather than through executeCommand. The
        // future is returned together with the command so the caller can refer to both.
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public void loadFilterList(String account, final Callback<GetFiltersListener> callback) {
        GetFiltersCommand getFiltersCommand = new GetFiltersCommand(getApplication(), account);
        // DatabaseCommandGroup.wrap lets OnCommandDataResult split the outcome into onComplete
        // with the FilterAccessor or onFail with an error code.
        executeCommandWithCallback(DatabaseCommandGroup.wrap(getFiltersCommand), new SerialCommand.OnCommandDataResult<FilterAccessor>() {
            @Override
            protected void onComplete(final FilterAccessor data) {
                callback.handle(new Call<GetFiltersListener>() {
                    @Override
                    public void call(GetFiltersListener callee) {
                        callee.onFiltersLoaded(data);
                    }
                });
            }

            @Override
            protected void onFail(int errorCode) {
                callback.handle(new Call<GetFiltersListener>() {
                    @Override
                    public void call(GetFiltersListener callee) {
                        callee.onError();
                    }
                });
            }
        });
    }

    @Override
    public void stopBackgroundWork() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        defaultSharedPreferences.edit()
                .putBoolean("was_login", true)
                .apply();
    }

    @Override
    public boolean isSyncInProgress() {
        return PreferenceManager
                .getDefaultSharedPreferences(getApplication())
                .getBoolean("was_login", false);
    }

    @Override
    public void loadAssets(@NonNull List<String> assetsNames, @NonNull final Callback<LoadAssetsListener> callback) {
        executeCommandWithCallback(new LoadStringAssetsCommand(getApplication(), assetsNames),
                new LoadAssetsCompleteListener(this, callback));
    }

    @Override
    public void flushPendingRequests() {
        Configuration configuration = Locator.from(getApplication()).locate(ConfigurationRepository.class).getConfiguration();
        executeCommand2(new ScheduleLocalPushPollingCmd(getApplication(), configuration));
    }

    @Override
    public CommandFutureResult<List<Contact>> loadContactsPage(int limit) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return queryContacts(limit, false);
    }

    @Override
    public void loadFilterDetails(String id, String account,
                                  final Callback<GetFilterListener> callback) {
        // The filter is looked up by its id and the owning account together, so the same id under
        // another account is not matched.
        AccountAndIDParams params = new AccountAndIDParams<>(id, account);
        GetFilterCommand getFiltersCommand = new GetFilterCommand(getApplication(), params);
        executeCommandWithCallback(DatabaseCommandGroup.wrap(getFiltersCommand), new SerialCommand.OnCommandDataResult<FilterAccessor>() {
            @Override
            protected void onComplete(final FilterAccessor data) {
                callback.handle(new Call<GetFilterListener>() {
                    @Override
                    public void call(GetFilterListener callee) {
                        callee.onFilterLoaded(data);
                    }
                });
            }

            // As in loadFilterList, the error code is not forwarded to the listener.
            @Override
            protected void onFail(int errorCode) {
                callback.handle(new Call<GetFilterListener>() {
                    @Override
                    public void call(GetFilterListener callee) {
                        callee.onError();
                    }
                });
            }
        });
    }

    @Override
    public boolean hasCachedProfile(String login) {
        return isSyncedAccountPrivacyAccepted(getApplication(),
                login);
    }

    @Override
    public boolean isOfflineMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        return preferences.getBoolean("is_accept_receive_newslatters", false);
    }

    @Override
    public CommandFutureResult<List<MyTargetSection>> prepareAppwallSections(List<AppwallAdWrapper> nativeAppwallAd) {
        return executeCommand(new LoadMyTargetAdsCommand(getApplication(), nativeAppwallAd));
    }

    @Override
    public void updateMailboxLabel(String messageId, String from) {
        executeCommand2(new RefreshMoneyAttachesCmd(getApplication(), getMailboxContext(), messageId, from));
    }

    @Override
    public void setMessageFlag(long newMetaThreadId, String mailId, boolean withFilter) {
        executeCommand2(SyncActionType.CHANGE_MAIL_META_THREAD
                .getAddActionsFactory()
                .create(getApplication(), getMailboxContext(),
                        new ChangeMetaThreadParams(newMetaThreadId, mailId, withFilter)));
    }

    @Override
    public void loadAppwallAds(List<AppwallAdWrapper> adWrapperList, final Callback<MyTargetAdsManager.LoadAdsListener> loadAdsListenerCallback) {
        OnCommandCompleted callback = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {

                // The result is cast unchecked to a MyTargetSection list, so
                // LoadMyTargetAdsCommand must produce exactly that type.
                final List<MyTargetSection> result = (List<MyTargetSection>) command.getResult();
                loadAdsListenerCallback.handle(new Call<MyTargetAdsManager.LoadAdsListener>() {
                    @Override
                    public void call(MyTargetAdsManager.LoadAdsListener callee) {
                        callee.onCompleted(result);
                    }
                });
            }
        };
        executeCommandWithCallback(new LoadMyTargetAdsCommand(getApplication(), adWrapperList), callback);
    }

    @Override
    public CommandFutureResult applyMetaThreadStates(List<MetaThreadEnableState> metaThreads) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Same access order as elsewhere: ready, PIN, auth. The meta-thread request is built only
        // once all three pass.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        // SerialCommand.wrap runs the server command inside a serial group; the future returned
        // belongs to that wrapper.
        return executeCommand(SerialCommand.wrap(
                new NewEnableMetaThreadsOnServerCommand(getApplication(),
                        getMailboxContext(),
                        metaThreads)
        ));
    }

    @Override
    public void loadSendMessageParams(long id, final Callback<GetSendMessagePersistParamListener> listener) {
        OnCommandCompleted commandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {

                // Both casts rely on this listener being attached only to
                // SelectSendMessagePersistParamsById below. A missing row shows up as a null item.
                final SendMessagePersistParamsImpl paramsImpl = (SendMessagePersistParamsImpl) ((SelectSendMessagePersistParamsById) cmd).getResult().getItem();
                // A null item is reported as onError, so the listener never receives null params.
                if (paramsImpl != null) {
                    listener.handle(new Call<GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(GetSendMessagePersistParamListener callee) {
                            callee.onParamsLoaded(paramsImpl);
                        }
                    });
                } else {
                    listener.handle(new Call<GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(GetSendMessagePersistParamListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        };
        executeCommandWithCallback(new SelectSendMessagePersistParamsById(getApplication(), id), commandCompleted);
    }

    @Override
    public void deleteTempFile(File file) {
        // The single file is passed as a one-element list because DeleteFilesCommand takes a
        // collection.
        executeCommand2(new DeleteFilesCommand(Collections.singletonList(file)));
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        return foldersRepository;
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendMessages() {
        // DbResultMapper turns the raw database result of the command into the list of params for
        // the returned future.
        return executeCommand2(new SelectOutdatedSendingMessagesForNotification(getApplication()))
                .map(new DbResultMapper<>());
    }

    @Override
    public void loadThumbnails(int count, ThumbnailSource source, final Callback<LoadThumbnailsListener> callback) {
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The raw ArrayList is passed to the listener unchecked; its element type is
                // whatever LoadThumbnailsCommand produces.
                final ArrayList result = (ArrayList) cmd.getResult();
                callback.handle(new Call<LoadThumbnailsListener>() {
                    @Override
                    public void call(LoadThumbnailsListener callee) {
                        callee.onThumbnailsLoaded(result);
                    }
                });
            }
        };
        executeCommandWithCallback(new LoadThumbnailsCommand(count, source), completeListener);
    }

    @Override
    public CommandFutureResult<List<Contact>> loadContactsByGroup(int maxContactsCount) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Access is checked before getMailboxContext is read, so the profile lookup runs only for
        // a ready, unlocked and authorised state.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        MailboxProfile mailboxProfile = getMailboxContext().getProfile();
        // The contacts query is scoped to the login of the current profile and capped at
        // maxContactsCount.
        GetTopPriorityLocalContacts.Params cmdParams = new GetTopPriorityLocalContacts.Params(maxContactsCount,
                mailboxProfile.getLogin());
        GetTopPriorityLocalContacts command = new GetTopPriorityLocalContacts(getApplication(), cmdParams);
        return executeCommand(command);
    }

    @Override
    public void changeAccountSettings(AccessCallBackHolder accessCallBackHolder,
                                      String account,
                                      String regTokenId,
                                      String newPhoneNumber,
                                      final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {

        // The context is looked up by the given account, not taken from the current mailbox. The
        // login, auth info and profile used below all come from this account.
        MailboxContext mailboxContext = findMailboxContext(account);
        OnCommandCompleted onCommandCompleted = new RequestCommandListener(callback);
        TokensSendCommand tokensSendCommand =
                new TokensSendCommand(getApplication(),
                        new TokensSendCommand.Params(
                                mailboxContext,
                                this,
                                regTokenId,
                                TokensSendCommand.Target.CHANGE_PHONE,
                                newPhoneNumber));

        // The token request is wrapped in an authorized command, so it runs with the login and
        // auth info of the selected account.
        AuthorizedCommandImpl requestCmd =
                AuthorizedCommandImpl.createAuthorizedCommand(
                        getApplication(),
                        MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getAuthInfo(mailboxContext),
                        tokensSendCommand
                );
        // Completion goes through the auth-aware listener bound to the same account's profile.
        // Cancelled commands are not passed on to the RequestCommandListener.
        OnAuthCommandCompletedWithListener completedWithListener = new OnAuthCommandCompletedWithListener(
                accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted);

        executeCommandWithCallback(requestCmd, completedWithListener);
    }

    @Override
    public void saveAttachmentsToCloud(AccessCallBackHolder accessCallBackHolder,
                                       final Callback<SaveAttachToCloudListener> listener, Collection<Attach> attaches, String folderName)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Access is checked before the mailbox context is read and before any command is created.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        MailboxContext mailboxContext = getMailboxContext();
        // DependentStatusCmd carries the account's login and auth info. The save command added to
        // it supplies the status that the listener below inspects.
        CommandGroup dependentStatusCmd = new DependentStatusCmd(getApplication(),
                SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getAuthInfo(mailboxContext));
        SaveAttachmentsToCloudCommand.Params params = new SaveAttachmentsToCloudCommand.Params(mailboxContext, this, attaches, folderName);
        dependentStatusCmd.addCommand(new SaveAttachmentsToCloudCommand(getApplication(), params));
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                Object status = cmd.getResult();
                // On OK, the status data is cast to SaveAttachmentsToCloudCommand.Result. Only
                // this branch reads a folder URL and a saved count.
                if (NetworkCommand.statusOK(status)) {

                    final SaveAttachmentsToCloudCommand.Result result = (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK) (status)).getData();
                    listener.handle(new Call<SaveAttachToCloudListener>() {
                        @Override
                        public void call(SaveAttachToCloudListener callee) {
                            callee.onAttachSaved(result.getFolderUrl(), result.getSavedCount());
                        }
                    });

                } else if (status instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {

                    // A full cloud is reported as onAttachSaveFinished rather than onError, so the
                    // listener gets no URL or count in that case.
                    listener.handle(new Call<SaveAttachToCloudListener>() {
                        @Override
                        public void call(SaveAttachToCloudListener callee) {
                            callee.onAttachSaveFinished();
                        }
                    });
                } else {
                    // Any other status, including non-OK results from the dependent group, ends in
                    // onError.
                    listener.handle(new Call<SaveAttachToCloudListener>() {
                        @Override
                        public void call(SaveAttachToCloudListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        executeCommandWithCallback(dependentStatusCmd, onCommandCompleted);

    }

    @Override
    public void updateFilter(String accountName,
                             AccessCallBackHolder accessCallBackHolder, FilterParameters params, String filterId,
                             final Callback<UpdateFilterListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        // The context comes from the named account. Its profile is used for the auth listener
        // below as well.
        MailboxContext mailboxContext = findMailboxContext(accountName);
        UpdateFilterCompleteListener filterCompleteListener = new UpdateFilterCompleteListener(this, callback);

        // The move folder is applied before the command is created. If this throws
        // FolderAccessException, no update is sent.
        applyMoveFolder(accessCallBackHolder, params);

        Command command = new UpdateFilterCmd(getApplication(), mailboxContext, params, filterId);
        OnCommandCompleted completedWithListener =
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, filterCompleteListener);

        executeCommandWithCallback(command, completedWithListener);
    }

    @Override
    public void updateHelperState(String account, boolean isEnabled,
                                  HelpersRepository.UpdateOperationListener listener) {
        updateThreadHelper(account, isEnabled, listener, false, true);
    }

    @Override
    public void changeAccountCredentials(AccessCallBackHolder accessCallBackHolder,
                                         String account,
                                         String regTokenCheck,
                                         String newPhone,
                                         final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = findMailboxContext(account);
        OnCommandCompleted onCommandCompleted = new RequestCommandListener(callback);
        // The variable keeps the name tokensSendCommand but holds a ChangePhoneCommand, which
        // receives the regTokenCheck value and the new phone number.
        ChangePhoneCommand tokensSendCommand =
                new ChangePhoneCommand(getApplication(),
                        new ChangePhoneCommand.Params(
                                mailboxContext,
                                this,
                                regTokenCheck,
                                newPhone));

        // The phone change runs inside an authorized command with the login and auth info of the
        // account found above.
        AuthorizedCommandImpl requestCmd =
                AuthorizedCommandImpl.createAuthorizedCommand(
                        getApplication(),
                        MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getAuthInfo(mailboxContext),
                        tokensSendCommand
                );
        OnAuthCommandCompletedWithListener completedWithListener = new OnAuthCommandCompletedWithListener(
                accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted);
        executeCommandWithCallback(requestCmd, completedWithListener);
    }

    @Override
    public void setMessageLabel(@NonNull String messageId, long folderId, @Nullable String threadId, @NonNull final OnCompleteStatusListener callback) {
        AdsParametersCompletionListener.execute(getMailboxContext(), messageId, folderId, threadId, callback);
    }

    @Override
    public CommandFutureResult<?> cancelAllCommands() {
        SyncLocalChangesCommand syncCommand = SyncCommandBuilder.from(
                getApplication()).buildLocalChangesCommand(getMailboxContext());
        Command command = new SimpleDependentStatusCmd<>(
                getApplication(), getMailboxContext(), syncCommand);
        return executeCommand(command);
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle extras) {
        requestSync(account, authority, extras, false);
    }

    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // A cancelled message load is dropped here, so the notifier only ever receives
            // commands that ran to completion.
            if (!command.isCancelled()) {
                notifier.onMessageContentReceived((GetMailMessageCmd) command);
            }
        }
    }

    /**
     * Auth-aware completion listener that forwards only commands that were not cancelled.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile,
                                                  DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager, listener);
        }

        @Override
        protected boolean shouldNotify(Command command) {
            // Cancelled commands are never passed to the wrapped listener.
            return !command.isCancelled();
        }
    }
}
