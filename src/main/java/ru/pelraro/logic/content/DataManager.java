/*
 * Declares the facade through which the app reaches mail data, accounts, PIN, sync, attachments,
 * filters, contacts, payments and ads, and it builds on the mailbox-context and active-profile
 * contracts. Most calls are asynchronous: the caller passes a listener, usually wrapped in
 * Callback, and learns the outcome through that listener's methods. Many calls also return a
 * Cancelable, an ObservableFuture or a CommandFutureResult for cancelling or watching the work.
 * Checked exceptions from this package's access types make callers handle not-ready, PIN, auth,
 * folder and permission failures at the call site.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

/**
 * Interface for data object.
 */
public interface DataManager extends MailboxContextProvider, ActiveProfileManager {

    /**
     * Callback for handle completing operations.
     *
     * @param <T> type of data arguments
     */
    interface Callback<T> {
        /**
         * The implementation builds a Call that says what to tell the listener and passes it here.
         * The Callback side supplies its own T to call.call, so the holder of the Callback, not
         * the data side, decides which listener instance hears the result, and whether it hears it
         * at all. For example, content X loaded by loadMailMessageContent becomes a Call that runs
         * listener.onContentLoaded(X).
         */
        void handle(Call<T> callback);
    }

    /**
     * The status payload is a wildcard, so observers can read the status but need a cast to use
     * any typed result.
     */
    ObservableFuture<CommandStatus<?>> getAppStatusFuture();

    /**
     * The other half of Callback. It has a single method, so a lambda can express the step to run
     * on the listener.
     */
    interface Call<T> {
        /**
         * dataArgument is marked non-null, so the Callback side must hold a real listener before
         * invoking this.
         */
        void call(@NonNull T dataArgument);
    }

    /**
     * Takes a MailboxContext object, the same key that setContextActive uses.
     */
    boolean isContextRegistered(MailboxContext mailboxContext);

    /**
     * Returns a Cancelable as the handle on the share. onFinishCommand is a separate Command
     * argument alongside the callback. Callers must handle the not-ready, PIN and auth exceptions
     * around the call.
     */
    Cancelable shareApp(AccessCallBackHolder accessCallBackHolder, Command onFinishCommand, Callback<ShareAppListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * Both outcomes take no arguments, so a failed share carries no reason to the caller.
     */
    interface ShareAppListener {

        void onError();

        void onSuccess();
    }

    /**
     * Completion goes to an OnCommandCompleted passed directly, with no Callback and Call
     * indirection.
     */
    void cancelAccountCommand(String login, OnCommandCompleted onCommandCompleted);

    /**
     * The future's type is fully unknown (ObservableFuture<?>), so callers can observe it but
     * cannot read a typed value.
     */
    ObservableFuture<?> observeFolderStatus(String login);

    void clearSettings();

    /**
     * Completion with no argument. It serves as the listener type of many Callback parameters
     * below, such as loadAccounts, deleteAccount and archiveMessages.
     */
    interface OnCompleteListener {

        void onCompleted();
    }

    /**
     * Split into error and success, but neither takes an argument, so a failure carries no detail.
     */
    interface OnCompleteStatusListener {

        void onError();

        void onSuccess();
    }

    /**
     * Logins and folder ids come as two separate lists with a single read flag that applies to the
     * listed folders.
     */
    void markFoldersRead(final List<String> logins, final List<String> foldersIds, final boolean value);

    /**
     * Only some parameters are final. On an interface method, final just forbids reassignment
     * inside an implementation and is not part of the contract callers see.
     */
    void changeAccountSettings(final AccessCallBackHolder accessCallBackHolder, String login, String password, final String newLogin,  final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Same shape and exceptions as changeAccountSettings, with newPassword in the fourth position.
     * Both methods report to AccountActionListener.
     */
    void changeAccountCredentials(final AccessCallBackHolder accessCallBackHolder, String login, String password, final String newPassword, final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Shared by changeAccountSettings, changeAccountCredentials, logoutAccount and verifyAccount.
     * Failure gives a RequestError; success gives the login with two int codes.
     */
    interface AccountActionListener {

        void onActionError(RequestError requestError);

        /**
         * responseCode and statusCode are both plain ints with nothing in their types to tell them
         * apart, so implementations must keep this argument order.
         */
        void onActionSuccess(String login, int responseCode, int statusCode);
    }

    /**
     * The listener is passed directly rather than through Callback.
     */
    void changeAuthType(String login, boolean authType, AccountAuthTypeChangeListener accountAuthTypeChangeListener);

    /**
     * Both methods echo back the login and the requested authType, so one listener can serve
     * several accounts and tell which change failed.
     */
    interface AccountAuthTypeChangeListener {

        void onAuthTypeChanged(String login, boolean authType);

        void onAuthTypeChangeFailed(String login, boolean authType);
    }

    ObservableFuture<CommandStatus<?>> getCommandQueueStatus();

    /**
     * price is a long and listener is nullable, so a caller may start the request without
     * listening for the fee. The Cancelable is the handle on the request.
     */
    Cancelable requestFee(final @NonNull String login, final @NonNull String serialNumber, final @NonNull String productDuration, final long price, final @Nullable FeeRequestListener listener);

    /**
     * Takes eight strings and a long in fixed positions. Neighbours such as productDuration,
     * productName and description share a type, so a swapped argument still compiles.
     */
    Cancelable startGooglePayment(final @NonNull String login, final @NonNull String serialNumber, final @NonNull String tariffsId,
                                  final @NonNull String jsonWrapper, final @NonNull String signature, final @NonNull String productDuration, final @NonNull String productName, final @NonNull String description, final long price, final @Nullable GooglePayListener listener);

    /**
     * The fee is reported in two steps: onFeeAmount carries the sum alone, and onFeeDetails adds
     * the transaction id and card brand. The amount is a long in both.
     */
    interface FeeRequestListener {
        void onFeeAmount(final long amount);
        void onFeeDetails(final @NonNull String trxnId, final @NonNull String cardBrand, final long ammount);
    }

    /**
     * Both outcomes carry the fee as a long, so a failed payment still reports the amount
     * involved.
     */
    interface GooglePayListener {
        void onPaymentCompleted(final long fee);
        void onPaymentFailed(final long fee);
    }

    /**
     * Takes the same login-and-password pair as the account-change methods, plus the new phone.
     * Outcomes reach ConfirmNewPhoneListener.
     */
    void requestPhoneChange(final AccessCallBackHolder accessCallBackHolder, String login, String password, String newPhone, Callback<ConfirmNewPhoneListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Success gives back the login; failure gives a RequestError.
     */
    interface ConfirmNewPhoneListener {

        void onPhoneConfirmError(RequestError error);

        void onSuccess(String login);
    }

    /**
     * Mirrors requestPhoneChange in arguments and thrown exceptions, with verificationCode in
     * place of newPhone.
     */
    void verifyPhoneConfirmation(final AccessCallBackHolder accessCallBackHolder, String login, String password, String verificationCode, Callback<CheckPhoneConfirmListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Same pair of outcomes as ConfirmNewPhoneListener, under different method names.
     */
    interface CheckPhoneConfirmListener {

        void onPhoneCheckError(RequestError error);

        void onSuccess(String login);
    }

    /**
     * txtnid and orderId may both be null, and orderId is a boxed Long so it can be absent.
     * forceUpdate is an int, not a boolean, so values other than 0 and 1 can be passed.
     */
    void updatePaymentStatus(@NonNull String login, @Nullable String txtnid, @Nullable Long orderId, @NonNull final MailPaymentsMeta.Status status, @NonNull final MailPaymentsMeta.Type type,  int forceUpdate);

    /**
     * Declares AuthAccessException, so callers must handle a failed auth check here.
     */
    void logoutCurrentUser() throws AuthAccess.AuthAccessException;

    void logoutProfile(@NotNull MailboxProfile profile, LogoutLastAccountListener listener);

    void flushPendingRequests();

    /**
     * getAllProfiles and getMailboxProfiles both return List<MailboxProfile>; their signatures
     * alone do not tell the two lists apart.
     */
    List<MailboxProfile> getAllProfiles();

    /**
     * Tells the listeners that the profile changed (e.g. its transport was switched).
     */
    void notifyProfileChanged(MailboxProfile profile);

    /**
     * Takes a MailboxProfile, while isSuspended and hasCachedProfile below take a login string.
     */
    boolean isProfileLoggedIn(MailboxProfile profile);

    boolean isProfileEnabled(MailboxProfile profile);

    boolean isSuspended(String login);

    boolean hasCachedProfile(String login);

    /**
     * Pairs with isContextRegistered, which keys on the same MailboxContext object; active is a
     * plain flag.
     */
    void setContextActive(MailboxContext mailboxContext, boolean active);

    /**
     * Locks the app until the PIN is entered again.
     */
    void lockApp();

    /**
     * The messages still waiting to be sent.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendMessages();

    /**
     * Refreshes the money transfers of the message from the server.
     */
    void updateMailboxLabel(String messageId, String from);

    /**
     * Asks the server for the payment meta of the message; only the completion status is told.
     */
    void setMessageLabel(@NonNull String messageId, long folderId, @Nullable String threadId, @NonNull OnCompleteStatusListener callback);

    /**
     * Requests a sync of the given authority for the current account.
     */
    void deleteAccountData(String authority);

    /**
     * Overloaded with the three-argument cancelAccountSync; Java picks this one when only a single
     * String is passed.
     */
    void cancelAccountSync(String account);

    List<MailboxProfile> getMailboxProfiles();

    /**
     * The result is non-null even though login may be null, so implementations must produce a
     * ParentalMode when no login is given.
     */
    @NonNull
    ParentalMode getParentalMode(@Nullable String login);

    /**
     * Takes an android Account, an authority string and a Bundle of extras, the same triple that
     * requestAccountSync takes.
     */
    void cancelAccountSync(Account account, String authority, Bundle extras);

    void requestAccountSync(Account account, String authority, Bundle extras);

    /**
     * @see #executeBundleCommand(Bundle)
     */
    ObservableFuture<CommandStatus<?>> submitBundleCommand(Bundle params);

    /**
     * Register message or thread observer for send notifications about update.
     *
     * @param contentObserver    message observer for handle notifications from DataManager
     * @see #unregisterContentObserver(ContentObserver)
     */
    void registerContentObserver(ContentObserver contentObserver);

    /**
     * Remove message or thread observer.
     *
     * @param contentObserver    message observer for handle notifications from DataManager
     * @see #registerContentObserver(ContentObserver)
     */
    void unregisterContentObserver(ContentObserver contentObserver);

    /**
     * Start loading filters.
     *
     * @param callback   callback for handling receiving filters
     */
    void loadFilters(Callback<LoadFiltersListener> callback);

    /**
     * Unlike most loaders here, this method and loadServerAds take their listener directly rather
     * than through Callback.
     */
    void loadAdsParameters(GetAdsParametersListener listener);

    void loadServerAds(AdvertisingContentInfo adsInfo, LoadServerAdsListener listener);

    /**
     * position is an int; results arrive as a list of AttachMoney, or as an argument-free onError.
     */
    void loadAttachMoney(int position, Callback<SelectAttachMoneyListener> callback);

    void loadAdsConfiguration(LoadAdsConfigurationListener listener);

    /**
     * Varargs: callers may pass any number of emails, and passing none gives a zero-length array.
     */
    GetEmailsInAddressbookBase<?> createAddressbookEmailsQuery(String... emails);

    /**
     * forceReload and forceRefreshCache are adjacent booleans, so call sites must keep their
     * order.
     */
    LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor,
                                                        MailboxSearch searchValue,
                                                        boolean forceReload,
                                                        boolean forceRefreshCache);

    /**
     * Start loading representations of related messages.
     *
     * @param threadId identifier of concrete thread
     * @param callback callback for handling receiving
     */
    void loadThreadRepresentations(String login, String threadId, Callback<LoadThreadRepresentationsListener> callback);

    /**
     * onError takes no argument, so a failed thread load carries no reason.
     */
    interface LoadThreadRepresentationsListener {
        void onRepresentationsLoaded(List<MailThreadRepresentation> mailThreadRepresentation);

        void onError();
    }

    LoadItemsUseCase<String> createStringItemsUseCase(UseCaseAccessor accessor, String login, boolean forceReload);

    /**
     * The letters of a folder, refreshed from the server as the list opens. Argument order: the
     * meta-thread flag, the pulse on an empty folder, then animated empty states.
     */
    LoadItemsUseCase<Long> loadCommonMails(UseCaseAccessor accessor, Long folderId, boolean isMetaThreadAllowed, boolean isPulseOnEmptyStateEnabled, boolean useAnimatedEmptyStates);

    /**
     * Four booleans follow folderId and cannot be told apart by the compiler if swapped. folderId
     * is a boxed Long, so null can be passed.
     */
    LoadItemsUseCase<Long> createMessageIdsUseCase(UseCaseAccessor accessor, Long folderId, boolean forceReload, boolean updateAdvertising, boolean showSystemFolder);

    /**
     * Adds FolderAccessException to the usual three exceptions. requestInitiator comes after the
     * callback here, but before it in loadMessageContent. Content types are varargs and come last.
     */
    void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo header, Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * Start loading concrete message information.

     * @param accessCallBackHolder {@link ru.pelraro.data.cmd.database.criteria.base.AccessCallBack} and {@link ru.pelraro.ui.dialogs.FloatingProgressView} wrapper
     * @param header  information about message
     * @param callback callback for handling operation status and
     * notify about operation complete
     * @param contentTypes which content we must load {@link SelectMailContent.ContentType}
     */
    void loadMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo header, RequestInitiator requestInitiator, Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * The message is identified by an id string alone, whereas loadMessageContent takes a
     * HeaderInfo.
     */
    void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId, Callback<GetMailMessageHeaderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * Declares PermissionAccess.PermissionException on top of the usual three, as checkPermissions
     * does. Progress arrives as AttachesDownloadCmd.ProgressHolder and results on
     * LoadAttachListener; the Cancelable is the handle on the download.
     */
    Cancelable loadAttachedFiles(Collection<AttachInformation> attaches, String currentAccount, String folderId, Uri uri, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException;

    /**
     * The callback comes before the data and token here, not last as in most methods.
     */
    void saveAttachmentsToCloud(AccessCallBackHolder accessCallBackHolder, Callback<SaveAttachToCloudListener> callback, Collection<Attach> data, String token) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * Declares no checked exceptions, unlike the other loaders; the outcome reaches
     * SendMessageListener.
     */
    void sendMessage(SendMessagePersistParamsImpl messageData, Callback<SendMessageListener> callback);

    /**
     * Start marking read for several messages.
     *
     * @param markAsRead if need mark as read or unread
     */
    CommandFutureResult<?> markMessagesRead(final List<MailMessage> data, final boolean markAsRead);

    void savePairedAccount(String login, String pairedAccount);

    /**
     * Start loading list of filters.
     *
     * @param login login of current user
     * @param callback  callback for handling filters loading and
     * notify about operation complete
     */
    void loadFilterList(String login, Callback<GetFiltersListener> callback);

    /**
     * Start loading filter data by id.
     *
     * @param login login of current user
     * @param filterId filter id
     * @param callback callback for handling filter loading and
     * notify about operation complete
     */
    void loadFilterDetails(String login, String filterId, Callback<GetFilterListener> callback);

    <T> CommandFutureResult<T> executeCommand(@NonNull Command<?, T> command);

    /**
     * Shares its signature, Intent in and status future out, with handleIntentCommand, so only the
     * implementations distinguish the two.
     */
    ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent intent);

    ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent);

    /**
     * Takes a list of MailAttacheEntry; the result comes back as
     * CalcImageAttachSizes.AttachScalesData through ImageAttachSizesListener, and the Cancelable
     * is the handle on the work.
     */
    Cancelable calculateImageAttachSizes(List<MailAttacheEntry> mediaDescriptionList, Callback<ImageAttachSizesListener> callback);

    Cancelable makeDebugData(Callback<MakeDebugDataListener> callback);

    /**
     * Reports through OnCommandCompleted rather than Callback, with progress as
     * ChangeAvatarCommand.ProgressData. The Cancelable is the handle on the upload.
     */
    Cancelable uploadAvatar(MailboxContext mailboxContext, String imageUri, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, final OnCommandCompleted onCompleteListener);

    void switchAccount(String login);

    /**
     * Takes the same arguments as openFolder but does not declare the PinAccessException that
     * openFolder does.
     */
    void switchFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder mailBoxFolder, Callback<ChangeFolderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    void openFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder mailBoxFolder, Callback<ChangeFolderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    /**
     * Returns the count synchronously, yet callers must still handle the not-ready and auth
     * exceptions.
     */
    int getUnreadCount(AccessCallBackHolder accessCallBackHolder, long folderId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Takes a Bundle and returns a status future, the same shape as submitBundleCommand, whose
     * javadoc points here.
     */
    ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle data);

    String getCurrentAccountName();

    CommandFutureResult<?> cancelAllCommands();

    /**
     * Turns the given AppwallAdWrapper list into MyTargetSection items delivered through a future;
     * loadAppwallAds takes the same list type.
     */
    CommandFutureResult<List<MyTargetSection>> prepareAppwallSections(
            List<AppwallAdWrapper> list);

    void loadAppwallAds(List<AppwallAdWrapper> list,
                        Callback<MyTargetAdsManager.LoadAdsListener> callback);

    void refillContentRepo(boolean forceReload);

    void checkCmdQueue();

    /**
     * Reports through OnCompleteStatusListener, as saveAttachmentToFile does; that method also
     * takes a destination Uri.
     */
    void saveAttachment(File sourceFile, AttachInformation attachInformation, Callback<OnCompleteStatusListener> callback);

    /**
     * Both endpoints are File objects, and on success MoveAttachListener.onAttachMoved receives a
     * File.
     */
    void moveAttachment(File fromUri, File toUri, Callback<MoveAttachListener> callback);

    NetworkManager getNetworkManager();

    ObservableFuture<CommandStatus<?>> getLastCommandStatus();

    boolean isInitialized();

    /**
     * Deprecated, so callers get a compiler warning. The listener learns the new option state or a
     * failure.
     */
    @Deprecated
    void setMetaThreadsOption(boolean switchState, String mMailboxSwitchLogin, MetaThreadsOptionChangeListener metaThreadsOptionChangeListener);

    FoldersManager getFoldersManager();

    /**
     * The id of the folder the mailbox has open.
     */
    long getCurrentFolderId();

    void deleteTempFile(File cacheFile);

    /**
     * The listener is passed directly. A list of path strings and a ContentResolver go in, and a
     * list of MailAttacheEntry comes back.
     */
    void adaptAttachments(ContentResolver contentResolver, List<String> paths, AdaptAttachmentsCallback callback);

    /**
     * Nullable, so callers must handle a missing sync date.
     */
    @Nullable
    Date getLastSyncDate();

    /**
     * Nullable, so callers must handle an absent value. loadCloudInfo reports separately through
     * CloudInfoListener's loaded or error method.
     */
    @Nullable
    UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext);

    void loadCloudInfo(MailboxContext mailboxContext, final CloudInfoListener listener, AccessCallBackHolder accessCallBackHolder);

    void setMailboxVisibility(String account, boolean visible, Callback<DataManager.OnCompleteListener> callback);

    boolean isOfflineMode();

    CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder accessCallBackHolder);

    void setLoginAutoSave(String login, boolean autoSave);

    void init();

    /**
     * login comes first and the holder second, the reverse of most methods, where the
     * AccessCallBackHolder leads.
     */
    void changeUserName(String login, AccessCallBackHolder accessCallBackHolder, String senderName, String firstName, Callback<ChangeNameListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The contact loaders all return a CommandFutureResult and declare the same three exceptions.
     * This method and loadContactByEmail require a non-null key.
     */
    CommandFutureResult<Contact> loadContactByName(@NonNull String name) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    CommandFutureResult<Contact> loadContactByEmail(@NonNull String email) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * offset is a plain int; the page size is not part of the signature.
     */
    CommandFutureResult<List<Contact>> loadContactsPage(int offset) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    CommandFutureResult<List<Contact>> loadContactsByGroup(int offset) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    CommandFutureResult<List<Contact>> loadContactsAsync() throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The address book contacts together with their phone numbers.
     */
    CommandFutureResult<List<Contact>> getContactsWithPhones() throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isAccountInitialized(String login);

    void restoreNotificationSound(String account);

    void setFolderMissingListener(OnFolderNotExistsListener listener);

    void removeFolderMissingListener(OnFolderNotExistsListener onFolderNotExistsListener);

    ObservableFuture<CommandStatus<?>> observeCommandStatus();

    /**
     * The notice takes no argument, so the listener must know for itself which folder it watches.
     */
    interface OnFolderNotExistsListener {
        void onFolderNotExists();
    }

    /**
     * On success the listener gets a File; onError carries no detail.
     */
    interface MoveAttachListener {
        void onAttachMoved(File map);
        void onError();
    }

    /**
     * Takes the user ids as a list, and UsersLastSeenInfo arrives through a future.
     */
    CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(MailboxContext profile, List<String> userIds) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    Set<String> getAccountNames();

    CommandFutureResult<?> cancelAllAccountCommands(@NotNull String login);

    /**
     * Sets the theme of the current mailbox.
     */
    void cancelAccountCommands(String theme);

    boolean isPinRequired();

    <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil);

    /**
     * Supplies the future handed to lockSyncUntil; its T matches the generic method's type
     * parameter.
     */
    interface LockSyncUntil<T> {
        ObservableFuture<T> getSyncFuture();
    }

    /**
     * Nullable, so callers must handle a missing token.
     */
    @Nullable
    String getAuthToken();

    /**
     * Params and Result are both nested in TranslateLetterCommand, and the result arrives through
     * a future.
     */
    CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * Both sides of the Result are kotlin Unit, so which side is set is the only information a
     * logout result carries.
     */
    ObservableFuture<Result<Unit, Unit>> observeLogoutResult();

    boolean isAccountBlocked(String login);

    DeleteAccountRepository getDeleteAccountRepository();

    FoldersRepository getFoldersRepository();

    CommandFutureResult<VkCountersInfo> loadVkCounters();

    /**
     * Reading the sync flag takes a MailboxProfile, while setProfileSyncEnabled writes it by
     * account string.
     */
    boolean isProfileSyncEnabled(MailboxProfile profile);

    void setProfileSyncEnabled(String account, boolean enabled);

    boolean hasEnabledSyncAccounts();

    /**
     * AccountsListChangeListener hears profiles added and removed, while AccountsChangeListener
     * hears a profile changed or invalidated.
     */
    void addAccountsListListener(AccountsListChangeListener accountsListChangeListener);

    void addAccountsChangeListener(AccountsChangeListener accountsChangeListener);

    void removeAccountsChangeListener(AccountsChangeListener accountsChangeListener);

    /**
     * updateHelperFlag, applyHelperUpdate, setHelperEnabled and updateHelperState all take a
     * login, a flag and HelpersRepository.UpdateOperationListener. Of the four, only
     * updateHelperFlag and updateHelperState return a boolean.
     */
    boolean updateHelperFlag(String login, boolean enabled, HelpersRepository.UpdateOperationListener callback);

    void applyHelperUpdate(String login, boolean enabled, HelpersRepository.UpdateOperationListener callback);

    /**
     * Deprecated, so callers get a compiler warning.
     */
    @Deprecated
    void setHelperEnabled(String login, boolean enabled, HelpersRepository.UpdateOperationListener callback);

    AccountManagerPinStorage getPinStorage();

    void removeAccount(final String login);

    /**
     * transactionCategory comes first; importantly is a boolean placed after folderId.
     */
    void setTransactionCategory(MailItemTransactionCategory transactionCategory, String folderId, boolean importantly);

    void updateCallerIdentification(@NonNull CallerIdentification callerIdentification);

    /**
     * All three parameters are non-null, and the resulting body string arrives through
     * AppendScriptsToMailBodyListener rather than as a return value.
     */
    void appendScriptsToMailBody(@NonNull MailPalette palette,
                                 @NonNull String body,
                                 @NonNull Callback<AppendScriptsToMailBodyListener> callback);

    /**
     * callback is nullable, so the snapshot can be requested without waiting for it.
     */
    void loadAccountsSnapshot(@Nullable Callback<OnCompleteListener> callback);

    CommandFutureResult loadAccountInfo() throws DataManagerAccess.DataManagerNotReadyException,
            PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * observeSyncStatus, observeMailboxStatus, observeAccountStatus and observeCommandQueue take
     * no arguments, while observeLoginStatus selects by login. All five return the same wildcard
     * status future.
     */
    ObservableFuture<CommandStatus<?>> observeSyncStatus();

    ObservableFuture<CommandStatus<?>> observeMailboxStatus();

    ObservableFuture<CommandStatus<?>> observeAccountStatus();

    ObservableFuture<CommandStatus<?>> observeLoginStatus(String login);

    ObservableFuture<CommandStatus<?>> observeCommandQueue();

    /**
     * The callback comes last; the listener gets the saved Uri or an argument-free error.
     */
    void saveWebViewImage(String imageUrl, String login, Uri dstUri, String fileName, Callback<SaveWebViewImageListener> callback);

    boolean isFolderLoaded(String folderId);

    <P> boolean isFeatureEnabled(MailFeature<P> feature, P... anyParams);

    /** Same as {@link #isFeatureEnabled}. */
    <P> boolean isFeatureAvailable(MailFeature<P> feature, P... params);

    /** What tells whether a mail feature is on: this manager itself, through {@link #isFeatureEnabled}. */
    default DataManager getFeatureChecker() {
        // Returns the manager itself, so the feature checker is this same instance and sees its
        // state.
        return this;
    }

    /** What tells whether a mail feature is on for the current account: its mailbox context. */
    default MailboxContext getFeatureManager() {
        // getMailboxContext is not declared in this interface, so it comes from one of the two
        // extended interfaces. The answer follows whatever context is current when this is called.
        return getMailboxContext();
    }

    /** The login of the current account, null while no account is signed in. */
    @Nullable
    default String getLogin() {
        // getMailboxContext() must not return null here, or this line throws NullPointerException;
        // a missing profile is handled.
        MailboxProfile profile = getMailboxContext().getProfile();
        // A null profile maps to a null login; otherwise the profile's own login is returned
        // unchanged.
        return profile == null ? null : profile.getLogin();
    }

    /** Makes the folder the current one. */
    void selectFolder(long folderId);

    <P> boolean isFeatureEnabledFor(String login, MailFeature<P> feature, P... anyParams);

    /**
     * Takes Configuration.PackageCheckerItem entries and returns the check's status as a future.
     */
    ObservableFuture<CommandStatus<?>> checkInstalledPackages(List<Configuration.PackageCheckerItem> packageListItems);

    List<Filter> getFilters(String account);

    /**
     * The entries come as a Set of PushFolderSyncWorker.SyncEntry, so duplicates collapse
     * according to SyncEntry's equals and hashCode.
     */
    ObservableFuture<?> scheduleFolderSync(Set<PushFolderSyncWorker.SyncEntry> folders);

    void saveRecentSearch(RecentMailboxSearch mailboxSearch);

    void clearRecentSearches();

    void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> advertisingUrl, final Callback<OnCompleteListener> callback);

    void resetAllSyncs();

    boolean isLoggedInAccount(@NonNull String login);

    void savePongUrl(String pongUrl, SavePongUrlListener savePongUrlListener);

    /**
     * savePin and checkPin take a PinCode and report to listener types from the pin packages,
     * whereas checkPinState signals through PinAccessException.
     */
    void savePin(PinCode pinCode, SavePinListener savePinListener);

    void checkPin(PinCode candidate, CheckPinListener listener);

    void checkPinState() throws PinAccess.PinAccessException;

    /**
     * Signs out of every account, as after a reset of a forgotten PIN.
     */
    void clearData();

    SessionHolder getSessionHolder();

    boolean isPinSet();

    void refreshContext(MailboxContext profile, final Callback<DataManager.OnCompleteListener> callback);

    /**
     * threadsIds is a long varargs, so a call with no ids passes an empty array. Failures are
     * signalled by the single AccessibilityException type.
     */
    void markThreadsRead(AccessCallBackHolder accessCallBackHolder, long... threadsIds) throws AccessibilityException;

    void purge();

    /**
     * Accepts a Runnable and returns void, so the caller gets no completion signal back.
     */
    void runOnDataThread(Runnable runnable);

    /**
     * Returns a future of AsyncDbHandler.CommonResponse of Alias, while loadAliases delivers a
     * non-null alias list through LoadAliasesListener.
     */
    CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand();

    void loadAliases(Callback<LoadAliasesListener> callback);

    /**
     * messageId is a primitive long here, whereas most methods take message ids as strings.
     */
    void resendMessage(long messageId, SendMessagePersistParamsImpl sendMessageParams, Callback<SendMessageListener> callback);

    /**
     * Each push type has its own handler here and in handleOrderPush; both return a status future.
     */
    ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage updatePaymentMetaPushMessage);

    ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush orderPush);

    void reportBannerClick(AdvertisingBanner advertisingBanner, Callback<OnCompleteListener> callback);

    void logoutAccount(AccessCallBackHolder accessCallBackHolder, String profile, Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Setter of the flag that isNotificationsEnabled reads; both are keyed by an account string.
     */
    void setNotificationsEnabled(String account, boolean enabled);

    boolean isNotificationsEnabled(String account);

    int countNewMessages(final String account);

    MailboxProfile getProfileByEmail(@NotNull String email);

    MailboxProfile findProfileByLogin(@NotNull String login);

    /**
     * The hidden flag is keyed by the MailboxProfile object, as in isProfileHidden.
     */
    void setProfileHidden(MailboxProfile mailboxProfile, boolean hidden);

    /**
     * Muting and enabling are separate flags on a PushFilter, set by two separate methods.
     */
    void setPushFilterMuted(PushFilter filter, boolean muted);

    void setPushFilterEnabled(PushFilter filter, boolean enable);

    boolean isHavePushFilters(String email);

    String getDefaultSender(String account);

    void removeContextChangeListener(ContextChangedListener contextChangedListener);

    void addContextChangeListener(ContextChangedListener contextChangedListener);

    UndoController getUndoController();

    /**
     * onContextChanged receives the new MailboxContext.
     */
    interface ContextChangedListener {
        void onContextChanged(MailboxContext context);
    }

    /**
     * logins and folderIds are separate lists, and unreadCounters is a flag. Counts come back as
     * total and unread ints in MessagesCountLoadListener.
     */
    void loadMessagesCount(AccessCallBackHolder accessor, List<String> logins, List<String> folderIds, boolean unreadCounters, Callback<MessagesCountLoadListener> callback);

    ThreadManager getThreadManager();

    MetaThreadManager getMetaThreadManager();

    MailBoxFolderManager getMailBoxFolderManager();

    MailManager getMailManager();

    void saveAttachmentToFile(Uri uri, File file, AttachInformation attachInformation, Callback<OnCompleteStatusListener> callback);

    void setLastSyncDate(Date now);

    /**
     * Yields an ArrayList of ThumbnailViewModel for an int dimension and a source, whereas
     * loadThumbnailsRange reports only positions as Integers.
     */
    void loadThumbnails(int dimension, ThumbnailSource source, Callback<LoadThumbnailsListener> listener);

    void loadThumbnailsRange(ThumbnailsRange thumbnailRange, Callback<UpdateThumbnailsListener> listener);

    PersonalDataProcessingManager getPersonalDataManager();

    void clearAccountCache(String login);

    /**
     * Register and unregister pair for ResourceObserver, separate from the content-observer and
     * profile-observer pairs, which take their own observer types.
     */
    void registerObserver(ResourceObserver observer);

    void unregisterObserver(ResourceObserver observer);

    /**
     * The listener is passed directly rather than through Callback.
     */
    void requestFolderRefresh(String folderId, OnCompleteStatusListener listener);

    void checkEmailInAddressBook(String email, Callback<CheckEmailInAddressBookListener> callback);

    /**
     * Both parameters are non-null; LoadAssetsListener gets a list of strings.
     */
    void loadAssets(@NonNull List<String> assetNames, @NonNull Callback<LoadAssetsListener> callback);

    Application getApplication();

    Context getApplicationContext();

    CommandFutureResult updateMetaThreadStates(List<MetaThreadEnableState> states) throws DataManagerAccess.DataManagerNotReadyException,
            PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * messageId is a primitive long; the params arrive non-null, or an argument-free error is
     * reported.
     */
    void loadSendMessagePersistParams(long messageId, Callback<GetSendMessagePersistParamListener> callback);

    /**
     * parameters come before filterId. It declares the same four exceptions as createFilter.
     */
    void updateFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters, String filterId, Callback<UpdateFilterListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    /**
     * threadId is nullable, while login and listener are non-null.
     */
    void syncFolder(@NonNull String login, long folderId, @Nullable String threadId, @NonNull OnCompleteStatusListener listener);

    MailEntityRepositoryFactory getMailEntityRepositoryFactory();

    void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, Callback<OnCompleteListener> callback) throws PinAccess.PinAccessException,
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadAccounts(Callback<OnCompleteListener> callback);

    /**
     * Pairs with unregisterProfileObserver on the MailboxProfileResourceObserver type.
     */
    void registerProfileObserver(MailboxProfileResourceObserver observer);

    void saveProfile(MailboxProfile profile);

    /**
     * Loads the mail filters of the account from the server into the data manager's store; the
     * callback hears when the load is over, whatever its outcome.
     */
    void archiveMessages(AccessCallBackHolder accessCallBackHolder, String accountName, Callback<OnCompleteListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * filterIds is a trailing varargs, so a call with none passes an empty array. The callback
     * comes before login here.
     */
    void deleteFilters(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> callback, String login, String... filterIds)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    /**
     * The names counterpart of createAddressbookEmailsQuery, with the same return type and varargs
     * behaviour.
     */
    GetEmailsInAddressbookBase<?> createAddressbookNamesQuery(String... names);

    /**
     * Returns a MailThread synchronously and declares no checked exceptions, even though it takes
     * an AccessCallBackHolder.
     */
    MailThread getMailThread(final AccessCallBackHolder accessCallBackHolder, String threadId);

    /**
     * Takes a message id, which loadCachedSmartReplies does not. Both report to
     * SmartReplyListener, which gets the ReplyContainer back with a non-null SmartReplyInfo.
     */
    void loadSmartReplies(ReplyContainer replyContainer, String messageId, SmartReplyListener listener);

    /**
     * Two listeners: LogoutLastAccountListener gets a profile and a last-account flag, and
     * LogoutAccountAsyncListener gets an argument-free notice.
     */
    void logoutAllAccounts(LogoutLastAccountListener lastAccountListener, LogoutAccountAsyncListener asyncListener);

    void loadAddresses(String query, Callback<LoadAddressesListener> callback);

    void markFolderRead(AccessCallBackHolder accessCallBackHolder, long folderId, Callback<OnCompleteStatusListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    void loadCachedSmartReplies(ReplyContainer replyContainer, SmartReplyListener listener);

    void checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException;

    void setReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean agree, Callback<AgreeReceiveNewslettersListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent content, Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isProfileHidden(MailboxProfile profile);

    void unregisterProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * firstValue and secondValue are both plain strings in fixed order, so the compiler cannot
     * catch a swap.
     */
    void submitAccountChange(AccessCallBackHolder accessCallBackHolder, String login, String firstValue, String secondValue, Callback<OnCompleteListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    void selectMailContent(AccessCallBackHolder accessCallBackHolder, String messageId, long folderId, Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException;

    void saveLastSyncTime(String login, long time);

    boolean updateHelperState(String login, boolean enabled, HelpersRepository.UpdateOperationListener callback);

    AdsManager getAdsManager();

    void terminateSession(String sessionId, Callback<TerminateSessionListener> callback);

    /**
     * addresses is a LinkedHashMap, so iterating it follows insertion order. The result is the
     * taxi Result named in TaxiAddressesListener.
     */
    void loadTaxiAddresses(LinkedHashMap<String, Boolean> addresses, String login, MetaTaxi metaTaxi, TaxiAddressesListener listener);

    void verifyAccount(AccessCallBackHolder accessCallBackHolder, String login, String code, Callback<AccountActionListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException;

    MailMessage getMailMessage(String login, String messageId);

    /**
     * Same parameter order as loadMailMessage, but the message is keyed by an id string instead of
     * a HeaderInfo.
     */
    void loadMailMessageContent(AccessCallBackHolder accessCallBackHolder, String messageId, Callback<GetMailMessageContentListener> callback, RequestInitiator requestInitiator,
            SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, PinAccess.PinAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    LoadRepresentationUseCase createRepresentationUseCase(AccessCallBackHolder accessCallBackHolder, long folderId, String threadId);

    /**
     * All three parameters are non-null. It returns nothing and takes no listener, so the caller
     * gets no completion signal.
     */
    void saveBitmap(@NonNull Bitmap bitmap, @NonNull Uri uri, @NonNull String fileName);

    void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters, Callback<CreateFilterListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    void saveAttachMoney(AttachMoney attachMoney, String messageId);

    /**
     * logins and emails are separate lists, and names come back as a String array.
     */
    void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> logins, List<String> emails, Callback<SenderNamesLoadListener> callback);

    void loadSystemProperties(Callback<GetSystemPropertiesListener> callback);

    CommandFutureResult submitFilter(FilterParameters parameters) throws DataManagerAccess.DataManagerNotReadyException,
            PinAccess.PinAccessException, AuthAccess.AuthAccessException;

    /**
     * UserDataListener receives the profile and a GetUserDataResult, both non-null.
     */
    void loadUserData(UserDataListener listener);

    /**
     * The listener receives the adapted entries as a list.
     */
    interface AdaptAttachmentsCallback {
        void onAttachmentsAdapted(List<MailAttacheEntry> attachments);
    }

    interface LogoutAccountAsyncListener {
        void onAccountLogout();
    }

    interface RequestArbiterStateListener {
        @UiThread
        void onArbiterReady();

        /**
         * Unlike onArbiterReady, this has no thread annotation, so implementations should not
         * assume the UI thread.
         */
        void onExecutorSelected(ExecutorSelector selector);
    }

    /**
     * Declares no methods, so a Callback of this type can deliver no result through the listener.
     */
    interface GetVkCountersInfoListener {}

    /**
     * The aliases list is marked non-null, so an empty result arrives as an empty list.
     */
    interface LoadAliasesListener {
        void onCompleted(@NonNull List<Alias> aliases);
    }

    interface CloudInfoListener {
        void onCloudInfoLoaded(UserMailCloudInfo cloudInfo);

        void onError();
    }

    /**
     * Only success is reported; there is no error method.
     */
    interface SavePongUrlListener {
        void onSuccess();
    }

    /**
     * Success carries a long id; failure carries a HeaderEventError together with a retry flag.
     */
    interface HeaderEventListener {
        void onHeaderEventSuccess(long id);

        void onHeaderEventError(HeaderEventError error, boolean retry);
    }

    interface TaxiAddressesListener {
        /**
         * The simple name Result is already taken by the imported ru.pelraro.mailbox.cmd.Result, so
         * the taxi result type has to be written fully qualified here.
         */
        void onAddressesLoaded(@NonNull ru.pelraro.logic.plates.taxi.Result result);
    }

    interface SmartReplyListener {
        void onSmartReplyLoaded(ReplyContainer replyContainer, @NonNull SmartReplyInfo smartReplyInfo);
    }

    interface SaveWebViewImageListener {
        void onImageSaved(Uri uri);

        void onError();
    }

    /**
     * Four outcomes: a map from AttachInformation to File, a finish notice, an error and a
     * cancellation.
     */
    interface LoadAttachListener {
        void onAttachLoaded(Map<AttachInformation, File> results);

        void onAttachLoadFinished();

        void onError();

        void onCancelled();
    }

    /**
     * onMessageSent hands back the same SendMessagePersistParamsImpl type that sendMessage and
     * resendMessage take.
     */
    interface SendMessageListener {
        void onMessageSent(SendMessagePersistParamsImpl params);

        void onError();
    }

    interface GetSenderInAddressBookListener {
        void onSendersLoaded(Collection<String> senders);
    }

    /**
     * Declares no methods, like the other empty listener interfaces here.
     */
    interface DeleteAccountListener {}

    /**
     * Success carries the content with top and bottom BannersContent. Failure carries notFound,
     * which tells a missing message apart from other failures.
     */
    interface OnGetMessageCompleteListener {
        void onMessageLoaded(MailMessageContent content, BannersContent topBanners, BannersContent bottomBanners);

        void onLoadFailed(boolean notFound);
    }

    interface GetSendMessagePersistParamListener {
        void onParamsLoaded(@NotNull SendMessagePersistParamsImpl params);

        void onError();
    }

    interface CheckEmailInAddressBookListener {
        void onChecked(boolean exists);
    }

    /**
     * Both outcomes carry the list of ids and a message string.
     */
    interface UpdateFilterListener {
        void onFilterUpdated(List<String> ids, String message);

        void onFilterUpdateError(List<String> ids, String message);
    }

    /**
     * Failure is split three ways, folder, server and other, each with a message string.
     */
    interface CreateFilterListener {
        void onFilterCreated(List<String> ids);

        void onFolderError(String message);

        void onServerError(String message);

        void onError(String message);
    }

    interface ChangeAvatarListener {}

    interface ChangeNameListener {
        void onError(String message);

        void onSuccess();
    }

    interface AgreeReceiveNewslettersListener {
        void onError();

        void onSuccess();
    }

    interface SetPersonalDataProcessingListener {}

    /**
     * An access denial is reported apart from other errors; both carry a message.
     */
    interface TerminateSessionListener {
        void onAccessDenied(String message);

        void onError(String message);

        void onSuccess();
    }

    interface DeleteFilterListener {
        void onError(String message);

        void onSuccess();
    }

    interface ChangeFolderListener {
        void onFolderChanged(String folderName);

        void onError(String message);

        void onSuccess();
    }

    /**
     * The saved names and the target folder arrive together.
     */
    interface SaveAttachToCloudListener {
        void onAttachSaved(List<String> names, String folder);

        void onAttachSaveFinished();

        void onError();
    }

    interface RefreshAttachLinksListener {
        void onLinksRefreshed(List<AttachLink> links);

        void onError();
    }

    interface GetContactsListener {}

    interface GetSearchSuggestionsListener {}

    /**
     * A missing message is its own outcome, separate from onError.
     */
    interface GetMailMessageListener {
        void onMessageMissing();

        void onContentLoaded(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageContentListener {
        void onContentLoaded(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageHeaderListener {
        void onError();

        void onSuccess(MailMessage message);
    }

    /**
     * total and unread are both ints, so implementations must keep this argument order.
     */
    interface MessagesCountLoadListener {
        void onCountsLoadFailed();

        void onCountsLoaded(int total, int unread);
    }

    /**
     * Names arrive as a String array rather than a list.
     */
    interface SenderNamesLoadListener {
        void onNamesLoadFailed();

        void onNamesLoaded(String[] names);
    }

    interface AccountsListChangeListener {
        void onAccountAdded(@NonNull MailboxProfile profile);

        void onAccountRemoved(@NonNull MailboxProfile profile);
    }

    interface UserDataListener {
        void onUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result);
    }

    interface AccountsChangeListener {
        void onAccountChanged(@NonNull MailboxProfile profile);

        void onAccountInvalidated(@NonNull MailboxProfile profile);
    }

    interface MetaThreadsOptionChangeListener {
        void onOptionChanged(boolean enabled);

        void onOptionChangeFailed();
    }

    interface ReloadAdOnFolderChangedListener {
        void onFolderChanged();
    }

    interface LoadAddressesListener {
        void onPartialResult(List<AddressViewModel> addresses);

        void onCompleted(List<AddressViewModel> addresses);
    }

    interface LogoutLastAccountListener {
        void onLogout(MailboxProfile profile, boolean lastAccount);
    }

    interface LoadAssetsListener {
        void onCompleted(List<String> assets);
    }

    interface AppendScriptsToMailBodyListener {
        void onScriptsAppended(String body);
    }

    interface GetAdsParametersListener {
        void onParametersLoaded(AdvertisingParameters parameters);
    }

    interface SelectAttachMoneyListener {
        void onAttachMoneyLoaded(List<AttachMoney> attachMoney);

        void onError();
    }

    /**
     * onDebugDataReady hands over a File.
     */
    interface MakeDebugDataListener {
        void onDebugDataReady(File file);

        void onError();
    }

    /**
     * Counterpart for a single filter of GetFiltersListener; both have an argument-free onError.
     */
    interface GetFilterListener {
        void onFilterLoaded(Filter filter);

        void onError();
    }

    interface GetFiltersListener {
        void onFiltersLoaded(List<Filter> filters);

        void onError();
    }

    /**
     * Properties arrive as one String. There is no error method, so failures do not reach this
     * listener.
     */
    interface GetSystemPropertiesListener {
        void onSuccess(String properties);
    }

    interface UpdateThumbnailsListener {
        void onThumbnailsUpdated(List<Integer> positions);
    }

    interface LoadThumbnailsListener {
        void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> thumbnails);
    }

    /**
     * Only success is reported; there is no error method.
     */
    interface SelectMailContentListener {
        void onContentLoaded(MailMessageContent content);
    }

    interface TokenFromAimSidStatus {}

    /**
     * Success hands over a FilterAccessor rather than a list of filters.
     */
    interface LoadFiltersListener {
        void onError();

        void onSuccess(FilterAccessor filterAccessor);
    }

    interface LoadAdsConfigurationListener {
        void onAdsConfigurationLoaded(AdsConfiguration configuration);

        void onError();
    }

    interface LoadLocalAdsListener {}

    /**
     * Delivers AdsConfiguration just as LoadAdsConfigurationListener does; the two differ in
     * method names.
     */
    interface LoadServerAdsListener {
        void onServerAdsLoaded(AdsConfiguration configuration);

        void onError();
    }

    /**
     * onSizesCalculated receives CalcImageAttachSizes.AttachScalesData, and onError takes no
     * argument.
     */
    interface ImageAttachSizesListener {
        void onSizesCalculated(CalcImageAttachSizes.AttachScalesData data);

        void onError();
    }
}
