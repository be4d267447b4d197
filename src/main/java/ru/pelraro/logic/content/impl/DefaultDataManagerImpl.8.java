package ru.pelraro.logic.content.impl;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.UpdateFolder;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.impl.ad.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

/**
 * Data manager that turns each request into a command and runs it through
 * executeCommandWithCallback. Results go back through the caller's Callback or listener, usually
 * wrapped in an auth-aware completion listener.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {
    private final AccountManagerPinStorage pinStorage;
    /**
     * A set, so registering the same listener twice keeps one entry, and removing a listener that
     * was never added does nothing.
     */
    private final Set<AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final MailManager mailManager = new MailManagerImpl(this);

    @Override
    public void loadOrderedFolders(String login, final Callback<FoldersManager.LoadFoldersListener> callback) {
        executeCommandWithCallback(DatabaseCommandGroup.create(new LoadOrderedFoldersForFilter(getApplication(), login, "index")), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // The folders are passed on only if the finished command is the database group
                // wrapping the ordered-folder load and its status is OK. Any other outcome reports
                // an error.
                if (command instanceof DatabaseCommandGroup && ((DatabaseCommandGroup) command).getCommandClass().equals(LoadOrderedFoldersForFilter.class) && DatabaseCommandBase.statusOK(command.getResult())) {
                    List folders = ((AsyncDbHandler.CommonResponse) command.getResult()).getItems();
                    callback.handle(callee -> callee.onFoldersLoaded(folders));
                } else {
                    callback.handle(FoldersManager.LoadFoldersListener::onError);
                }
            }
        });
    }

    @Override
    public void loadAdsConfiguration(LoadAdsConfigurationListener callback) {
        executeCommandWithCallback(new SelectAdConfigurationCommand(getApplication()), new LoadAdsConfigurationObserver(callback));
    }

    @Override
    public CommandFutureResult<Contact> loadContactByName(@NonNull String login) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return queryContactInfo(login, GetContactInfoCmd.QueryColumn.EMAIL);
    }

    @Override
    public void loadMailMessageContent(AccessCallBackHolder accessCallBackHolder, String messageId, final Callback<GetMailMessageContentListener> callback, RequestInitiator initiator, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(messageId, getMailboxContext().getProfile().getLogin(), contentTypes);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // An OK status without data is treated the same as a failure.
                if (cmd.statusOK() && ((CommandStatus.OK) cmd.getResult()).getData() != null) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call<GetMailMessageContentListener>() {
                        @Override
                        public void call(GetMailMessageContentListener callee) {
                            callee.onContentLoaded(data);
                        }
                    });
                } else {
                    callback.handle(GetMailMessageContentListener::onError);
                }
            }
        };
        loadMailMessage(accessCallBackHolder, getActiveContext(), params, completeListener, initiator);
    }

    @Override
    public void refreshContext(final MailboxContext mailboxContext, final Callback<OnCompleteListener> callback) {
        CommandGroup group = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getOwner(mailboxContext));
        // A configuration flag picks which user-data command refreshes the context.
        final Command command = ConfigurationRepository.from(getApplication()).getConfiguration().isGolangUserDataEnabled()
                ?  new GolangGetUserDataCommand(getApplication(), new GolangGetUserDataCommand.Params(mailboxContext, this))
                : new GetUserDataCommand(getApplication(), new GetUserDataCommand.Params(mailboxContext, this));

        group.addCommand(command);
        executeCommandWithCallback(group, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command completed) {
                // A cancelled refresh stays silent. Any other completion, whether it succeeded or
                // failed, reports onCompleted.
                if (!completed.isCancelled()) {
                    callback.handle(OnCompleteListener::onCompleted);
                }
            }
        });
    }

    @Override
    public void setHelperEnabled(String login, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
        // The update is sent only when the requested state differs from the stored preference. If
        // nothing changes, the listener is never called.
        boolean oldSet = ThreadPreferenceActivity.isToMyselfMetathreadEnabled(getApplication(), login);
        if (oldSet != isEnabled) {
            MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            transaction.setEnabled(isEnabled);
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
        }
    }

    @Override
    public void reset() {
        // The current folder id is set to 0 before listeners are told the folder is gone, so they
        // see the cleared id.
        setCurrentFolderId(0L);
        notifyFolderNotExists();
    }

    @Override
    public void loadCloudInfo(final MailboxContext mailboxContext, final CloudInfoListener cloudInfoListener, AccessCallBackHolder accessCallBackHolder) {
        final AuthorizedCommandImpl group = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getOwner(mailboxContext));
        final Command command = new GetCloudInfoCommand(getApplication(), new ServerCommandEmailParams(MailboxContextUtil.getEmail(mailboxContext, this), MailboxContextUtil.getOwner(mailboxContext)));
        group.addCommand(command);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // The status is checked on the completed command, but the cloud data is read from
                // the group's result.
                if (NetworkCommand.statusOK(command.getResult())) {
                    GetCloudInfoCommand.Result data = (GetCloudInfoCommand.Result) ((CommandStatus.OK) group.getResult()).getData();
                    UserMailCloudInfo info = new CloudInfoCreator().create(data);
                    cloudInfoListener.onCloudInfoLoaded(info);
                } else {
                    cloudInfoListener.onError();
                }
            }

        };
        // The auth wrapper drops cancelled commands before the completion listener runs.
        executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, completeListener));
    }

    @Override
    public void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> folderIds, List<String> threadIds, boolean newslettersOnly, Callback<MessagesCountLoadListener> callback) {
        CountAllMessagesCommandGroup markFoldersCommand = new CountAllMessagesCommandGroup(getApplication(), getMailboxContext(), folderIds, threadIds, newslettersOnly);
        // The count is taken for the active mailbox context, and the result goes through the
        // auth-aware listener.
        executeCommandWithCallback(markFoldersCommand, createAuthCompletedListener(accessCallBackHolder, new CountAllMessagesCommandGroupListener(callback), getMailboxContext()));
    }

    @Override
    public void markFoldersRead(List<String> ids, List<String> threadsIds, boolean isLabels) {
        executeCommandWithCallback(new RemoveSpamMessagesCommand(getApplication(), getMailboxContext(), ids, threadsIds, isLabels), new RemoveSpamObserver(getApplication()));
    }

    @Override
    public List<MailBoxFolder> getFolders(final AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return loadFolders(accessCallBackHolder);
    }

    @Override
    public void openFolder(AccessCallBackHolder holder, MailBoxFolder folder, final Callback<ChangeFolderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailboxProfile profile = findProfileByLogin(folder.getAccountName());
        final MailboxContext context = new BaseMailboxContext(profile);
        // Each check throws its access exception before any command is built, so a failed check
        // sends no request.
        MailboxAccessChecker mailboxAccessChecker = new MailboxAccessChecker(getApplication(), context, this).checkDataManagerReady().checkPin().checkAuth();
        mailboxAccessChecker.checkFolder(folder);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onSuccess();
                        }
                    });
                    return;
                }
                final String error = new CommandResultLogEvaluator().evaluate(command);
                // A folder that no longer exists is reported separately from other errors, so
                // callers can tell it apart. Both paths receive the same evaluated error text.
                if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onFolderNotExist(error);
                        }
                    });
                } else {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onError(error);
                        }
                    });
                }
            }
        };

        // The folder update is added before the mail load, and both run in one group. The listener
        // only sees the group's combined result.
        CommandGroup group = new DependentStatusCmd(getApplication(), UpdateFolder.class, MailboxContextUtil.getLogin(context), MailboxContextUtil.getOwner(context));
        group.addCommand(new UpdateFolder(getApplication(), new UpdateFolder.Params(folder.getId(), folder.getName(), MailboxContextUtil.getEmail(context, this), MailboxContextUtil.getOwner(context))));
        LoadMailsParams loadMailsParams = new LoadMailsParams(context, this, 0L, 0, 0);
        group.addCommand(SyncCommandBuilder.getInstance(getApplication()).createLoadMailsCommand(loadMailsParams));

        executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, completeListener));
    }

    @Override
    public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters, final DataManager.Callback<DataManager.CreateFilterListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        // The context is built from the given account name, not from the active mailbox.
        MailboxContext mailboxContext = createMailboxContext(accountName);
        applyMoveFolder(accessCallBackHolder, parameters);
        CreateFilterObserver observer = new CreateFilterObserver(callback);
        executeCommandWithCallback(new AddFilterCmd(getApplication(), mailboxContext, parameters), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, observer));
    }

    @Override
    public void applyAttachMoney(AttachMoney attach, String forAccount) {
        // The account is written into the caller's object before the insert, so the caller's
        // instance is changed as well.
        attach.setAccount(forAccount);
        executeCommand2(new InsertAttachMoneyCmd(getApplication(), attach));
    }

    @Override
    public void moveFolderToTrash(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        Command command = SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(getApplication(), getMailboxContext(), UpdateFolderMoveParams.create(Collections.singletonList(folder), MailBoxFolder.trashFolderId()));
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // onCompleted is reported whatever the command's result was.
                callback.handle(OnCompleteListener::onCompleted);
            }
        });
    }

    @Override
    public MailManager getMailManager() {
        return mailManager;
    }

    @Override
    public Cancelable requestFee(@NonNull String amountWithoutFee, @NonNull String merchant,
                                 @NonNull String receiver, long transactionId, @Nullable FeeRequestListener listener) {
        PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(merchant, receiver,
                amountWithoutFee, new AccountInfo(getAuthToken(), this));
        // The returned handle lets the caller cancel the fee check. The transaction id goes to the
        // observer along with the listener, which may be null.
        return executeCommandWithCallback(new PaymentCheckCommand(getApplication(), params),
                new PaymentCheckObserver(listener, transactionId));
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder holder, List<String> ids, List<String> threadsIds, Callback<SenderNamesLoadListener> callback) {
        MailboxContext context = getMailboxContext();
        String login = context.getProfile().getLogin();
        // The sender lookup is limited to the folder currently open in the active mailbox context.
        long id = context.getFolderId();
        GetUniqueSendersByIdsCmd command = new GetUniqueSendersByIdsCmd(getApplication(), new GetUniqueSendersByIdsCmd.Params(login, id, ids, threadsIds));
        OnAuthCommandCompletedWithListener listener = createAuthCompletedListener(holder, new GetUniqueSendersByIdsDbCmdListener(callback), getMailboxContext());
        executeCommandWithCallback(command, listener);
    }

    @Override
    public List<MailBoxFolder> getFoldersForOwner(@NotNull final AccessCallBackHolder accessCallBackHolder, @androidx.annotation.Nullable String owner, boolean addVirtual, boolean withHeader)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The loaded folders are copied into a new list, so filtering never touches the list
        // loadFolders returned.
        List<MailBoxFolder> folderList = new ArrayList<>(loadFolders(accessCallBackHolder));
        List<MailBoxFolder> resultList = new ArrayList<>();
        for (MailBoxFolder mailBoxFolder : folderList) {
            String folderOwner = mailBoxFolder.getOwner();
            boolean isCommonFolder = owner == null && folderOwner == null;
            boolean isCurrentOwner = (owner != null && owner.equalsIgnoreCase(folderOwner));
            // With a null owner, only folders that also have no owner are kept. A given owner is
            // matched ignoring case. When withHeader is false, that owner's folders without a
            // parent are dropped and only the nested ones remain.
            if (isCommonFolder || (withHeader ? isCurrentOwner : (isCurrentOwner && mailBoxFolder.hasParent()))) {
                resultList.add(mailBoxFolder);
            }
        }
        if (!addVirtual) {
            return resultList;
        }
        return VirtualFoldersContainer.addVirtualFolders(getApplication(),
                getMailboxContext().isFeatureSupported(MailFeature.VIRTUAL_FOLDERS), resultList);

    }

    @Override
    public void removeAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        accountsChangeListeners.remove(listener);
    }

    @Override
    public Cancelable makeDebugData(final Callback<MakeDebugDataListener> callback) {
        String fileNameFormat = "yyyy_MM_dd_HH_mm_ss";
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is. The fields are
        // ordered year to second, so the names sort by creation time.
        String fileName = "debug_information_" + new SimpleDateFormat(fileNameFormat, Locale.US).format(new Date()) + ".zip";
        return executeCommandWithCallback(new MakeDebugDataZipArchiveCmd(getApplication(), fileName), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // A cancelled command reports onError, just like a failed one. The result data is
                // expected to be the created archive file.
                if (!command.isCancelled() && command.getResult() instanceof CommandStatus.OK) {
                    final File data = (File) ((CommandStatus) command.getResult()).getData();
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onDebugDataCreated(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void moveAttachment(File destination, File source, final Callback<MoveAttachListener> callback) {
        // The destination must have a parent directory. A bare file name gives a null parent and
        // this line throws.
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(destination.getName(), destination.getParentFile().getAbsolutePath(), source);
        MoveAttachmentCommand cmd = new MoveAttachmentCommand(getApplication(), params);
        executeCommandWithCallback(new MoveAttachCommandDependentStatusCmd(cmd), new MoveAttachObserver(this, callback));
    }

    @Override
    public void clearRecentSearches() {
        executeCommand2(SerialCommand.create(new BonusFetchingCommandGroup(getApplication(), getMailboxContext(), false)));
    }

    @Override
    public MailBoxFolder getFolder(final AccessCallBackHolder accessCallBackHolder, final long folderId, final MailboxProfile profile) {
        // Virtual folder ids are answered from the virtual container and never reach the folder
        // cache.
        if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            return VirtualFoldersContainer.getVirtualFolder(folderId);
        }
        final BufferedPerAccountCache cache = getMailCache().getFoldersCache();
        // Without a profile the cache is searched across all accounts. With a profile the lookup
        // is limited to that account's login.
        if (profile == null) {
            return (MailBoxFolder) cache.get(folderId);
        }

        final MailBoxFolder folder = (MailBoxFolder) cache.getForAccount(folderId, profile.getLogin());
        if (folder == null) {
            // not cached yet: ask for the account's folders to be loaded
            requestFoldersUpdate(accessCallBackHolder, getMailboxContext(), profile);
        }
        // On a cache miss this still returns null right away. The folders requested above arrive
        // later.
        return folder;
    }

    private static class RemoveSpamObserver implements OnCommandCompleted {
        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        private boolean isFailedResponse(Object result) {
            // Returns true when the result is a database response without an error. In that case
            // onCommandComplete requests a sync, and every other result, including a non-database
            // one, shows the error message.
            return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).hasError();
        }

        private void requestSync() {
            Bundle bundle = new Bundle();
            // Both flags are set so the offline-data sync runs at once instead of waiting for its
            // normal schedule.
            bundle.putBoolean("sync_force_extra", true);
            bundle.putBoolean("sync_urgent_extra", true);
            // The cast holds only while getInstance returns this class for the application
            // context.
            DefaultDataManagerImpl manager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
            manager.requestSyncOfflineData(manager.getAuthToken(), bundle);
        }

        @Override
        public void onCommandComplete(Command command) {
            if (isFailedResponse(command.getResult())) {
                requestSync();
            } else {
                showError();
            }
        }

        public void showError() {
            AbstractErrorReporter.from(context).builder().message(context.getString(com.my.mail.R.string.operation_unsuccess)).important().show();
        }
    }

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager manager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, manager, listener);
        }

        @Override
        protected boolean shouldNotify(Command command) {
            // Cancelled commands never reach the wrapped listener. Every other completion, success
            // or failure, is passed on.
            return !command.isCancelled();
        }
    }
}
