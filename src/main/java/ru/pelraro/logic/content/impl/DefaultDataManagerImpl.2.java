package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.impl.ad.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private final static Log log2 = Log.getLog(DefaultDataManagerImpl.class);

    private final ReloadFoldersStrategy reloadFoldersStrategy;
    private final AccountManagerPinStorage pinStorage;

    /**
     * Hands the listener the arbiter once it has been resumed after a stop.
     */
    private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {

        public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener params) {
            super(params);
        }

        @androidx.annotation.Nullable
        @Override
        protected Void onExecute(ExecutorSelector requestArbiter) {
            getParams().onExecutorSelected(requestArbiter);
            return null;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector requestArbiter) {
            // The listener callback runs on the arbiter's "SYNC" executor.
            return requestArbiter.getExecutor("SYNC");
        }
    }

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager impl, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, impl, listener);
        }

        @Override
        protected boolean shouldNotify(Command command) {
            // Cancelled commands finish silently and the listener is not called.
            return !command.isCancelled();
        }
    }

    @NonNull
    private GetMailMessageCmd.Params getMailMessageParams(HeaderInfo header, SelectMailContent.ContentType[] contentTypes) {
        // Uses the login of the current mailbox context, so that context must hold a profile.
        return new GetMailMessageCmd.Params(header.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
    }

    /**
     * Adds force and expedited to the caller's bundle, so the passed extras are changed in place.
     */
    private void requestOfflineSync(String login, Bundle extras) {
        Account account = new Account(login, "com.my.mail");
        extras.putBoolean("force", true);
        extras.putBoolean("expedited", true);
        requestAccountSync(account, "com.my.mailbox.offline", extras);
    }

    // Static bridges to the result handlers below, used by callbacks of this class
    public static void forwardNotifyFiltersCreated(List list, DataManager.CreateFilterListener listener) {
        notifyFiltersCreated(list, listener);
    }

    private OnCommandCompleted createSendMessageCallback(final DataManager.Callback<DataManager.SendMessageListener> callback) {
        return new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // An OK status alone is not success; the response must also hold at least one
                // item, otherwise onError is sent.
                if (DatabaseCommandBase.statusOK(cmd.getResult()) && ((AsyncDbHandler.CommonResponse) cmd.getResult()).getCount() > 0) {
                    final SendMessagePersistParamsImpl impl = (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
                        @Override
                        public void call(DataManager.SendMessageListener callee) {
                            callee.onMessageSent(impl);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
                        @Override
                        public void call(DataManager.SendMessageListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
    }

    public static void forwardDeliverThreadRepresentations(List list, DataManager.LoadThreadRepresentationsListener listener) {
        deliverThreadRepresentations(list, listener);
    }

    private LogoutShrinkCommand createLogoutCommand() {
        SqliteHelper sqliteHelper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(getApplication(), "com.my.mailbox.content");
        // The configured day count becomes the transfer window in milliseconds, e.g. 30 days gives
        // 2,592,000,000 ms.
        final int days = ConfigurationRepository.from(getApplication()).getConfiguration().getTransferConfig().getDays();
        TimeProvider Time = TimeUtils.Time.from(getApplication());
        TransferImpl transfer = new TransferImpl(SqliteHelper.getTransferTables(),
                new TransferImpl.TransferParams(Time, TimeUnit.DAYS.toMillis(days)), getApplication());
        // The transfer keeps the configured number of days of data from the transfer tables.
        return new LogoutShrinkCommand(getApplication(), sqliteHelper, transfer);
    }

    final void requestUserVerifiedPhone(@NonNull MailboxContext userContext) {
        runCommand(new GetUserVerifiedPhone(getApplication(),
                new ServerCommandEmailParams(MailboxContextUtil.resolveLogin(userContext, this), MailboxContextUtil.getLogin(userContext))));
    }

    public static void forwardNotifyPhoneSuccess(String newPhone, DataManager.ConfirmNewPhoneListener listener) {
        notifyPhoneSuccess(newPhone, listener);
    }

    private void refreshCurrentAccount() {
        CurrentAccountUtils.refresh(getApplication());
    }

    private void notifyUserDataRefreshed() {
        MailAppDependencies.analytics(getApplication()).onUserDataRefreshed();
    }

    public static void forwardNotifyGooglePayResult(DataManager.GooglePayListener listener, long orderId, Command command) {
        notifyGooglePayResult(listener, orderId, command);
    }

    @Nullable
    private BannersContent extractBannersContent(SelectBannersContent cmd) {
        AsyncDbHandler.CommonResponse<BannersContent, Integer> result = (AsyncDbHandler.CommonResponse) cmd.getResult();
        // Returns null whenever the database status is not OK.
        return DatabaseCommandBase.statusOK(result) ? result.getItem() : null;
    }

    private void stopRequestArbiter(DataManager.RequestArbiterStateListener listener, boolean immediately) {
        final RequestArbiter requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        final DataManager.RequestArbiterStateListener arbiterStateListener = listener;
        // Immediate stop waits 0 seconds for running threads; otherwise the wait is 10 seconds.
        new StopRequestArbiterCommand(requestArbiter, immediately ? 0L : 10L, TimeUnit.SECONDS)
                .execute(getExecutorSelector())
                .observe(Schedulers.immediate(), new SuccessObserver<Boolean>() {

            @Override
            public void onDone(Boolean completed) {
                // The finally block resumes the arbiter and runs the resumed notification even if
                // onArbiterReady throws, so the arbiter never stays stopped.
                try {
                    // False means the stop timeout ran out while threads were still busy; the
                    // listener is still told the arbiter is ready.
                    if (!completed) {
                        log2.w("One or more threads of RequestArbiter was frozen");
                    }
                    arbiterStateListener.onArbiterReady();
                } finally {
                    requestArbiter.resume();
                    // Runs after resume(), because the command is executed on the arbiter's own
                    // "SYNC" executor.
                    new OnRequestArbiterResumedCommand(arbiterStateListener).execute(requestArbiter);
                }
            }
        });
    }

    public static void forwardDeliverAssets(DefaultDataManagerImpl impl, DataManager.Callback callback, Command command) {
        impl.deliverAssets(callback, command);
    }

    @Nullable
    private Collection<MailItemTransactionCategory> getMailCategories(HeaderInfo headerInfo) {
        MailItemTransactionCategory mailCategory = headerInfo.getMailCategory();
        // Null when the header has no category, otherwise a one-element immutable list.
        return mailCategory == null ? null : Collections.singletonList(mailCategory);
    }

    public static void forwardDeliverMoveAttachResult(DefaultDataManagerImpl impl, DataManager.Callback callback, Command command) {
        impl.deliverMoveAttachResult(callback, command);
    }

    private CommandFutureResult<Contact> queryContactInfo(@NonNull String parameter, GetContactInfoCmd.QueryColumn byEmail)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // The checks run in this order and the first one that fails throws, so no command is
        // started.
        getAccessChecker().requireDataManagerReady().requirePin().requireAuth();
        GetContactInfoCmd.Params params = new GetContactInfoCmd.Params(parameter, byEmail);
        return executeCommand(new GetContactInfoCmd(getApplication(), params));
    }

    private MailboxProfile updateProfile(MailboxProfile oldProfile) {
        MailboxProfile newProfile = findAlternateProfile(oldProfile);
        MailboxProfile currentProfile = getCurrentContext().getProfile();
        // Listeners are told only when the current context holds a profile and it differs from the
        // replacement; with no current profile nothing is sent.
        if ((currentProfile != null) && !currentProfile.equals(newProfile)) {
            notifyProfileChanged(newProfile);
        }
        return newProfile;
    }

    public static void forwardNotifyAdsConfiguration(DataManager.LoadAdsConfigurationListener listener, Command command) {
        notifyAdsConfiguration(listener, command);
    }

    private CommandFutureResult<List<Contact>> queryContacts(int count, boolean withPhones)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        getAccessChecker().requireDataManagerReady().requirePin().requireAuth();
        GetContactsCmd.Params params = new GetContactsCmd.Params(count, false, withPhones);
        return executeCommand(new GetContactsCmd(getApplication(), params));
    }

    private boolean updateThreadHelper(String login, boolean enabled, HelpersRepository.UpdateOperationListener updateOperationListener, boolean updateOfflineOnly, boolean notify) {
        boolean isEnabledBefore = ThreadPreferenceActivity.isThreadsEnabled(getApplication(), login);
        // With notify false an unchanged setting is skipped and false is returned; notify true
        // forces the update even when the value is the same.
        if (!notify && isEnabledBefore == enabled) {
            return false;
        } else {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction threadHelperUpdater = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex()).setEnabled(enabled);
            if (updateOfflineOnly) {
                // Local-only restricts the thread helper change to offline storage.
                threadHelperUpdater.setLocalOnly();
            }
            HelpersRepositoryImpl.getInstance(getApplication()).updateHelper(mailboxContext, threadHelperUpdater, updateOperationListener);
            return true;
        }
    }

    public static void forwardHandleEmailCheckResult(DataManager.Callback callback, Command command) {
        handleEmailCheckResult(callback, command);
    }

    /**
     * Order matters: the retry and attempt limits are matched on the status type before its data
     * is looked at.
     */
    private static RequestError toRequestError(CommandStatus<?> status) {
        if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return RequestErrorImpl.retryLimitExceeded();
        }

        if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
            return RequestErrorImpl.attemptsExceeded();
        }
        // Integer data yields a generic error rather than one with details.
        if (status.getData() instanceof Integer) {
            return RequestErrorImpl.generic();
        }
        // Only this data type carries a code and reason into the error.
        if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
            TornadoResponseProcessor.ErrorForFlurry errorForFlurry = (TornadoResponseProcessor.ErrorForFlurry) status.getData();
            return RequestErrorImpl.withDetails(errorForFlurry.code, errorForFlurry.reason);
        }
        return RequestErrorImpl.generic();
    }

    public static void forwardNotifyFilterResult(AddFilterCmd cmd, String message, DataManager.CreateFilterListener listener) {
        notifyFilterResult(cmd, message, listener);
    }

    private List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Only readiness and auth are required here; unlike the contact queries, no PIN check is
        // made.
        getAccessChecker().requireDataManagerReady().requireAuth();
        List<MailBoxFolder> allFolders = getMailCache().getFolderCache().getAll();
        MailboxContext mailboxContext = getMailboxContext();
        MailboxProfile profile = mailboxContext.getProfile();
        // Without a profile no reload is started, but the cached folders are still returned.
        if (profile != null) {
            boolean iconicPasswordLocked = isProfileLocked(profile.getLogin());
            if (reloadFoldersStrategy.shouldReload(allFolders, iconicPasswordLocked)) {
                loadFolders(accessCallBackHolder, mailboxContext, profile);
            }
        }
        // The filtered list is the cache snapshot read above, taken before any reload was
        // requested.
        return filterVisibleFolders(allFolders);
    }

    public static void forwardNotifyEmailChecked(boolean inAddressBook, DataManager.CheckEmailInAddressBookListener listener) {
        notifyEmailChecked(inAddressBook, listener);
    }

    private void loadMailMessage(AccessCallBackHolder accessCallBackHolder, long currentFolderId, GetMailMessageCmd.Params params,
                                 OnCommandCompleted onCommandCompleted, RequestInitiator initiator)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        // A folder access failure throws here, before the message command is created.
        updateFolder(accessCallBackHolder, currentFolderId);
        MailboxContext mailboxContext = getMailboxContext();
        OnAuthCommandCompletedWithListener authCommandCompletedListener = createAuthCompletedListener(accessCallBackHolder, onCommandCompleted, mailboxContext);
        executeCommandWithCallback(new GetMailMessageCmd(getApplication(), mailboxContext, params, initiator), authCommandCompletedListener);
    }

    public static void forwardNotifyAdsParameters(DataManager.GetAdsParametersListener listener, Command command) {
        notifyAdsParameters(listener, command);
    }

    public static void forwardAppendAndHandle(List list, DataManager.Callback callback, DataManager.Call call, Command command) {
        appendAndHandle(list, callback, call, command);
    }

    public static void forwardNotifyServerAds(DataManager.LoadServerAdsListener listener, Command command) {
        notifyServerAds(listener, command);
    }

    final void saveUserProfileData(@NonNull GetUserDataResult data, @Nullable OnCommandCompleted listener) {
        UserProfileData profileData = new UserProfileData(data.getFirstName(), data.getLastName(), data.getAvatarUrl(),
                data.getEmail(), data.getPhone(), data.getBirthDate());
        executeCommandWithCallback(DatabaseCommandGroup.of(new InsertUserProfileDataCommand(getApplication(), profileData)), listener);
    }

    public static void forwardNotifyWebViewImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        notifyWebViewImageSaved(uri, listener);
    }

    private static void appendAndHandle(List result, DataManager.Callback callback, DataManager.Call call, Command command) {
        // Appends into the caller's list, so the command result must be a List; the callback runs
        // only after the append.
        result.addAll((List) command.getResult());
        callback.handle(call);
    }

    public static void forwardNotifyPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        notifyPhoneError(error, listener);
    }

    private static void notifyPhoneSuccess(String newPhone, DataManager.ConfirmNewPhoneListener listener) {
        listener.onSuccess(newPhone);
    }

    public static void forwardDeliverUriResult(DataManager.Callback callback, Command command) {
        deliverUriResult(callback, command);
    }

    private static void notifyPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        listener.onError(error);
    }

    public static void forwardHandleAddFilterResult(DataManager.Callback callback, Command command) {
        handleAddFilterResult(callback, command);
    }

    private static void handleConfirmPhoneResult(DataManager.Callback callback, Command command) {
        CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
            // On success the status data is expected to be a ChangePhoneConfirmCommand.Result.
            String newPhone = ((ChangePhoneConfirmCommand.Result) result.getData()).getPhone();
            callback.handle((DataManager.Call<DataManager.ConfirmNewPhoneListener>) listener -> notifyPhoneSuccess(newPhone, listener));
        } else {
            RequestError error = toRequestError(result);
            callback.handle((DataManager.Call<DataManager.ConfirmNewPhoneListener>) listener -> notifyPhoneError(error, listener));
        }
    }

    public static void forwardNotifyFilterUpdated(DefaultDataManagerImpl impl, DataManager.Callback callback, Command command) {
        impl.notifyFilterUpdated(callback, command);
    }

    private static void notifyEmailChecked(boolean inAddressBook, DataManager.CheckEmailInAddressBookListener listener) {
        listener.onChecked(inAddressBook);
    }

    public static void forwardDeliverDbListResponse(DataManager.Callback callback, Command command) {
        deliverDbListResponse(callback, command);
    }

    private static void handleEmailCheckResult(DataManager.Callback callback, Command command) {
        CheckEmailInAddressBook.Result result = ((CheckEmailInAddressBook) command).getResult();
        // A check that did not complete is reported as found in the address book, so listeners get
        // true both for a real match and for an unfinished lookup.
        boolean inAddressBook = result.isInAddressBook() || !result.isCompleted();
        callback.handle((DataManager.Call<DataManager.CheckEmailInAddressBookListener>) listener -> notifyEmailChecked(inAddressBook, listener));
    }

    public static void forwardNotifyFeeRequestResult(DataManager.FeeRequestListener listener, long orderId, Command command) {
        notifyFeeRequestResult(listener, orderId, command);
    }

    private static void handleStatusResult(DataManager.Callback callback, Command command) {
        // Only a CommandStatus.OK result counts as success; any other result, including null, is a
        // failure.
        if (command.getResult() instanceof CommandStatus.OK) {
            callback.handle(SuccessResultCall.INSTANCE);
        } else {
            callback.handle(FailureResultCall.INSTANCE);
        }
    }

    public static void forwardHandleConfirmPhoneResult(DataManager.Callback callback, Command command) {
        handleConfirmPhoneResult(callback, command);
    }

    private static void notifyFiltersCreated(List filters, DataManager.CreateFilterListener listener) {
        listener.onFilterCreated(filters);
    }

    public static void forwardHandleStatusResult(DataManager.Callback callback, Command command) {
        handleStatusResult(callback, command);
    }

    private static void notifyFilterResult(AddFilterCmd cmd, String message, DataManager.CreateFilterListener listener) {
        // Duplicate is checked before the limit, so a command that reports both is delivered as a
        // duplicate.
        if (cmd.isDuplicate()) {
            listener.onDuplicate(message);
        } else if (cmd.isLimitReached()) {
            listener.onLimitReached(message);
        } else {
            listener.onError(message);
        }
    }

    public static void forwardNotifyTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
        notifyTaxiAddresses(listener, command);
    }

    private static void handleAddFilterResult(DataManager.Callback callback, Command command) {
        AddFilterCmd cmd = (AddFilterCmd) command;
        // Filter ids are read before the status check and delivered only on success.
        List<String> filterIds = cmd.getFilterIds();
        if (NetworkCommand.statusOK(cmd.getResult())) {
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener -> notifyFiltersCreated(filterIds, listener));
        } else {
            // The failure message is built once and shared by whichever listener method is chosen.
            String message = new CommandResultLogEvaluator().evaluate(cmd);
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener -> notifyFilterResult(cmd, message, listener));
        }
    }

    private static void notifyAdsParameters(DataManager.GetAdsParametersListener listener, Command command) {
        Object result = command.getResult();
        // A null result is passed on as null parameters rather than as an error.
        listener.onParametersLoaded(result != null ? (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) result).getItem() : null);
    }

    private static void notifyAdsConfiguration(DataManager.LoadAdsConfigurationListener listener, Command command) {
        // A missing result and a result without a configuration both end in onError.
        if (command.getResult() == null) {
            listener.onError();
        } else {
            AdsConfiguration configuration = ((SelectAdConfigurationCommand) command).getResult().getConfiguration();
            if (configuration != null) {
                listener.onAdsConfigurationLoaded(configuration);
            } else {
                listener.onError();
            }
        }
    }

    private void deliverAssets(DataManager.Callback callback, Command command) {
        final List assets = (List) command.getResult();
        callback.handle(new DataManager.Call<DataManager.LoadAssetsListener>() {
            @Override
            public void call(DataManager.LoadAssetsListener callee) {
                callee.onCompleted(assets);
            }
        });
    }

    private static void notifyServerAds(DataManager.LoadServerAdsListener listener, Command command) {
        Object result = command.getResult();
        // Only an OK status, ADS_POST_EXECUTE_ERROR or ERROR_RETRY_LIMIT_EXCEEDED reaches the
        // listener; any other result returns without calling it at all.
        if (NetworkCommand.statusOK(result)) {
            listener.onAdsLoaded((AdsConfiguration) ((CommandStatus.OK) result).getData());
        } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR
                || result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            listener.onError();
        }
    }

    private static void notifyTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
        listener.onAddressesResolved((ru.pelraro.logic.plates.taxi.Result) ((ResolveTaxiPlateInfoCmd) command).getResult());
    }

    @Override
    public List<MailboxProfile> getMailCacheAccounts() {
        RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
        Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command = new LoadAccountsInMailCacheCmd(getApplication());
        try {
            // getOrThrow blocks the calling thread until the command finishes.
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response = (AsyncDbHandler.CommonResponse) command.execute(arbiter)
                    .getOrThrow();
            if (!response.hasError()) {
                return response.getItems();
            }
        } catch (InterruptedException | ExecutionException e) {
            log2.e(e.getMessage(), e);
        }
        // An error response, an interruption or a failed execution all end in a new empty list,
        // never null.
        return new ArrayList<>();
    }

    @Override
    public void setNewsletterAccepted(String login, boolean accepted) {
        Account account = new Account(login, "com.my.mail");
        // The flag is kept as the string "true" or "false" in the account's user data.
        Authenticator.from(getApplication()).setUserData(account, "accept_receive_newsletter", Boolean.toString(accepted));
    }

    @Override
    public CommandFutureResult<List<Contact>> getContactsWithPhones() throws PinAccess.PinAccessException,
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Contacts are requested with a count of 0 and with phones included.
        return queryContacts(0, true);
    }
}
