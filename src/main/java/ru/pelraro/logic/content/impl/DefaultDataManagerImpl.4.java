package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "DefaultDataManagerImpl", logLevel = Level.D)
public class DefaultDataManagerImpl extends CommonDataManager {

    /**
     * Runs the base authorized-command handling first, then forwards the command to an optional
     * listener. This variant forwards every completed command, cancelled ones included, because
     * shouldNotify always returns true here.
     */
    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The base handling always runs before, and regardless of, the decision to notify the
            // listener.
            super.onCommandCompleted(command);
            if(shouldNotify(command)) {
                LOG.d("onCommandCompleted listener = " + listener);
                // The listener may be null, and then only the base handling takes place.
                if (listener != null) {
                    listener.onCommandCompleted(command);
                }
            }
        }

        // Whether the wrapped listener is told about the completed command
        protected boolean shouldNotify(Command command){
            return true;
        }
    }

    /**
     * Forwards only commands that were not cancelled, so a cancelled request never reaches the
     * caller's callback.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder,
                MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager, listener);
        }

        @Override
        protected boolean shouldNotify(Command command) {
            // Cancelled commands still go through the base handling in the superclass; only the
            // wrapped listener is skipped.
            return !command.isCancelled();
        }
    }

    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();

    private final UndoController undoController = new UndoController();

    private final AccountManagerPinStorage pinStorage;

    private final MetaThreadManager metaThreadManager;

    private final AppCloudInfoProvider cloudInfoProvider;

    @Override
    public boolean isProfileEnabled(MailboxProfile profile) {
        // Both conditions must hold. Validity is checked first, so the feature lookup only runs
        // for a valid profile.
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication())) &&
                isFeatureEnabledFor(profile.getLogin(), MailFeature.PROFILE_ENABLED);
    }

    @Override
    public Cancelable downloadAttachments(Collection<AttachInformation> attaches, String accountLogin, String folderId, Uri destination, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressHandler,
                                          final Callback<LoadAttachListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException {
        // Checks run in this order, and the first failing one throws, so no command is created or
        // started. Write permission to external storage is required only on this path.
        getAccessChecker()
                .checkDataManagerAccess()
                .checkPinAccess()
                .checkAuthAccess()
                .checkPermission(Permission.WRITE_EXTERNAL_STORAGE);
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final Object result = command.getResult();
                // There are three outcomes. OK delivers the attachment-to-file map, a not-found
                // status counts as a finished load rather than an error, and anything else goes to
                // onError.
                if(NetworkCommand.statusOK(result)){
                    // This unchecked cast relies on the download command's OK status carrying a
                    // Map of AttachInformation to File.
                    final Map<AttachInformation, File> data = ((CommandStatus.OK<Map<AttachInformation, File>>) result).getData();
                    callback.handle(new Call<LoadAttachListener>() {
                        @Override
                        public void call(LoadAttachListener callee) {
                            callee.onAttachLoaded(data);
                        }
                    });
                }else if(result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND){
                    callback.handle(new Call<LoadAttachListener>() {
                        @Override
                        public void call(LoadAttachListener callee) {
                            callee.onAttachLoadFinished();
                        }
                    });
                }else{
                    callback.handle(new Call<LoadAttachListener>() {
                        @Override
                        public void call(LoadAttachListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        // The returned Cancelable lets the caller abort the download.
        return executeCommandWithCallback(
                new AttachesDownloadCmd(getApplication(), getMailboxContext(), attaches, accountLogin, folderId, destination, progressHandler),
                onCommandCompleted);
    }

    /**
     * Adding the same listener instance twice keeps a single entry.
     */
    public void addFoldersUpdatedListener(@NonNull FoldersManager.FoldersUpdatedListener listener) {
        foldersUpdatedListeners.add(listener);
    }

    @Override
    public UndoController getUndoController() {
        return undoController;
    }

    @Override
    public void loadAliases(final DataManager.Callback<LoadAliasesListener> callback) {
        executeCommandWithCallback(new LoadAliasesFromDbCmd(getApplication()),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        final Object result = command.getResult();
                        // On a non-OK status the callback is never invoked, so callers receive no
                        // error signal.
                        if(DatabaseCommandBase.statusOK(result)) {
                            DataManager.Call completion = new DataManager.Call<LoadAliasesListener>() {
                                @Override
                                public void call(LoadAliasesListener callee) {
                                    // The cast assumes the database response holds a list of
                                    // strings.
                                    callee.onCompleted(((AsyncDbHandler.CommonResponse<List<String>>)result).getItems());
                                }
                            };
                            callback.handle(completion);
                        }
                    }
                });
    }

    @Override
    public void archiveMessages(final AccessCallBackHolder accessCallBackHolder, String accountName, final Callback<OnCompleteListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {

        final MailboxContext context = getMailboxContextForAccount(accountName);

        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Completion is reported for any result status; the listener gets no success or
                // error detail.
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        };

        FiltersLoader loadFilters = new FiltersLoader(getApplication(),
                context);
        // The command run here is FiltersLoader, wrapped so that the caller is only called back
        // for non-cancelled runs.
        executeCommandWithCallback(loadFilters,
                new OnAuthCommandCompletedWithListener(accessCallBackHolder,
                        context.getProfile(), this, onCommandCompleted) {
                    @Override
                    public void onCommandCompleted(Command mCommand) {
                        super.onCommandCompleted(mCommand);
                        // Runs after the base handling and the listener. Observers of this login's
                        // filter URI are notified whenever the load was not cancelled, even if its
                        // status is an error.
                        if (!mCommand.isCancelled()) {
                            DefaultDataManagerImpl.this.notifyResourceChanged(Filter.getContentUri(context.getProfile().getLogin()));
                        }
                    }
                });
    }

    @Override
    public void syncFolderList(final Callback<OnCompleteListener> callback) {
        Context context = getApplication();
        // Both services are resolved through the Locator on every call.
        NetworkService networkService = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService();
        RequestDurationAnalytics requestAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
        // Completion is reported on any result; the command status is not checked.
        executeCommandWithCallback(new SyncAdvertisingCmd(context, networkService, requestAnalytics), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {

                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void requestPhoneChange(AccessCallBackHolder accessCallBackHolder,
                                   String accountName,
                                   String targetPhone,
                                   String password,
                                   final Callback<ConfirmNewPhoneListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException {
        MailboxContext context = getMailboxContextForAccount(accountName);
        final OnCommandCompleted confirmNewPhoneCallback = new ConfirmNewPhoneCallback(callback);
        // The params type is shared with DeleteAccountConfirmCommand; here it carries the target
        // phone and the password.
        ChangePhoneConfirmCommand administrationCommand = new ChangePhoneConfirmCommand(getApplication(),
                new DeleteAccountConfirmCommand.Params(context,this, targetPhone, password));
        // Wrapped for authorization with the login and folder state of the named account's
        // context, not the current one.
        executeCommandWithCallback(
                AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(context),
                        MailboxContextUtil.getFolderState(context), administrationCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this,
                        confirmNewPhoneCallback));
    }

    @Override
    public void verifyPhoneConfirmation(AccessCallBackHolder accessCallBackHolder,
                                        String accountName,
                                        String code,
                                        String login,
                                        final Callback<CheckPhoneConfirmListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext context = getMailboxContextForAccount(accountName);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The cast assumes the result is a CommandStatus; any other result type would
                // throw ClassCastException.
                CommandStatus<?> cmdStatus = ((CommandStatus<?>) command.getResult());
                if (cmdStatus instanceof CommandStatus.OK) {
                    // OK data is expected to be a CheckPhoneConfirmCommand.Result.
                    final String phone = ((CheckPhoneConfirmCommand.Result) cmdStatus.getData()).getPhone();
                    callback.handle(new Call<CheckPhoneConfirmListener>() {
                        @Override
                        public void call(CheckPhoneConfirmListener callee) {
                            callee.onSuccess(phone);
                        }
                    });
                } else {
                    // The error is converted before dispatch, so the Call only delivers a ready
                    // value.
                    final RequestError requestError = toRequestError(cmdStatus);
                    callback.handle(new Call<CheckPhoneConfirmListener>() {
                        @Override
                        public void call(CheckPhoneConfirmListener callee) {
                            callee.onPhoneCheckError(requestError);
                        }
                    });
                }
            }
        };
        CheckPhoneConfirmCommand checkPhoneConfirmCommand = new CheckPhoneConfirmCommand(getApplication(),
                new DeleteAccountConfirmCommand.Params(context, this, code, login));
        executeCommandWithCallback(
                AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(context),
                        MailboxContextUtil.getFolderState(context), checkPhoneConfirmCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this, listener));
    }

    @Override
    public void saveWebViewImage(String url, String accountName, Uri destinationUri, String cid, final Callback<DataManager.SaveWebViewImageListener> callback) {
        // The image request is built for the given account. The destination and cid are passed to
        // the save command alongside it.
        LoadImageCommand.Params loadImageParams = new LoadImageCommand.Params.Builder(url)
                .setAccount(accountName)
                .build(getApplication());
        SaveWebViewImageCmd.Params saveWebViewImageParams = new SaveWebViewImageCmd.Params(loadImageParams, destinationUri, cid);
        executeCommandWithCallback(new SaveWebViewImageCmd(getApplication(), saveWebViewImageParams), new SaveWebViewImageCallback(callback));
    }

    @Override
    public boolean isContextRegistered(MailboxContext mailboxContext) {
        return cloudInfoProvider.shouldRequestCloudInfo(mailboxContext);
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return metaThreadManager;
    }

    @Override
    public Cancelable shareApp(final AccessCallBackHolder accessCallBackHolder, Command shareCmd,
                               final Callback<ShareAppListener> callback)
                            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // These are the same checks as for attachment downloads, minus the storage permission.
        getAccessChecker()
                .checkDataManagerAccess()
                .checkPinAccess()
                .checkAuthAccess();
        OnCommandCompleted shareListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final Object result = command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onShared();
                        }
                    });
                } else {
                    // The error text is built from the command before the call is dispatched.
                    final String error = new CommandResultLogEvaluator().evaluate(command);
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onError(error);
                        }
                    });
                }
            }
        };
        // Uses the variant that forwards cancelled commands too. A cancelled share therefore
        // reaches shareListener and, unless its result is OK, is reported through onError.
        return executeCommandWithCallback(
                AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(getMailboxContext()),
                        MailboxContextUtil.getFolderState(getMailboxContext()), shareCmd),
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getMailboxContext().getProfile(), this, shareListener));
    }

    @Override
    public boolean isSuspended(String login) {
        // Boolean.parseBoolean yields false for a missing value (null) and for anything other than
        // "true", ignoring case.
        Account account = new Account(login, "com.my.mail");
        String suspend = Authenticator.getAccountManagerWrapper(getApplication())
                .getUserData(account, "was_selected_receive_newsletters");
        return Boolean.parseBoolean(suspend);
    }

    @Override
    public CommandFutureResult<?> markMessagesRead(List<MailMessage> mailMessages, boolean addAction) {
        // addAction is passed unchanged into the insert command params.
        InsertMailsDbCommand insertMailsDbCommand = new InsertMailsDbCommand(getApplication(), new InsertMailsDbCommand.Params(mailMessages, addAction));
        return executeCommand(insertMailsDbCommand);
    }

    @Override
    public void getMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, final Callback<DataManager.GetMailMessageListener> callback,
                               RequestInitiator requestInitiator, SelectMailContent.ContentType... content)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        OnCommandCompleted completionListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The cast assumes loadMailMessage completes with a GetMailMessageCmd.
                final GetMailMessageCmd getCmd = (GetMailMessageCmd) cmd;
                if (getCmd.statusOK()) {
                    // The raw cast expects the OK data to be a MailMessageContent.
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call<DataManager.GetMailMessageListener>() {
                                        @Override
                                        public void call(DataManager.GetMailMessageListener callee) {
                                            callee.onMessageContentLoaded(data);
                                        }
                                    }
                    );
                } else if (cmd.getResult() instanceof MailCommandStatus.NO_MSG) {
                    callback.handle(new Call<DataManager.GetMailMessageListener>() {
                                        @Override
                                        public void call(DataManager.GetMailMessageListener callee) {
                                            callee.onMessageStarted();
                                        }
                                    }
                    );
                } else {
                    callback.handle(new Call<DataManager.GetMailMessageListener>() {
                                        @Override
                                        public void call(DataManager.GetMailMessageListener callee) {
                                            callee.onError();
                                        }
                                    }
                    );
                }
            }
        };
        // With no content types passed, the varargs array is empty rather than null.
        GetMailMessageCmd.Params params = getMailMessageParams(headerInfo, content);
        loadMailMessage(accessCallBackHolder, headerInfo.getFolderId(), params, completionListener, requestInitiator);
    }

    @Override
    public void deleteAccountData(String authority) {
        // Does nothing when the current context has no profile.
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            // The manual and expedited extras ask the sync framework to run this sync right away,
            // bypassing sync settings and backoff.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            requestAccountSync(account, authority, extras);
        }
    }

    @Override
    public void saveAttachmentToFile(Uri attachUri, File attachFile, AttachInformation attachInfo, final Callback<DataManager.OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(attachUri, attachFile);
        ContentResolver contentResolver = getApplication().getContentResolver();
        executeCommandWithCallback(new MoveAttachmentToUriCommand(contentResolver, params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The cast assumes the command result is a CommandStatus.
                CommandStatus<?> result = (CommandStatus<?>) cmd.getResult();
                if (NetworkCommand.statusOK(result)) {
                    // The shared FilterSuccess and FilterFailure instances serve as the Call
                    // objects.
                    callback.handle(FilterSuccess.INSTANCE);
                } else {
                    callback.handle(FilterFailure.INSTANCE);
                }
            }
        });
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        return pinStorage;
    }

    @Override
    public boolean isPinSet() {
        // Reads the default shared preferences and returns false when the key was never written.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        return prefs.getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @androidx.annotation.Nullable
    @Override
    public Date getLastSyncDate() {
        // May return null, as annotated.
        return getPrivacyPolicyAcceptanceDate(getApplication());
    }

    @Override
    public Cancelable startGooglePayment(@NonNull String token, @NonNull String merchantId,
                                         @NonNull String merchantName, @NonNull String currency,
                                         @NonNull String amount, @NonNull String description,
                                         @NonNull String orderId, @NonNull String developerPayload,
                                         long timeout, final @Nullable GooglePayListener googlePayListener) {
        GooglePayCmd.Params params = new GooglePayCmd.Params(token, merchantId, merchantName, currency,
                amount, description, orderId, developerPayload, new AccountInfo(getAuthToken(), this));

        // The timeout goes only to the callback, not to the command. The listener may be null.
        OnCommandCompleted completionListener = new GooglePayCallback(googlePayListener, timeout);
        GooglePayCmd command = new GooglePayCmd(getApplication(), params);

        return executeCommandWithCallback(command, completionListener);
    }

    @Override
    public CommandFutureResult loadAccountInfo() throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Access is checked before the current mailbox context is read.
        getAccessChecker()
                .checkDataManagerAccess()
                .checkPinAccess()
                .checkAuthAccess();
        MailboxContext context = getMailboxContext();
        // The command comes from the context's command factory, so its concrete type depends on
        // the context.
        return executeCommand(context.getCommandFactory().createAccountInfoCommand(getApplication(), context));
    }

    @Override
    public void logoutProfile(@NotNull MailboxProfile profile, LogoutLastAccountListener listener) {
        // A fresh context is built around the given profile, so a profile other than the current
        // one can be logged out.
        final MailboxContext emptyCtx = new BaseMailboxContext(profile);
        logoutAccount(emptyCtx, null,
                listener, null);
    }

    @Override
    public void deleteFilters(final AccessCallBackHolder accessCallBackHolder,
                              final Callback<DeleteFilterListener> callback,
                              String accountName,
                              String... filters)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = getMailboxContextForAccount(accountName);
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(final Command mCommand) {
                if (NetworkCommand.statusOK(mCommand.getResult())) {
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    final String error = new CommandResultLogEvaluator().evaluate(mCommand);
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onError(error);
                        }
                    });
                }
            }
        };
        // Filters are reloaded after the deletion so the local list stays in sync
        CommandGroup commandGroup = new DependentStatusCmd(getApplication(),
                DeleteFilter.class, MailboxContextUtil.getLogin(context),
                MailboxContextUtil.getFolderState(context));
        // Order matters: the delete is added before the loader, so the filter list is reloaded
        // after the deletion.
        commandGroup.addCommand(new DeleteFilter(getApplication(), new DeleteFilter.Params(context, this, filters)));
        commandGroup.addCommand(new FiltersLoader(getApplication(), context));
        // The listener sees the result of the whole group. On failure, the error text is evaluated
        // from the group command.
        executeCommandWithCallback(commandGroup,
                new OnAuthCommandCompletedWithListener(accessCallBackHolder,
                        context.getProfile(), this, onCommandCompleted));
    }

}
