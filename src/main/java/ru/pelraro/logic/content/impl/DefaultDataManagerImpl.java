/*
 * Serves as the app's data manager. Public methods check access where needed, build commands for
 * the database, the server or the file system, and run them through executeCommand,
 * executeCommand2 or executeCommandWithCallback. Each finished command is turned into a call on a
 * listener, usually by wrapping it in a DataManager.Call handed to a Callback. Many result
 * handlers are private static methods that the small nested OnCommandCompleted classes reach
 * through public static forward* bridges. Logout and re-login both stop the RequestArbiter, clear
 * caches and account state in onArbiterReady, then run a cleanup CommandGroup and a time-limited
 * database shrink on the arbiter's SYNC executor after it resumes. Per-account flags are kept as
 * "true"/"false" strings in the AccountManager user data of com.my.mail accounts, and app-wide
 * flags in the default SharedPreferences.
 */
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
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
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
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.ui.SlideStackActivity;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.impl.ad.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.account_manager.GetTopPriorityLocalContacts;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import android.content.ContentResolver;
import android.content.Context;
import java.util.Date;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import androidx.annotation.RequiresApi;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.RemoveFolderMailItems;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.util.push.SettingsUtil;
import java.util.LinkedHashMap;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import java.text.SimpleDateFormat;
import java.util.Locale;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.cmd.server.UpdateFolder;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import org.json.JSONException;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * Several members are inherited rather than declared in this class: the command runners
 * executeCommand, executeCommand2 and executeCommandWithCallback, the mail cache, the access
 * checker, requestArbiter and paymentRepository. The methods below use them to assemble commands
 * and route the results. The level and tag set on this annotation apply to the static log field.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);
    /**
     * These listener sets are plain HashSets, so adding the same listener twice keeps a single
     * entry and the notify order is unspecified. They are not synchronized. A listener must not
     * add or remove itself from inside one of the notify loops, because HashSet iteration fails
     * fast on such a change.
     */
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    /**
     * Filled by addAccountsListListener and walked by notifyAccountAdded and notifyAccountRemoved.
     * No method of this class removes entries from it.
     */
    private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();
    /**
     * Filled by loadUserData and walked by notifyUserDataLoaded. Nothing here removes entries, so
     * a registered listener stays for the life of the manager.
     */
    private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<>();
    /**
     * Filled by setFolderMissingListener, emptied one listener at a time by
     * removeFolderMissingListener, and walked by notifyFolderNotExists from reset().
     */
    private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();
    /**
     * The constructor registers the TrashFolderResolver here first. Every call to
     * notifyFoldersUpdated then reaches it together with any listener added later through
     * addFoldersUpdatedListener.
     */
    private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();
    /**
     * The pin storage behind both savePin and checkPin. getPinStorage returns this same instance,
     * so pin writes and pin checks share one store.
     */
    private final AccountManagerPinStorage pinStorage;
    private final PersonalDataProcessingManager personalDataProcessingManager;
    /**
     * getFolders asks this strategy, given the cached folder list and the lock state of the
     * profile, whether the folders must be loaded again.
     */
    private final ReloadFoldersStrategy reloadFoldersStrategy;
    /**
     * Holds the logins whose folder load is in flight. The set is wrapped as synchronized because
     * requestFoldersUpdate adds a login and a completion observer removes it. Because Set.add
     * returns false for a login that is already present, at most one load per login runs at a
     * time.
     */
    private final Set<String> foldersUpdatesUnderWay = Collections.synchronizedSet(new HashSet<String>());
    private final MetaThreadManager metaThreadManager;
    private final MailBoxFolderManager mailBoxFolderManager;
    /**
     * Answers isContextRegistered through shouldRequestCloudInfo and getCloudInfo through
     * loadCloudInfo, both keyed by the mailbox context they are given.
     */
    private final AppCloudInfoProvider cloudInfoProvider;
    private final FoldersRepository foldersRepository;
    private final TrashFolderResolver trashFolderResolver;
    private final DeleteAccountRepository deleteAccountRepository;

    /**
     * These managers are built during field initialization, after the superclass constructor but
     * before the constructor body below. They receive this manager while pinStorage,
     * metaThreadManager and the other fields assigned in the body are still null, so their
     * constructors must not read those fields through it.
     */
    private final UndoController undoController = new UndoController();
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

    /**
     * The superclass constructor runs first and receives the last active login. The body then
     * creates the collaborators that need the application or requestArbiter.
     */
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
        // The resolver must exist before it is registered, which is why it is created on the line
        // above. From here on it hears about every folder list passed to notifyFoldersUpdated.
        addFoldersUpdatedListener(trashFolderResolver);
        deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
    }

    private static void deliverThreadRepresentations(List list, DataManager.LoadThreadRepresentationsListener listener) {
        listener.onRepresentationsLoaded(list);
    }

    /**
     * Turns a database command's result into exactly one call on a
     * LoadThreadRepresentationsListener: the items of the CommonResponse when statusOK holds,
     * onError otherwise. The list is read before the Call is built, so the Call only carries the
     * captured list and does not touch the command again.
     */
    private static void deliverDbListResponse(DataManager.Callback callback, Command command) {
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

    /**
     * Used for moves made through MoveAttachCommandDependentStatusCmd. On an OK network status the
     * status data is the moved File and is passed to onAttachMoved; any other status, cancellation
     * included, ends in onError.
     */
    private void deliverMoveAttachResult(DataManager.Callback callback, Command command) {
        CommandStatus result = (CommandStatus) command.getResult();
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

    /**
     * A null listener hears nothing. A Result.Success gives onPaymentCompleted. Any other result
     * gives onPaymentFailed, unless the command was cancelled, in which case nothing is reported.
     * For example, a cancelled payment whose result is not a Success produces no callback at all.
     */
    private static void notifyGooglePayResult(DataManager.GooglePayListener listener, long requestId, Command command) {
        final Object result = command.getResult();
        if (listener != null) {
            if (result instanceof Result.Success) {
                listener.onPaymentCompleted(requestId);
            } else if (!command.isCancelled()) {
                listener.onPaymentFailed(requestId);
            }
        }
    }

    /**
     * Mirrors the Google Pay handler. A null listener is skipped. A CommandStatus.OK carries a
     * PaymentCheckCommand.Result whose fee and total go to onFeeDetails together with the request
     * id. Any other result that was not cancelled goes to onFeeAmount with only the id, and a
     * cancelled check reports nothing.
     */
    private static void notifyFeeRequestResult(DataManager.FeeRequestListener listener, long requestId, Command command) {
        Object result = command.getResult();
        if (listener != null) {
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

    /**
     * Handles the result of a SaveWebViewImageCmd. When the network status is OK, its data is cast
     * to Uri and delivered through notifyWebViewImageSaved. Any other result becomes onError.
     */
    private static void deliverUriResult(DataManager.Callback callback, Command command) {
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

    /**
     * The filter list and filter name are taken from the UpdateFilterCmd itself, not from its
     * result, so both the success and the error call carry the same filter list. On failure the
     * error text comes from CommandResultLogEvaluator, and it is computed before the Call is
     * built.
     */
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
            final String errorText = new CommandResultLogEvaluator().evaluate(command);
            callback.handle(new Call<UpdateFilterListener>() {
                @Override
                public void call(UpdateFilterListener callee) {
                    callee.onFilterUpdateError(filters, errorText);
                }
            });
        }
    }

    /**
     * Logs out one account in two phases. First it tells the send-progress receiver, stops the
     * image loader and stops the RequestArbiter with a 10-second grace period. In onArbiterReady,
     * on the UI thread, it clears credentials, caches and account manager entries and switches to
     * another profile. After the arbiter resumes, onExecutorSelected runs on its SYNC executor and
     * executes the database cleanup group followed by a shrink that may run for at most one
     * minute. pendingCommand, when not null, is the last command of the cleanup group.
     */
    private void logoutAccount(final MailboxContext mailboxContext, final Command pendingCommand, final DataManager.LogoutLastAccountListener logoutLastAccountListener, final DataManager.LogoutAccountAsyncListener logoutAccountAsyncListener) {
        log.d("Logout begin");
        // Sending progress for this login is marked with the LOGOUT notification type before
        // anything is torn down. Any pending send notification therefore reflects the logout
        // instead of a failed upload.
        Locator.from(getApplication())
                .locate(SendMessageProgressReceiver.class)
                .updateProgress(SendMessageProgressDetachableStatus.builder()
                        .setLogin(mailboxContext.getProfile().getLogin())
                        .setNotificationType(NotificationType.LOGOUT)
                        .build());
        stopImageLoader();
        // Passing false makes stopRequestArbiter wait up to 10 seconds for running commands. The
        // listener's onArbiterReady and onExecutorSelected then run in that order, the second one
        // only after the arbiter has resumed.
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @UiThread
            @Override
            public void onArbiterReady() {
                // The profile is read once and reused, because clearProfileCaches and
                // updateProfile below change the caches and the current profile that
                // mailboxContext could otherwise lead to.
                MailboxProfile profile = mailboxContext.getProfile();
                // Starts an asynchronous Google API client connection. The stored credential is
                // deleted later, in SmartLockLogoutConnectionCallback.onConnected, and this method
                // does not wait for it.
                deleteSmartLockCredential(mailboxContext);
                notifyPrefetcher(mailboxContext);
                clearProfileCaches(profile);
                log.d("remove boxQuotas keys from shared pref");
                // Drops the stored mailbox quota values of this login from its shared preferences,
                // so a later login of the same account does not show stale quotas.
                new SharedPrefMailQuotasStorage(getApplication(), profile.getLogin()).clear();
                log.d("Switching to next account");
                // updateProfile returns the first remaining profile that is not this one,
                // notifying listeners when it differs from the current one. A null result means
                // the logged-out account was the last one.
                MailboxProfile nextProfile = updateProfile(profile);
                log.d("Switched to account " + nextProfile);
                // With no account left, app-wide state is cleared as well: widget counters, the
                // push transport, registered observers, the current account, the banner download
                // flag and the portal widget.
                if (nextProfile == null) {
                    clearAccountsData();
                }
                if (logoutLastAccountListener != null) {
                    log.d("Notifying UI full logout");
                    // The second argument tells the UI whether another account remains. For
                    // example, logging out the only account passes false, and logging out one of
                    // two accounts passes true.
                    logoutLastAccountListener.onLogout(profile, nextProfile != null);
                } else {
                    log.d("Logout not notified. Listener: " + logoutLastAccountListener + ", nextProfile: " + nextProfile);
                }
                // Account-list listeners hear about the removal even when no logout listener was
                // given, and they hear it after the profile switch has been made.
                notifyAccountRemoved(profile);
            }

            @Override
            public void onExecutorSelected(ExecutorSelector selector) {
                // Called by OnRequestArbiterResumedCommand on the arbiter's SYNC executor, so the
                // blocking getOrThrow calls below never run on the UI thread.
                log.d("Starting async part of logout");
                if (logoutAccountAsyncListener != null) {
                    logoutAccountAsyncListener.onAccountLogout();
                }
                final String login = mailboxContext.getProfile().getLogin();
                // An anonymous CommandGroup whose instance initializer adds the cleanup steps in a
                // fixed order: delete the profile row, clear the stored user profile data, drop
                // the account from the doubled object cache, delete pending sync actions, clear
                // the image cache, wipe logs and the cache directory when no account is selected
                // any more, and finally run the pending command.
                Command<Void, Object> command = new CommandGroup() {
                    {
                        Application application = getApplication();
                        addCommand(new DeleteProfileCommand(application, mailboxContext.getProfile()));
                        addCommand(new ClearUserProfileDataCommand(application, login));
                        addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), login));
                        addCommand(new DeleteAllPendingSyncActionDbCmd(application, login));

                        final ImageLoader loader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(login);
                        // An account may have no image loader, and then there is no image cache to
                        // clear, so the step is skipped.
                        if (loader != null) {
                            addCommand(loader.createClearCacheCommand(application));
                        }

                        // This is evaluated when the group is built. onArbiterReady has already
                        // run at that point and switched profiles, so the value is true only when
                        // no current profile remains after the logout.
                        final boolean selectedAccountDeleted = getMailboxContext().getProfile() == null;
                        if (selectedAccountDeleted) {
                            DirectoryRepository repository = DirectoryRepository.from(getApplication());
                            // Inside this block the name log refers to the log directory, not to
                            // the static logger, because the local variable shadows the field.
                            File log = repository.getLogDirectory();
                            addCommand(new CleanLogCommand(log));
                            addCommand(new DeleteFilesCommand(Collections.singletonList(repository.getCacheDirectory())));
                        }
                        // logoutAllAccounts passes the profile command created for the current
                        // account here, while logoutProfile passes null, so that group ends with
                        // the cache steps.
                        if (pendingCommand != null) {
                            addCommand(pendingCommand);
                        }
                    }
                };
                // The variable stays null until the shrink has started, so a TimeoutException,
                // which only the bounded wait below can throw, always finds a future to cancel.
                ObservableFuture asyncTaskFuture = null;
                try {
                    // Executes the cleanup group on the given selector and blocks this SYNC thread
                    // until the group finishes. The shrink therefore never overlaps the deletes.
                    // The observer runs on the immediate scheduler, that is, on the completing
                    // thread.
                    command.execute(selector)
                            .observe(Schedulers.immediate(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    log.d("Async part of login is complete");
                                    // Widget counters are recomputed only when accounts remain.
                                    // When none remain, clearAccountsData has already cleared the
                                    // counters during onArbiterReady.
                                    if (getMailboxProfiles().size() != 0) {
                                        log.d("Request arbitor not stopped: still have accounts");
                                        log.d("Recalculation widget counters after logout");
                                        AppWidgetHelper.updateCounters(getApplication(), getTotalUnreadCount());
                                    }
                                }
                            })
                            .getOrThrow();
                    // The shrink from createLogoutCommand runs after the cleanup group, and the
                    // wait for it is capped at one minute. For example, a shrink still running
                    // after 60 seconds is cancelled through asyncTaskFuture and the timeout is
                    // logged.
                    asyncTaskFuture = createLogoutCommand().execute(selector);
                    asyncTaskFuture.getOrThrow(1, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    log.e("Shrink after logout timeout", e);
                    if (asyncTaskFuture != null) {
                        asyncTaskFuture.cancel();
                    }
                } catch (Exception e) {
                    log.e("Shrink after logout exception", e);
                }
            }
        }, false);
    }

    /**
     * Builds a Credential identified only by the login, with no password, and hands it with a new
     * GoogleApiClient to a SmartLockLogoutConnectionCallback. The actual deletion and the auto
     * sign-in switch-off happen once the client connects. A failed connection is only logged by
     * the callback.
     */
    private void deleteSmartLockCredential(MailboxContext mailboxContext) {
        String login = mailboxContext.getProfile().getLogin();
        Credential credential = new Credential.Builder(login)
                .setPassword(null)
                .build();
        SmartLockLogoutConnectionCallback callback = new SmartLockLogoutConnectionCallback();
        GoogleApiClient client = new GoogleApiClient.Builder(getApplication())
                .addConnectionCallbacks(callback)
                .addOnConnectionFailedListener(callback)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Both fields must be set before connect(), since onConnected reads client and credential
        // as soon as the connection succeeds.
        callback.client = client;
        callback.credential = credential;
        client.connect();
    }

    /**
     * Only marks the account of type com.my.mail as deleting in the account manager.
     * clearProfileCaches removes the account itself later through removeAccount.
     */
    private void removeAuthenticatorAccount(MailboxProfile currentProfile) {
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
            listener.onAccountInvalidated(profile);
        }
    }

    /**
     * Inserts each script as a text/javascript script element right after the first "</head>" of
     * the body. Every insertion lands at the same position, so later scripts end up before earlier
     * ones: scripts [A, B] turn "<head></head>" into "<head></head><script
     * type=...>B</script><script type=...>A</script>". A body without "</head>" comes back
     * unchanged.
     */
    private StringBuilder injectScripts(@NonNull String body, @NonNull List<String> scripts) {
        StringBuilder result = new StringBuilder(body);
        for (String script : scripts) {
            // The index is searched again on each pass. Inserting after the tag never moves the
            // first "</head>", so every script goes right behind it.
            int index = result.indexOf("</head>");
            if (index != -1) {
                result.insert(index + "</head>".length(), "<script type=\"text/javascript\">" + script + "</script>");
            }
        }
        return result;
    }

    private void notifyAccountChanged(@NonNull MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountChanged(profile);
        }
    }

    /**
     * Works on the builder that injectScripts returned. Each style is inserted right after the
     * first "</head>", ahead of the injected scripts. For example, styles [S] on
     * "...</head><script>B</script>" give "...</head><style>S</style><script>B</script>". Without
     * "</head>" nothing is added.
     */
    private StringBuilder injectStyles(@NonNull StringBuilder builder, @NonNull List<String> styles) {
        for (String css : styles) {
            int index = builder.indexOf("</head>");
            if (index != -1) {
                builder.insert(index + "</head>".length(), "<style>" + css + "</style>");
            }
        }
        return builder;
    }

    /**
     * Reached from reset(), which first moves the current folder to id 0 and then tells every
     * registered listener that the folder is gone.
     */
    private void notifyFolderNotExists() {
        for (OnFolderNotExistsListener listener : folderNotExistsListeners) {
            listener.onFolderNotExists();
        }
    }

    /**
     * Resolves the filter's destination folder through getMailBoxFolder, which may start a folder
     * load when the folder is not cached, and lets the access checker validate it. A
     * FolderAccessException here stops createFilter and updateFilter before any filter command is
     * built.
     */
    private void applyMoveFolder(AccessCallBackHolder accessCallBackHolder, FilterParameters filter) throws FolderAccess.FolderAccessException {
        MailBoxFolder dstFolder = getMailBoxFolder(accessCallBackHolder, filter.getMoveFolderId());
        getAccessChecker().checkFolder(dstFolder);
    }

    private void notifyAccountAdded(@NonNull MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    /**
     * Changes nothing. It looks the folder up and runs the checks in this order: data manager
     * ready, pin, auth, then folder access. The first failing check throws, so the callers start
     * no command. The folder given to checkFolder may be null when it is not cached.
     */
    private void updateFolder(AccessCallBackHolder accessCallBackHolder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
            AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailBoxFolder folder = getMailBoxFolder(accessCallBackHolder, folderId);
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth().checkFolder(folder);
    }

    /**
     * Called by the user-data refresh path. Every user-data listener receives the profile and the
     * server result first, and only afterwards is analytics told that user data was refreshed.
     */
    final void notifyUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult dataResult) {
        for (UserDataListener listener : userDataListeners) {
            listener.onUserDataLoaded(profile, dataResult);
        }
        notifyUserDataRefreshed();
    }

    /**
     * Clears state shared by all accounts. It is called when the last account is logged out and
     * when performAsyncLogin resets every profile. The steps run in order on the calling (UI)
     * thread.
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

    /**
     * A fire-and-forget run of SyncLocalMetaThreadOptionCommand that stores the meta-thread
     * setting and the per-thread enable states locally for the given login. Nobody waits for its
     * result.
     */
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

    /**
     * Per-profile cleanup shared by logout and performAsyncLogin, run in this order:
     * notifications, the address book and last-seen caches, the account manager deleting mark, the
     * in-memory profile caches, the default subscript, the account itself, any sending in
     * progress, shortcuts, the contact notification channel, and finally the web view session.
     */
    private void clearProfileCaches(MailboxProfile profile) {
        log.d("Clearing notifications");
        NotificationHandler handler = NotificationHandler.from(getApplication());
        handler.clearErrorNotification(profile.getLogin());
        handler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
        log.d("Cleaning up address book cache");
        AddressBookCache.clear(profile.getLogin());
        log.d("Cleaning up last seen info cache");
        // LastSeenCache.clear() takes no login, so the cached last-seen info of every account is
        // dropped, not only this profile's.
        LastSeenCache.clear();
        log.d("Marking profile as deleting");
        removeAuthenticatorAccount(profile);
        log.d("Removing account from cache");
        removeProfileFromCache(profile);
        log.d("Removing default subscript");
        BaseSettingsActivity.removeDefaultSubscript(getApplication(), profile.getLogin());
        // This is the private overload taking a profile. It removes the com.my.mail account from
        // the account manager without a callback or handler, so the outcome of the removal is not
        // observed.
        removeAccount(profile);
        SendMailService.cancelSending(getApplication(), profile.getLogin());
        log.d("Removing shortcuts with contacts");
        updateShortcutsProtected();
        log.d("Removing notification channel for contact");
        NotificationChannelsCompat.from(getApplication()).deleteNewMessageUserChannel(profile.getLogin());
        log.d("Set up session in browser cookie");
        activateWebView();
    }

    /**
     * The profile is keyed by login in both the doubled object cache and the mail cache's profile
     * map, and both must drop it so that no cache still returns the logged-out account.
     */
    private void removeProfileFromCache(MailboxProfile profile) {
        getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
        getMailCache().getProfiles().remove(profile.getLogin());
    }

    /**
     * Sets banners_download to true so that banners are downloaded again. apply() writes the value
     * asynchronously and does not report failure.
     */
    private void resetBannersDownloadFlag() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("banners_download", true);
        editor.apply();
    }

    private void removeAccount(MailboxProfile profile) {
        String accountType = "com.my.mail";
        Account account = new Account(profile.getLogin(), accountType);
        Authenticator.getAccountManagerWrapper(getApplication()).removeAccount(account, null, null);
    }

    /**
     * Builds the shared completion wrapper for a command run on behalf of mailboxContext's
     * profile. Auth handling in OnAuthorizedCommandCompleted comes first, and the listener is then
     * told only of commands that were not cancelled.
     */
    @NonNull
    private OnAuthCommandCompletedWithListener createAuthCompletedListener(AccessCallBackHolder
                                                                                   authAccess, OnCommandCompleted listener, MailboxContext mailboxContext) {
        return new OnAuthCommandCompletedWithListener(authAccess, mailboxContext.getProfile(),
                this, listener);
    }

    /**
     * Works on a LinkedList copy, so the cached list passed in is left untouched and
     * iterator.remove is cheap. Folders whose share type is HIDE are dropped. For example, a cache
     * of [Inbox, X with HIDE] returns [Inbox].
     */
    private List<MailBoxFolder> filterVisibleFolders(List<MailBoxFolder> folders) {
        List<MailBoxFolder> visibleFolders = new LinkedList<>(folders);
        for (Iterator<MailBoxFolder> iterator = visibleFolders.iterator(); iterator.hasNext(); ) {
            MailBoxFolder folder = iterator.next();
            if (folder.getShareType() == EnumShareType.HIDE) {
                iterator.remove();
            }
        }
        return visibleFolders;
    }

    /**
     * The header's From value is used both as the participants and as the sender of the ad
     * request. Categories are null when the header carries no mail category, otherwise a
     * one-element list.
     */
    private BannersAdvertisingContentInfo createBannersContentInfo(AdLocation location, HeaderInfo header) {
        return new BannersAdvertisingContentInfo(location)
                .withParticipants(header.getFrom())
                .withCategories(getMailCategories(header))
                .withSender(header.getFrom());
    }

    /**
     * The current context's command factory decides which profile command is built, so the command
     * depends on the account that is current when this is called, not on the profile passed in.
     */
    private Command<?, ?> createProfileCommand(
            MailboxProfile profile) {
        return getMailboxContext().getCommandFactory().createProfileCommand(getApplication(), profile);
    }

    /**
     * Sync requests go through RequestSyncCommand on the app's RequestArbiter. clockWork set to
     * true marks the params as forced: requestAccountSync passes false and cancelAccountSync
     * passes true.
     */
    private void requestSync(Account account, String authority, Bundle bundle, boolean clockWork) {
        RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, bundle);
        if (clockWork) {
            params.setForced();
        }
        new RequestSyncCommand(getApplication(), params)
                .execute((RequestArbiter) Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * The only difference from the unchecked base class is shouldNotify. A cancelled command still
     * gets the auth handling of OnAuthorizedCommandCompleted, but the wrapped listener is not
     * called.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager,
                                                  OnCommandCompleted onCommandCompleted) {
            super(accessCallBackHolder, mailboxProfile, dataManager, onCommandCompleted);
        }

        @Override
        protected boolean shouldNotify(Command command) {
            return !command.isCancelled();
        }
    }


    /**
     * A command that exists only to call onExecutorSelected from an executor. stopRequestArbiter
     * runs it on the resumed arbiter, so the listener's asynchronous part always runs on the SYNC
     * executor after onArbiterReady has returned.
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
            return requestArbiter.getExecutor("SYNC");
        }
    }

    /**
     * The login comes from the current mailbox context, not from the header, so a current profile
     * must exist. The message id comes from the header.
     */
    @NonNull
    private GetMailMessageCmd.Params getMailMessageParams(HeaderInfo header, SelectMailContent.ContentType[] contentTypes) {
        return new GetMailMessageCmd.Params(header.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
    }

    /**
     * Writes force and expedited into the caller's bundle, so the bundle passed in is changed. The
     * sync is requested for the com.my.mailbox.offline authority as a non-forced request through
     * requestAccountSync.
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

    /**
     * Shared by sendMessage and resendMessage. Success requires an OK database status and a count
     * above zero, and the first item is the stored SendMessagePersistParamsImpl. A zero count or
     * an error status both lead to onError.
     */
    private OnCommandCompleted createSendMessageCallback(final DataManager.Callback<DataManager.SendMessageListener> callback) {
        return new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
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

    /**
     * Builds the shrink command run after logout. The retention period comes from the transfer
     * config in days and is converted to milliseconds: 30 days gives 2,592,000,000 ms. The
     * database helper is the one registered for com.my.mailbox.content.
     */
    private LogoutShrinkCommand createLogoutCommand() {
        SqliteHelper sqliteHelper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(getApplication(), "com.my.mailbox.content");
        final int days = ConfigurationRepository.from(getApplication()).getConfiguration().getTransferConfig().getDays();
        TimeProvider Time = TimeUtils.Time.from(getApplication());
        TransferImpl transfer = new TransferImpl(SqliteHelper.getTransferTables(),
                new TransferImpl.TransferParams(Time, TimeUnit.DAYS.toMillis(days)), getApplication());
        return new LogoutShrinkCommand(getApplication(), sqliteHelper, transfer);
    }

    /**
     * A fire-and-forget request for the verified phone of the context's account. The email is
     * resolved through MailboxContextUtil and the login is read from the same context.
     */
    final void requestUserVerifiedPhone(@NonNull MailboxContext userContext) {
        runCommand(new GetUserVerifiedPhone(getApplication(),
                new ServerCommandEmailParams(MailboxContextUtil.resolveLogin(userContext, this), MailboxContextUtil.getLogin(userContext))));
    }

    /** Runs a command whose result nobody waits for. */
    private <P, T> ObservableFuture<T> runCommand(Command<P, T> command) {
        return executeCommand2(command);
    }

    public static void forwardNotifyPhoneSuccess(String newPhone, DataManager.ConfirmNewPhoneListener listener) {
        notifyPhoneSuccess(newPhone, listener);
    }

    /**
     * Despite the "Deleting saved profiles" log line before it in clearAccountsData, the work is
     * CurrentAccountUtils.refresh for the application.
     */
    private void refreshCurrentAccount() {
        CurrentAccountUtils.refresh(getApplication());
    }

    private void notifyUserDataRefreshed() {
        MailAppDependencies.analytics(getApplication()).onUserDataRefreshed();
    }

    public static void forwardNotifyGooglePayResult(DataManager.GooglePayListener listener, long orderId, Command command) {
        notifyGooglePayResult(listener, orderId, command);
    }

    /**
     * Gives null when the banner select failed. The caller still records the banner event with a
     * null banner, so MessageContentReadyNotifier can complete.
     */
    @Nullable
    private BannersContent extractBannersContent(SelectBannersContent cmd) {
        AsyncDbHandler.CommonResponse<BannersContent, Integer> result = (AsyncDbHandler.CommonResponse) cmd.getResult();
        return DatabaseCommandBase.statusOK(result) ? result.getItem() : null;
    }

    /**
     * Waits 0 seconds when immediately is true and 10 seconds otherwise for the arbiter's threads.
     * onDone(false) means some threads did not stop in time, which is only logged as a warning.
     * onArbiterReady then runs, and the finally block resumes the arbiter and schedules the
     * asynchronous part even when onArbiterReady throws.
     */
    private void stopRequestArbiter(DataManager.RequestArbiterStateListener listener, boolean immediately) {
        final RequestArbiter requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        final DataManager.RequestArbiterStateListener arbiterStateListener = listener;
        new StopRequestArbiterCommand(requestArbiter, immediately ? 0L : 10L, TimeUnit.SECONDS)
                .execute(getExecutorSelector())
                .observe(Schedulers.immediate(), new SuccessObserver<Boolean>() {

            @Override
            public void onDone(Boolean completed) {
                try {
                    if (!completed) {
                        log.w("One or more threads of RequestArbiter was frozen");
                    }
                    arbiterStateListener.onArbiterReady();
                } finally {
                    requestArbiter.resume();
                    // Runs after resume() on the arbiter itself, so onExecutorSelected is queued
                    // behind nothing stopped and uses the arbiter's SYNC executor.
                    new OnRequestArbiterResumedCommand(arbiterStateListener).execute(requestArbiter);
                }
            }
        });
    }

    public static void forwardDeliverAssets(DefaultDataManagerImpl impl, DataManager.Callback callback, Command command) {
        impl.deliverAssets(callback, command);
    }

    /**
     * Wraps the header's category in a one-element list. A header without a category gives null
     * instead of an empty list.
     */
    @Nullable
    private Collection<MailItemTransactionCategory> getMailCategories(HeaderInfo headerInfo) {
        MailItemTransactionCategory mailCategory = headerInfo.getMailCategory();
        return mailCategory == null ? null : Collections.singletonList(mailCategory);
    }

    public static void forwardDeliverMoveAttachResult(DefaultDataManagerImpl impl, DataManager.Callback callback, Command command) {
        impl.deliverMoveAttachResult(callback, command);
    }

    /**
     * Runs the ready, pin and auth checks before building the query. The column argument picks how
     * the parameter is matched: loadContactByEmail passes SERVER_ID and loadContactByName passes
     * EMAIL.
     */
    private CommandFutureResult<Contact> queryContactInfo(@NonNull String parameter, GetContactInfoCmd.QueryColumn byEmail)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        GetContactInfoCmd.Params params = new GetContactInfoCmd.Params(parameter, byEmail);
        return executeCommand(new GetContactInfoCmd(getApplication(), params));
    }

    /**
     * Picks the first profile other than oldProfile and notifies a profile change when a current
     * profile exists and differs from the pick. For example, with current A and profiles [A, B],
     * logging out A notifies B. With no current profile nothing is notified, and the pick is
     * returned either way.
     */
    private MailboxProfile updateProfile(MailboxProfile oldProfile) {
        MailboxProfile newProfile = findAlternateProfile(oldProfile);
        MailboxProfile currentProfile = getCurrentContext().getProfile();
        if ((currentProfile != null) && !currentProfile.equals(newProfile)) {
            notifyProfileChanged(newProfile);
        }
        return newProfile;
    }

    public static void forwardNotifyAdsConfiguration(DataManager.LoadAdsConfigurationListener listener, Command command) {
        notifyAdsConfiguration(listener, command);
    }

    /**
     * The second GetContactsCmd parameter is always false here. loadContactsAsync and
     * getContactsWithPhones both pass (0, true), and loadContactsPage passes (limit, false).
     */
    private CommandFutureResult<List<Contact>> queryContacts(int count, boolean withPhones)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        GetContactsCmd.Params params = new GetContactsCmd.Params(count, false, withPhones);
        return executeCommand(new GetContactsCmd(getApplication(), params));
    }

    /**
     * Returns false and does nothing only when notify is false and the stored thread setting
     * already equals enabled. Otherwise a THREAD_HELPER transaction is sent, marked local-only
     * when updateOfflineOnly is set. updateHelperState(false, false) skips unchanged values,
     * updateHelperFlag(true, false) skips them and updates locally only, and
     * applyHelperUpdate(false, true) always sends.
     */
    private boolean updateThreadHelper(String login, boolean enabled, HelpersRepository.UpdateOperationListener updateOperationListener, boolean updateOfflineOnly, boolean notify) {
        boolean isEnabledBefore = ThreadPreferenceActivity.isThreadsEnabled(getApplication(), login);
        if (!notify && isEnabledBefore == enabled) {
            return false;
        } else {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction threadHelperUpdater = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex()).setEnabled(enabled);
            if (updateOfflineOnly) {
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
     * The checks run in order, so the status type wins over its data. A retry-limit status maps to
     * retryLimitExceeded, ATTEMPTS_EXCEEDED to attemptsExceeded, Integer data to generic, and
     * ErrorForFlurry data to withDetails with its code and reason. Anything else is generic.
     */
    private static RequestError toRequestError(CommandStatus<?> status) {
        if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return RequestErrorImpl.retryLimitExceeded();
        }

        if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
            return RequestErrorImpl.attemptsExceeded();
        }
        if (status.getData() instanceof Integer) {
            return RequestErrorImpl.generic();
        }
        if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
            TornadoResponseProcessor.ErrorForFlurry errorForFlurry = (TornadoResponseProcessor.ErrorForFlurry) status.getData();
            return RequestErrorImpl.withDetails(errorForFlurry.code, errorForFlurry.reason);
        }
        return RequestErrorImpl.generic();
    }

    public static void forwardNotifyFilterResult(AddFilterCmd cmd, String message, DataManager.CreateFilterListener listener) {
        notifyFilterResult(cmd, message, listener);
    }

    /**
     * Checks that the data manager is ready and the user is authorized, but not the pin. The
     * cached folders are returned filtered right away. When the strategy says a reload is needed,
     * loadFolders starts asynchronously and does not change this call's result, so an empty cache
     * yields an empty list.
     */
    public List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkAuth();
        List<MailBoxFolder> allFolders = getMailCache().getFolderCache().getAll();
        MailboxContext mailboxContext = getMailboxContext();
        MailboxProfile profile = mailboxContext.getProfile();
        if (profile != null) {
            boolean iconicPasswordLocked = isProfileLocked(profile.getLogin());
            if (reloadFoldersStrategy.shouldReload(allFolders, iconicPasswordLocked)) {
                loadFolders(accessCallBackHolder, mailboxContext, profile);
            }
        }
        return filterVisibleFolders(allFolders);
    }

    public static void forwardNotifyEmailChecked(boolean inAddressBook, DataManager.CheckEmailInAddressBookListener listener) {
        notifyEmailChecked(inAddressBook, listener);
    }

    /**
     * The folder checks in updateFolder throw before the command exists. The GetMailMessageCmd is
     * then run with a listener that handles auth and skips cancelled commands.
     */
    private void loadMailMessage(AccessCallBackHolder accessCallBackHolder, long currentFolderId, GetMailMessageCmd.Params params,
                                 OnCommandCompleted onCommandCompleted, RequestInitiator initiator)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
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

    /**
     * Copies six fields of the server result into a UserProfileData and stores it through
     * InsertUserProfileDataCommand wrapped in a DatabaseCommandGroup. The listener may be null.
     */
    final void saveUserProfile(@NonNull GetUserDataResult data, @Nullable OnCommandCompleted listener) {
        UserProfileData profileData = new UserProfileData(data.getFirstName(), data.getLastName(), data.getAvatarUrl(),
                data.getEmail(), data.getPhone(), data.getBirthDate());
        executeCommandWithCallback(DatabaseCommandGroup.of(new InsertUserProfileDataCommand(getApplication(), profileData)), listener);
    }

    public static void forwardNotifyWebViewImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        notifyWebViewImageSaved(uri, listener);
    }

    /**
     * Appends the command's list to the list passed in, then runs the call. In
     * appendScriptsToMailBody that list is the very scripts list captured by the Call, so the
     * loaded asset scripts are part of the body that the Call builds.
     */
    private static void appendAndHandle(List result, DataManager.Callback callback, DataManager.Call call, Command command) {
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
        listener.onPhoneConfirmError(error);
    }

    public static void forwardHandleAddFilterResult(DataManager.Callback callback, Command command) {
        handleAddFilterResult(callback, command);
    }

    /**
     * A successful phone change yields the new phone from ChangePhoneConfirmCommand.Result. Any
     * other status is turned into a RequestError by toRequestError before the Call is built.
     */
    private static void handleConfirmPhoneResult(DataManager.Callback callback, Command command) {
        CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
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

    /**
     * A check that did not complete counts as found. For example, completed false with
     * inAddressBook false reports true, and only a completed check with no match reports false.
     */
    private static void handleEmailCheckResult(DataManager.Callback callback, Command command) {
        CheckEmailInAddressBook.Result result = ((CheckEmailInAddressBook) command).getResult();
        boolean inAddressBook = result.isInAddressBook() || !result.isCompleted();
        callback.handle((DataManager.Call<DataManager.CheckEmailInAddressBookListener>) listener -> notifyEmailChecked(inAddressBook, listener));
    }

    public static void forwardNotifyFeeRequestResult(DataManager.FeeRequestListener listener, long orderId, Command command) {
        notifyFeeRequestResult(listener, orderId, command);
    }

    /**
     * Only CommandStatus.OK counts as success. Any other result, including a cancelled command's,
     * goes to the shared FilterFailure call.
     */
    private static void handleStatusResult(DataManager.Callback callback, Command command) {
        if (command.getResult() instanceof CommandStatus.OK) {
            callback.handle(FilterSuccess.INSTANCE);
        } else {
            callback.handle(FilterFailure.INSTANCE);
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

    /**
     * Duplicate filters and a reached filter limit both go to onServerError. Other failures go to
     * onError, and all three carry the same evaluated message.
     */
    private static void notifyFilterResult(AddFilterCmd cmd, String message, DataManager.CreateFilterListener listener) {
        if (cmd.isDuplicate()) {
            listener.onServerError(message);
        } else if (cmd.isLimitReached()) {
            listener.onServerError(message);
        } else {
            listener.onError(message);
        }
    }

    public static void forwardNotifyTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
        notifyTaxiAddresses(listener, command);
    }

    /**
     * The filter ids are read from the command before the status check. On success they go to
     * onFilterCreated; on failure the evaluated message and the command go to notifyFilterResult.
     */
    private static void handleAddFilterResult(DataManager.Callback callback, Command command) {
        AddFilterCmd cmd = (AddFilterCmd) command;
        List<String> filterIds = cmd.getFilterIds();
        if (NetworkCommand.statusOK(cmd.getResult())) {
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener -> notifyFiltersCreated(filterIds, listener));
        } else {
            String message = new CommandResultLogEvaluator().evaluate(cmd);
            callback.handle((DataManager.Call<DataManager.CreateFilterListener>) listener -> notifyFilterResult(cmd, message, listener));
        }
    }

    /**
     * A null result gives onParametersLoaded(null). Otherwise the first item of the CommonResponse
     * is passed without checking its status.
     */
    private static void notifyAdsParameters(DataManager.GetAdsParametersListener listener, Command command) {
        Object result = command.getResult();
        listener.onParametersLoaded(result != null ? (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) result).getItem() : null);
    }

    /**
     * Both a null result and a result without a configuration lead to onError. Only a present
     * AdsConfiguration reaches onAdsConfigurationLoaded.
     */
    private static void notifyAdsConfiguration(DataManager.LoadAdsConfigurationListener listener, Command command) {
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

    /**
     * An OK status delivers the AdsConfiguration. Only ADS_POST_EXECUTE_ERROR and
     * ERROR_RETRY_LIMIT_EXCEEDED report onError, and any other status leaves the listener without
     * a callback.
     */
    private static void notifyServerAds(DataManager.LoadServerAdsListener listener, Command command) {
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            listener.onServerAdsLoaded((AdsConfiguration) ((CommandStatus.OK) result).getData());
        } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR
                || result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            listener.onError();
        }
    }

    private static void notifyTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
        listener.onAddressesLoaded((ru.pelraro.logic.plates.taxi.Result) ((ResolveTaxiPlateInfoCmd) command).getResult());
    }

    /**
     * Runs LoadAccountsInMailCacheCmd on the RequestArbiter and blocks the calling thread until it
     * finishes. A response with an error, an interruption or an execution failure all give a new
     * empty list, never null.
     */
    public List<MailboxProfile> getMailCacheAccounts() {
        RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
        Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command = new LoadAccountsInMailCacheCmd(getApplication());
        try {
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response = (AsyncDbHandler.CommonResponse) command.execute(arbiter)
                    .getOrThrow();
            if (!response.hasError()) {
                return response.getItems();
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e(e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * Stores "true" or "false" under accept_receive_newsletter in the account's user data.
     * isFolderLoaded reads this same key back.
     */
    public void setNewsletterAccepted(String login, boolean accepted) {
        Account account = new Account(login, "com.my.mail");
        Authenticator.from(getApplication()).setUserData(account, "accept_receive_newsletter", Boolean.toString(accepted));
    }

    @Override
    public CommandFutureResult<List<Contact>> loadContactsAsync() throws PinAccess.PinAccessException,
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Same query as getContactsWithPhones: no count limit (0) and phones included.
        return queryContacts(0, true);
    }

    @Override
    public CommandFutureResult<List<Contact>> getContactsWithPhones() throws PinAccess.PinAccessException,
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return queryContacts(0, true);
    }

    /**
     * Starts GetHostsFromDomainCommandGroup for the login without waiting. The status listener is
     * handed to the group itself, not attached here.
     */
    public void getHostsFromDomain(String login, OnCompleteStatusListener onStatusListener) {
        executeCommand2(new GetHostsFromDomainCommandGroup(getApplication(), login, onStatusListener));
    }

    /**
     * Starts three commands with no fixed completion order: the ad banner for the message body,
     * the banner below the message, and the message itself. MessageContentReadyNotifier collects
     * them and calls the callback only after all three have arrived, so a missing banner still
     * lets the message through as null.
     */
    @Override
    public void loadMessageContent(
            AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator,
            final Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentTypes)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        // The params read the current profile's login, so a current profile is needed even before
        // the access checks run.
        final GetMailMessageCmd.Params params = getMailMessageParams(headerInfo, contentTypes);

        // The ready, pin, auth and folder checks may throw here, before any of the three commands
        // is started.
        updateFolder(accessCallBackHolder, headerInfo.getFolderId());

        MailboxContext mailboxContext = getMailboxContext();
        MessageContentReadyNotifier notifier = new MessageContentReadyNotifier(callback);
        // The message result reaches the notifier through GetMessageCompleteListenerWrapper, which
        // drops cancelled commands. A cancelled load therefore never completes the notifier and
        // the callback is never called.
        OnAuthCommandCompletedWithListener completedWithListener =
                createAuthCompletedListener(accessCallBackHolder, new GetMessageCompleteListenerWrapper(notifier), mailboxContext);


        Application application = getApplication();
        final GetMailMessageCmd cmd = new GetMailMessageCmd(application, mailboxContext, params, requestInitiator);

        BannersAdvertisingContentInfo bodyAdBanner = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), headerInfo);
        BannersAdvertisingContentInfo bottomAdBanner = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), headerInfo);
        // The visitor turns the banner info into a SelectBannersContent. Its result, or null on a
        // failed select, becomes the top banner.
        executeCommandWithCallback(bodyAdBanner.acceptVisitor(new SelectAdvertisingCommandVisitor(application)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        SelectBannersContent selectBannersContent = (SelectBannersContent) command;
                        final BannersContent bannersContent = extractBannersContent(selectBannersContent);
                        notifier.onTopBannerReceived(bannersContent);
                    }
                });

        executeCommandWithCallback(bottomAdBanner.acceptVisitor(new SelectAdvertisingCommandVisitor(application)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        SelectBannersContent selectBannersContent = (SelectBannersContent) command;
                        final BannersContent bannersContent = extractBannersContent(selectBannersContent);
                        notifier.onBottomBannerReceived(bannersContent);
                    }
                });


        executeCommandWithCallback(cmd, completedWithListener);
    }

    /**
     * Uses getMailboxContext, while createAddressbookNamesQuery uses getCurrentContext. The mail
     * ids are passed to GetEmailsInAddressbookCmd unchanged.
     */
    @Override
    public GetEmailsInAddressbookBase<?> createAddressbookEmailsQuery(String... mailIDs) {
        MailboxContext mailboxContext = getMailboxContext();
        return GetEmailsInAddressbookCmd.create(getApplication(), mailboxContext, mailIDs);
    }

    @Override
    public void loadFilters(final Callback<LoadFiltersListener> completeListener) {
        // An OK database status delivers the stored FilterAccessor as the single item. Any other
        // status leads to onError.
        executeCommandWithCallback(new LoadFiltersDbCommand(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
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

    /**
     * Runs the last-seen request directly on requestArbiter after the ready, pin and auth checks.
     * The caller reads the result from the returned CommandFutureResult, which wraps both the
     * future and the command.
     */
    @Override
    public CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(MailboxContext mailboxContext, List<String> emails) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();

        UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(
                emails, mailboxContext, this);
        Command command = new UsersLastSeenRequest(getApplication(), params);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public void loadFilterList(String account, final Callback<GetFiltersListener> callback) {
        GetFiltersCommand getFiltersCommand = new GetFiltersCommand(getApplication(), account);
        // The command is wrapped in a DatabaseCommandGroup so that OnCommandDataResult can split
        // the result into onComplete with the filter list or onFail. The error code is not passed
        // on to the listener.
        executeCommandWithCallback(DatabaseCommandGroup.wrap(getFiltersCommand), new SerialCommand.OnCommandDataResult<List<Filter>>() {
            @Override
            protected void onComplete(final List<Filter> data) {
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

    /**
     * Only sets was_login to true in the default preferences. isSyncInProgress reads the same key,
     * and setProfileHidden calls this only while it is still false.
     */
    @Override
    public void stopBackgroundWork() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        defaultSharedPreferences.edit()
                .putBoolean("was_login", true)
                .apply();
    }

    @Override
    public boolean isSyncInProgress() {
        // Reports the was_login flag written by stopBackgroundWork, defaulting to false when it
        // was never written.
        return PreferenceManager
                .getDefaultSharedPreferences(getApplication())
                .getBoolean("was_login", false);
    }

    @Override
    public void loadAssets(@NonNull List<String> assetsNames, @NonNull final Callback<LoadAssetsListener> callback) {
        executeCommandWithCallback(new LoadStringAssetsCommand(getApplication(), assetsNames),
                new LoadAssetsCompleteListener(this, callback));
    }

    /**
     * Schedules local push polling with the current configuration from the
     * ConfigurationRepository, fire-and-forget.
     */
    @Override
    public void flushPendingRequests() {
        Configuration configuration = Locator.from(getApplication()).locate(ConfigurationRepository.class).getConfiguration();
        executeCommand2(new ScheduleLocalPushPollingCmd(getApplication(), configuration));
    }

    @Override
    public CommandFutureResult<List<Contact>> loadContactsPage(int limit) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Unlike the other contact queries, the page query passes false for phones and the
        // caller's limit as the count.
        return queryContacts(limit, false);
    }

    @Override
    public void loadFilterDetails(String id, String account,
                                  final Callback<GetFilterListener> callback) {
        // The filter id and the account travel together as AccountAndIDParams, and the command is
        // wrapped the same way as in loadFilterList, giving a single Filter or onError.
        AccountAndIDParams params = new AccountAndIDParams<>(id, account);
        GetFilterCommand getFiltersCommand = new GetFilterCommand(getApplication(), params);
        executeCommandWithCallback(DatabaseCommandGroup.wrap(getFiltersCommand), new SerialCommand.OnCommandDataResult<Filter>() {
            @Override
            protected void onComplete(final Filter data) {
                callback.handle(new Call<GetFilterListener>() {
                    @Override
                    public void call(GetFilterListener callee) {
                        callee.onFilterLoaded(data);
                    }
                });
            }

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
        // Delegates to isSyncedAccountPrivacyAccepted for the login. setContextActive and lockApp
        // write the is_synced_account_acceptance_privacy_agreement user data flag.
        return isSyncedAccountPrivacyAccepted(getApplication(),
                login);
    }

    @Override
    public boolean isOfflineMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Reads is_accept_receive_newslatters, defaulting to false. setSyncPaused writes that same
        // key.
        return preferences.getBoolean("is_accept_receive_newslatters", false);
    }

    @Override
    public CommandFutureResult<List<MyTargetSection>> prepareAppwallSections(List<AppwallAdWrapper> nativeAppwallAd) {
        // Returns the future of LoadMyTargetAdsCommand without a callback, while loadAppwallAds
        // runs the same command with one.
        return executeCommand(new LoadMyTargetAdsCommand(getApplication(), nativeAppwallAd));
    }

    @Override
    public void updateMailboxLabel(String messageId, String from) {
        // Runs RefreshMoneyAttachesCmd for the message and sender in the current mailbox context,
        // fire-and-forget.
        executeCommand2(new RefreshMoneyAttachesCmd(getApplication(), getMailboxContext(), messageId, from));
    }

    public void setMessageFlag(long newMetaThreadId, String mailId, boolean withFilter) {
        // Creates the sync action for moving a mail to another meta-thread through the action
        // factory of CHANGE_MAIL_META_THREAD and runs it without waiting.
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

                // The result is cast to a list of sections without a status check, and onCompleted
                // is always called with it, even when it is null.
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
    public CommandFutureResult updateMetaThreadStates(List<MetaThreadEnableState> metaThreads) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // Runs the new meta-thread enable command inside a SerialCommand after the ready, pin and
        // auth checks, returning its future.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        return executeCommand(SerialCommand.wrap(
                new NewEnableMetaThreadsOnServerCommand(getApplication(),
                        getMailboxContext(),
                        metaThreads)
        ));
    }

    @Override
    public void loadSendMessagePersistParams(long id, final Callback<GetSendMessagePersistParamListener> listener) {
        OnCommandCompleted commandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {

                // A missing stored record shows up as a null item and is reported as onError.
                // Otherwise the params are delivered.
                final SendMessagePersistParamsImpl paramsImpl = (SendMessagePersistParamsImpl) ((SelectSendMessagePersistParamsById) cmd).getResult().getItem();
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
        // Deletes one file through DeleteFilesCommand without waiting or reporting success.
        executeCommand2(new DeleteFilesCommand(Collections.singletonList(file)));
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        return foldersRepository;
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendMessages() {
        // DbResultMapper converts the database response of the outdated-sending select into the
        // plain list of stored send params.
        return executeCommand2(new SelectOutdatedSendingMessagesForNotification(getApplication()))
                .map(new DbResultMapper<>());
    }

    @Override
    public void loadThumbnails(int count, ThumbnailSource source, final Callback<LoadThumbnailsListener> callback) {
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The thumbnails result is cast to ArrayList without a status check and passed to
                // the listener as it is.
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
        // Requires a current profile, whose login limits the top-priority local contacts.
        // maxContactsCount caps how many are returned.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        MailboxProfile mailboxProfile = getMailboxContext().getProfile();
        GetTopPriorityLocalContacts.Params cmdParams = new GetTopPriorityLocalContacts.Params(maxContactsCount,
                mailboxProfile.getLogin());
        GetTopPriorityLocalContacts command = new GetTopPriorityLocalContacts(getApplication(), cmdParams);
        return executeCommand(command);
    }

    /**
     * Sends the registration token for a phone change as TokensSendCommand with target
     * CHANGE_PHONE, wrapped in an authorized command for the account. RequestCommandListener
     * reports the token, login and token type on OK, or a RequestError otherwise, and cancelled
     * commands are not reported.
     */
    @Override
    public void changeAccountSettings(AccessCallBackHolder accessCallBackHolder,
                                      String account,
                                      String regTokenId,
                                      String newPhoneNumber,
                                      final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {

        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
        OnCommandCompleted onCommandCompleted = new RequestCommandListener(callback);
        TokensSendCommand tokensSendCommand =
                new TokensSendCommand(getApplication(),
                        new TokensSendCommand.Params(
                                mailboxContext,
                                this,
                                regTokenId,
                                TokensSendCommand.Target.CHANGE_PHONE,
                                newPhoneNumber));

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

    /**
     * The save runs inside a DependentStatusCmd bound to SaveAttachmentsToCloudCommand. There are
     * three outcomes: OK gives the folder URL and saved count, ERROR_CLOUD_IS_FULL gives
     * onAttachSaveFinished, and anything else gives onError.
     */
    @Override
    public void saveAttachmentsToCloud(AccessCallBackHolder accessCallBackHolder,
                                       final Callback<SaveAttachToCloudListener> listener, Collection<Attach> attaches, String folderName)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        MailboxContext mailboxContext = getMailboxContext();
        CommandGroup dependentStatusCmd = new DependentStatusCmd(getApplication(),
                SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getAuthInfo(mailboxContext));
        SaveAttachmentsToCloudCommand.Params params = new SaveAttachmentsToCloudCommand.Params(mailboxContext, this, attaches, folderName);
        dependentStatusCmd.addCommand(new SaveAttachmentsToCloudCommand(getApplication(), params));
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                Object status = cmd.getResult();
                if (NetworkCommand.statusOK(status)) {

                    final SaveAttachmentsToCloudCommand.Result result = (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK) (status)).getData();
                    listener.handle(new Call<SaveAttachToCloudListener>() {
                        @Override
                        public void call(SaveAttachToCloudListener callee) {
                            callee.onAttachSaved(result.getFolderUrl(), result.getSavedCount());
                        }
                    });

                } else if (status instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {

                    listener.handle(new Call<SaveAttachToCloudListener>() {
                        @Override
                        public void call(SaveAttachToCloudListener callee) {
                            callee.onAttachSaveFinished();
                        }
                    });
                } else {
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
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(accountName));
        UpdateFilterCompleteListener filterCompleteListener = new UpdateFilterCompleteListener(this, callback);

        // May throw FolderAccessException for an inaccessible destination folder, and then no
        // command is started.
        applyMoveFolder(accessCallBackHolder, params);

        Command command = new UpdateFilterCmd(getApplication(), mailboxContext, params, filterId);
        OnCommandCompleted completedWithListener =
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, filterCompleteListener);

        executeCommandWithCallback(command, completedWithListener);
    }

    @Override
    public void applyHelperUpdate(String account, boolean isEnabled,
                                  HelpersRepository.UpdateOperationListener listener) {
        // notify is true, so the thread helper transaction is sent even when the stored setting
        // already matches.
        updateThreadHelper(account, isEnabled, listener, false, true);
    }

    /**
     * Same flow as changeAccountSettings, but with ChangePhoneCommand carrying the checked
     * registration token and the new phone.
     */
    @Override
    public void changeAccountCredentials(AccessCallBackHolder accessCallBackHolder,
                                         String account,
                                         String regTokenCheck,
                                         String newPhone,
                                         final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
        OnCommandCompleted onCommandCompleted = new RequestCommandListener(callback);
        ChangePhoneCommand tokensSendCommand =
                new ChangePhoneCommand(getApplication(),
                        new ChangePhoneCommand.Params(
                                mailboxContext,
                                this,
                                regTokenCheck,
                                newPhone));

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
        // Delegates to the inherited paymentRepository with the current mailbox context. The
        // callback is passed on and is not called here.
        paymentRepository.requestPaymentMetaUpdate(getMailboxContext(), messageId, folderId, threadId, callback);
    }

    /**
     * Builds the command that syncs local changes for the current context, wraps it in a
     * SimpleDependentStatusCmd and runs it, returning its future.
     */
    @Override
    public CommandFutureResult<?> cancelAllCommands() {
        SyncLocalChangesCommand syncCommand = SyncCommandBuilder.from(
                getApplication()).buildLocalChangesCommand(getMailboxContext());
        Command command = new SimpleDependentStatusCmd<>(
                getApplication(), getMailboxContext(), syncCommand);
        return executeCommand(command);
    }

    @Override
    public CommandFutureResult<?> cancelAllAccountCommands(@NonNull String login) {
        // Same as cancelAllCommands, but for the account of the given login instead of the current
        // one.
        MailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
        SyncLocalChangesCommand syncCommand = SyncCommandBuilder.from(
                getApplication()).buildLocalChangesCommand(context);
        return executeCommand(new SimpleDependentStatusCmd<>(getApplication(), context, syncCommand));
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle extras) {
        // Non-forced request. cancelAccountSync sends the same request with forced set.
        requestSync(account, authority, extras, false);
    }

    /**
     * Forwards completed message loads to the notifier and drops cancelled ones. A dropped command
     * leaves the notifier waiting, so the callback is not called for that load.
     */
    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (!command.isCancelled()) {
                notifier.onMessageContentReceived((GetMailMessageCmd) command);
            }
        }
    }

    /**
     * Calls super first so that auth handling of OnAuthorizedCommandCompleted always runs, then
     * calls the listener when shouldNotify allows it. Here shouldNotify is always true, so
     * cancelled commands reach the listener too. A null listener is skipped.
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
            super.onCommandCompleted(command);
            if(shouldNotify(command)) {
                LOG.d("onCommandCompleted listener = " + listener);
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

    @Override
    public boolean isProfileEnabled(MailboxProfile profile) {
        // Needs both a valid account in the account manager wrapper and the PROFILE_ENABLED
        // feature. isProfileLoggedIn checks PROFILE_AVAILABLE through getAccountManager instead.
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication())) &&
                isFeatureEnabledFor(profile.getLogin(), MailFeature.PROFILE_ENABLED);
    }

    @Override
    public Cancelable loadAttachedFiles(Collection<AttachInformation> attaches, String accountLogin, String folderId, Uri destination, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressHandler,
                                          final Callback<LoadAttachListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException {
        // Besides ready, pin and auth, write-external-storage permission is required. Any failing
        // check throws before the download command exists.
        getAccessChecker()
                .checkDataManagerReady()
                .checkPin()
                .checkAuth()
                .checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final Object result = command.getResult();
                if(NetworkCommand.statusOK(result)){
                    // On OK the data maps each requested attachment to its downloaded file.
                    // ERROR_ATTACH_NOT_FOUND gives onAttachLoadFinished, and any other status
                    // gives onError.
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
        return executeCommandWithCallback(
                new AttachesDownloadCmd(getApplication(), getMailboxContext(), attaches, accountLogin, folderId, destination, progressHandler),
                onCommandCompleted);
    }

    public void addFoldersUpdatedListener(@NonNull FoldersManager.FoldersUpdatedListener listener) {
        foldersUpdatedListeners.add(listener);
    }

    @Override
    public UndoController getUndoController() {
        return undoController;
    }

    /**
     * Only an OK database status reaches the callback. On failure the listener is not called at
     * all.
     */
    @Override
    public void loadAliases(final DataManager.Callback<LoadAliasesListener> callback) {
        executeCommandWithCallback(new LoadAliasesFromDbCmd(getApplication()),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        final Object result = command.getResult();
                        if(DatabaseCommandBase.statusOK(result)) {
                            DataManager.Call completion = new DataManager.Call<LoadAliasesListener>() {
                                @Override
                                public void call(LoadAliasesListener callee) {
                                    callee.onCompleted(((AsyncDbHandler.CommonResponse)result).getItems());
                                }
                            };
                            callback.handle(completion);
                        }
                    }
                });
    }

    /**
     * Runs FiltersLoader for the account. The wrapped listener calls onCompleted when the command
     * is not cancelled, and the override then notifies a change of the account's filter content
     * URI, again only for commands that were not cancelled.
     */
    @Override
    public void archiveMessages(final AccessCallBackHolder accessCallBackHolder, String accountName, final Callback<OnCompleteListener> callback)
            throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {

        final MailboxContext context = new BaseMailboxContext(findProfileByLogin(accountName));

        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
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
        executeCommandWithCallback(loadFilters,
                new OnAuthCommandCompletedWithListener(accessCallBackHolder,
                        context.getProfile(), this, onCommandCompleted) {
                    @Override
                    public void onCommandCompleted(Command mCommand) {
                        super.onCommandCompleted(mCommand);
                        if (!mCommand.isCancelled()) {
                            DefaultDataManagerImpl.this.notifyResourceChanged(Filter.getContentUri(context.getProfile().getLogin()));
                        }
                    }
                });
    }

    /**
     * Runs SyncAdvertisingCmd with the located network service and request analytics. The callback
     * is told onCompleted whatever the command's result.
     */
    @Override
    public void syncFolderList(final Callback<OnCompleteListener> callback) {
        Context context = getApplication();
        NetworkService networkService = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService();
        RequestDurationAnalytics requestAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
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

    /**
     * Sends ChangePhoneConfirmCommand, whose params reuse DeleteAccountConfirmCommand.Params with
     * the target phone and password, inside AuthorizedCommandImpl.wrap. ConfirmNewPhoneCallback
     * maps the outcome.
     */
    @Override
    public void requestPhoneChange(AccessCallBackHolder accessCallBackHolder,
                                   String accountName,
                                   String targetPhone,
                                   String password,
                                   final Callback<ConfirmNewPhoneListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException,
            AuthAccess.AuthAccessException {
        MailboxContext context = new BaseMailboxContext(findProfileByLogin(accountName));
        final OnCommandCompleted confirmNewPhoneCallback = new ConfirmNewPhoneCallback(callback);
        ChangePhoneConfirmCommand administrationCommand = new ChangePhoneConfirmCommand(getApplication(),
                new DeleteAccountConfirmCommand.Params(context,this, targetPhone, password));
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
        MailboxContext context = new BaseMailboxContext(findProfileByLogin(accountName));
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The result is cast to CommandStatus. OK yields the phone from
                // CheckPhoneConfirmCommand.Result; any other status becomes a RequestError through
                // toRequestError.
                CommandStatus<?> cmdStatus = ((CommandStatus<?>) command.getResult());
                if (cmdStatus instanceof CommandStatus.OK) {
                    final String phone = ((CheckPhoneConfirmCommand.Result) cmdStatus.getData()).getPhone();
                    callback.handle(new Call<CheckPhoneConfirmListener>() {
                        @Override
                        public void call(CheckPhoneConfirmListener callee) {
                            callee.onSuccess(phone);
                        }
                    });
                } else {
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
        // The image is loaded for the given account and then saved to destinationUri. The cid
        // travels in the save params, and SaveWebViewImageCallback reports the Uri or an error.
        LoadImageCommand.Params loadImageParams = new LoadImageCommand.Params.Builder(url)
                .setAccount(accountName)
                .build(getApplication());
        SaveWebViewImageCmd.Params saveWebViewImageParams = new SaveWebViewImageCmd.Params(loadImageParams, destinationUri, cid);
        executeCommandWithCallback(new SaveWebViewImageCmd(getApplication(), saveWebViewImageParams), new SaveWebViewImageCallback(callback));
    }

    @Override
    public boolean isContextRegistered(MailboxContext mailboxContext) {
        // Delegates to shouldRequestCloudInfo of the cloud info provider for this context.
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
        // Checks run before the share command is wrapped. The unchecked listener is used, so the
        // callback also hears about cancelled commands, which show up as onError.
        getAccessChecker()
                .checkDataManagerReady()
                .checkPin()
                .checkAuth();
        OnCommandCompleted shareListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final Object result = command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    // The evaluated error text is computed, but the listener's onError receives no
                    // argument.
                    final String error = new CommandResultLogEvaluator().evaluate(command);
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        return executeCommandWithCallback(
                AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(getMailboxContext()),
                        MailboxContextUtil.getFolderState(getMailboxContext()), shareCmd),
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getMailboxContext().getProfile(), this, shareListener));
    }

    @Override
    public boolean isSuspended(String login) {
        Account account = new Account(login, "com.my.mail");
        // Reads was_selected_receive_newsletters, which setLoginAutoSave writes. A missing value
        // parses as false.
        String suspend = Authenticator.getAccountManagerWrapper(getApplication())
                .getUserData(account, "was_selected_receive_newsletters");
        return Boolean.parseBoolean(suspend);
    }

    @Override
    public CommandFutureResult<?> markMessagesRead(List<MailMessage> mailMessages, boolean addAction) {
        // The messages and the addAction flag go to InsertMailsDbCommand, which is run as-is and
        // returns its future.
        InsertMailsDbCommand insertMailsDbCommand = new InsertMailsDbCommand(getApplication(), new InsertMailsDbCommand.Params(mailMessages, addAction));
        return executeCommand(insertMailsDbCommand);
    }

    @Override
    public void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, final Callback<DataManager.GetMailMessageListener> callback,
                               RequestInitiator requestInitiator, SelectMailContent.ContentType... content)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        OnCommandCompleted completionListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                final GetMailMessageCmd getCmd = (GetMailMessageCmd) cmd;
                if (getCmd.statusOK()) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call<DataManager.GetMailMessageListener>() {
                                        @Override
                                        public void call(DataManager.GetMailMessageListener callee) {
                                            callee.onContentLoaded(data);
                                        }
                                    }
                    );
                } else if (cmd.getResult() instanceof MailCommandStatus.NO_MSG) {
                    callback.handle(new Call<DataManager.GetMailMessageListener>() {
                                        @Override
                                        public void call(DataManager.GetMailMessageListener callee) {
                                            callee.onMessageMissing();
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
        GetMailMessageCmd.Params params = getMailMessageParams(headerInfo, content);
        // Uses the header's folder for the access check and the params built from the header and
        // the current login.
        loadMailMessage(accessCallBackHolder, headerInfo.getFolderId(), params, completionListener, requestInitiator);
    }

    @Override
    public void deleteAccountData(String authority) {
        // Without a current profile nothing happens. Otherwise a manual, expedited sync is
        // requested for the profile's account and the given authority.
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            requestAccountSync(account, authority, extras);
        }
    }

    @Override
    public void saveAttachmentToFile(Uri attachUri, File attachFile, AttachInformation attachInfo, final Callback<DataManager.OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(attachUri, attachFile);
        ContentResolver contentResolver = getApplication().getContentResolver();
        // Copies the attachment file to the Uri through the content resolver. OK leads to
        // FilterSuccess and anything else to FilterFailure. The attachInfo argument is not passed
        // on.
        executeCommandWithCallback(new MoveAttachmentToUriCommand(contentResolver, params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                CommandStatus<?> result = (CommandStatus<?>) cmd.getResult();
                if (NetworkCommand.statusOK(result)) {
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
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // Reads was_shown_receive_newslatters_checkbox, defaulting to false. clearSettings sets
        // that key to true.
        return prefs.getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @androidx.annotation.Nullable
    @Override
    public Date getLastSyncDate() {
        // Delegates to getPrivacyPolicyAcceptanceDate. setLastSyncDate writes
        // privacy_policy_acceptance_date in milliseconds.
        return getPrivacyPolicyAcceptanceDate(getApplication());
    }

    @Override
    public Cancelable startGooglePayment(@NonNull String token, @NonNull String merchantId,
                                         @NonNull String merchantName, @NonNull String currency,
                                         @NonNull String amount, @NonNull String description,
                                         @NonNull String orderId, @NonNull String developerPayload,
                                         long timeout, final @Nullable GooglePayListener googlePayListener) {
        // All payment fields travel with an AccountInfo built from the current auth token.
        // GooglePayCallback gets the listener and the timeout, and the returned Cancelable can
        // stop the command.
        GooglePayCmd.Params params = new GooglePayCmd.Params(token, merchantId, merchantName, currency,
                amount, description, orderId, developerPayload, new AccountInfo(getAuthToken(), this));

        OnCommandCompleted completionListener = new GooglePayCallback(googlePayListener, timeout);
        GooglePayCmd command = new GooglePayCmd(getApplication(), params);

        return executeCommandWithCallback(command, completionListener);
    }

    @Override
    public CommandFutureResult loadAccountInfo() throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // After the ready, pin and auth checks, the current context's command factory builds the
        // account info command, whose future is returned.
        getAccessChecker()
                .checkDataManagerReady()
                .checkPin()
                .checkAuth();
        MailboxContext context = getMailboxContext();
        return executeCommand(context.getCommandFactory().createAccountInfoCommand(getApplication(), context));
    }

    @Override
    public void logoutProfile(@NotNull MailboxProfile profile, LogoutLastAccountListener listener) {
        // A context is built just for this profile. There is no pending command and no
        // asynchronous listener, so the cleanup group ends after the cache steps.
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
        // The deletion and the filter reload run inside a DependentStatusCmd tied to DeleteFilter.
        // An OK status calls onSuccess and anything else calls onError with the evaluated text.
        // Cancelled commands are not reported.
        final MailboxContext context = new BaseMailboxContext(findProfileByLogin(accountName));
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
        commandGroup.addCommand(new DeleteFilter(getApplication(), new DeleteFilter.Params(context, this, filters)));
        commandGroup.addCommand(new FiltersLoader(getApplication(), context));
        executeCommandWithCallback(commandGroup,
                new OnAuthCommandCompletedWithListener(accessCallBackHolder,
                        context.getProfile(), this, onCommandCompleted));
    }
    /**
     * Always calls the listener, cancellation included. A Result.Success carries the
     * SmartReplyInfo; any other result is replaced by an empty info with an empty list and false,
     * so the UI receives an object in every case.
     */
    private static class SmartReplyLoadedListener implements OnCommandCompleted {

        private final ReplyContainer replyContainer;
        private final DataManager.SmartReplyListener listener;

        private SmartReplyLoadedListener(ReplyContainer replyContainer, DataManager.SmartReplyListener listener) {
            this.replyContainer = replyContainer;
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command cmd) {
            Object result = cmd.getResult();
            SmartReplyInfo smartInfo = result instanceof Result.Success
                    ? (SmartReplyInfo) ((Result.Success)result).getValue()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyLoaded(replyContainer, smartInfo);
        }
    }

    /**
     * Resets every given profile. The arbiter is stopped with no grace period, because immediately
     * is true. onArbiterReady clears each profile's caches, queues its database commands and
     * clears the global account data. onExecutorSelected then runs the queued group and a shrink
     * that may run for at most one minute, on the SYNC executor.
     */
    public void performAsyncLogin(final List<MailboxProfile> profiles) {
        log.d("Starting async part of login");
        stopImageLoader();
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {

            // Shared by the two callbacks: onArbiterReady fills it and onExecutorSelected runs it.
            // stopRequestArbiter always calls them in that order.
            private final CommandGroup commandGroup = new CommandGroup();

            @Override
            @UiThread
            public void onArbiterReady() {
                for (MailboxProfile profile : profiles) {
                    // Per profile, the order is: clear in-memory caches, then queue profile data
                    // clearing, row deletion, a new profile command, removal from the doubled
                    // cache and, when present, the image cache clear.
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
                    if (imageLoader != null) {
                        commandGroup.addCommand(imageLoader.createClearCacheCommand(application));
                    }
                }
                clearAccountsData();
                // Passing null tells profile listeners that no profile is current, after
                // clearAccountsData has cleared the widget, push and account state.
                notifyProfileChanged(null);
            }

            @Override
            public void onExecutorSelected(final ExecutorSelector selector) {
                ObservableFuture<?> logoutFuture = null;
                try {
                    // The main-thread observer only logs. getOrThrow blocks this SYNC thread until
                    // the group is done, so the shrink starts after all per-profile deletes.
                    commandGroup.execute(selector)
                            .observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    log.d("Async part of login is complete");
                                }
                            }).getOrThrow();
                    logoutFuture = createLogoutCommand().execute(selector);
                    // Same cap as in logoutAccount: after one minute the shrink is cancelled and
                    // the timeout is logged. Other exceptions are only logged.
                    logoutFuture.getOrThrow(1L, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    log.e("Shrink after logout timeout", e);
                    if (logoutFuture != null) {
                        logoutFuture.cancel();
                    }
                } catch (Exception e) {
                    log.e("Shrink after logout exception", e);
                }
            }
        }, true);
    }

    @Override
    public void setFolderMissingListener(DataManager.OnFolderNotExistsListener folderMissingListener) {
        folderNotExistsListeners.add(folderMissingListener);
    }

    @RequiresApi
    @Override
    public void saveAttachment(final File attachmentSrcFile, AttachInformation attachmentDstInformation,
                                 final DataManager.Callback<DataManager.OnCompleteStatusListener> callback) {
        // Copies the source file into downloads through the content resolver. OK leads to
        // FilterSuccess and anything else to FilterFailure.
        SaveAttachmentToDownloads.Params saveAttachmentParams = new SaveAttachmentToDownloads.Params(attachmentDstInformation,
                attachmentSrcFile);
        SaveAttachmentToDownloads saveAttachmentToDownloads = new SaveAttachmentToDownloads(
                getApplication().getContentResolver(), saveAttachmentParams);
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
        // Stores the search through SaveRecentSearchCmd without waiting.
        executeCommand2(new SaveRecentSearchCmd(getApplication(), search));
    }

    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, final DataManager.Callback<DataManager.UpdateThumbnailsListener> callback) {
        executeCommandWithCallback(new UpdateThumbnailsCommand(range), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The result is cast to a List without a status check and is always passed to
                // onThumbnailsUpdated.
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
        // The sizes are computed for the current context. A cancelled command leads to onError,
        // and any finished command delivers its AttachScalesData, which may be null.
        return executeCommandWithCallback(
                new CalcImageAttachSizes(getApplication(), getCurrentContext(), attaches),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(final Command cmd) {
                        if (!cmd.isCancelled()) {
                            final CalcImageAttachSizes.AttachScalesData result =
                                    (CalcImageAttachSizes.AttachScalesData) cmd.getResult();
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener callee) {
                                    callee.onSizesCalculated(result);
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
        // Uses getCurrentContext, while createAddressbookEmailsQuery uses getMailboxContext.
        MailboxContext mailboxContext = getCurrentContext();
        return GetEmailsInAddressbookCmd.create(getApplication(), mailboxContext, mailIds);
    }

    @Override
    public void loadAdsParameters(final DataManager.GetAdsParametersListener getAdsParametersListener) {
        // AdsParametersCompletionListener passes the first stored item, or null when the result is
        // null, to onParametersLoaded.
        executeCommandWithCallback(new GetAdsParametersCommand(getApplication()),
                new AdsParametersCompletionListener(getAdsParametersListener));
    }

    @Override
    public MailThread getMailThread(AccessCallBackHolder access, String threadId) {
        // Returns the cached thread right away. On a cache miss it returns null, starts a
        // LoadThread for the current profile's login, and calls setMailThread with the loaded
        // thread's id later, unless the auth handling consumed the result. A current profile is
        // required.
        MailThread mailThread = getMailCache().getThreadCache().getThread(threadId);
        if (mailThread == null) {
            MailboxProfile profile = getCurrentContext().getProfile();
            final String login = profile.getLogin();

            executeCommandWithCallback(
                    new LoadThread(
                            getApplication(),
                            new AccountAndIdParams<>(threadId, login)
                    ),
                    new OnAuthorizedCommandCompleted(access, profile, this) {
                        @Override
                        public void onCommandCompleted(Command cmd) {
                            super.onCommandCompleted(cmd);
                            if (!isAuthHandled()) {
                                AsyncDbHandler.CommonResponse<MailThread, Integer> response =
                                        (AsyncDbHandler.CommonResponse) ((LoadThread) cmd).getResult();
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
        // Turns meta-threads on or off on the server for the account of the login. On an OK status
        // an offline sync with an empty bundle is requested before the listener hears
        // onOptionChanged; any other status gives onOptionChangeFailed.
        final EnableMetaThreadsOnServerCommand enableCommand =
                new EnableMetaThreadsOnServerCommand(getApplication(),
                        new BaseMailboxContext(findProfileByLogin(login)),
                        isOptionEnable);
        executeCommandWithCallback(enableCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command mCommand) {
                if (NetworkCommand.statusOK(enableCommand.getResult())) {
                    requestOfflineSync(login, new Bundle());
                    listener.onOptionChanged(isOptionEnable);
                } else {
                    listener.onOptionChangeFailed();
                }
            }
        });

    }

    @Override
    public void loadSmartReplies(final ReplyContainer replyContainer, final String threadId,
                                    final DataManager.SmartReplyListener listener) {
        // Loads smart replies for the reply's message in the given thread of the current context.
        // SmartReplyLoadedListener always answers, with an empty info when loading failed.
        executeCommandWithCallback(
                new LoadThreadSmartReplyCmd(getApplication(), getCurrentContext(),
                        replyContainer.getMessageId(), threadId),
                new SmartReplyLoadedListener(replyContainer, listener));
    }

    @Override
    public void setLoginAutoSave(String login, boolean isEnabled) {
        // Writes was_selected_receive_newsletters, which isSuspended reads.
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountAuthenticator = Authenticator.getAccountManagerWrapper(getApplication());
        accountAuthenticator.setUserData(account, "was_selected_receive_newsletters", Boolean.toString(isEnabled));
    }

    @Override
    public void logoutAllAccounts(DataManager.LogoutLastAccountListener listener,
                                  DataManager.LogoutAccountAsyncListener stateListener) {
        // Acts only when there is a current profile. It notifies account-change listeners, then
        // logs out the current context with a new profile command as the last cleanup step. Other
        // accounts are not logged out by this call.
        if (getMailboxContext().getProfile() != null) {
            notifyAccountChanged(getMailboxContext().getProfile());
            logoutAccount(getCurrentContext(), createProfileCommand(getMailboxContext().getProfile()),
                    listener, stateListener);
        }
    }

    public void requestSyncOfflineData(String login, final Bundle bundle) {
        log.d("requestSyncOfflineData login=" + login);
        // A common-mail sync is chosen when the current profile uses it, otherwise IMAP. The
        // current folder id is added to the bundle, which requestOfflineSync then extends with
        // force and expedited.
        String requestType = ThreadPreferenceActivity.isCommonMailSync(getCurrentContext().getProfile()) ?
                "sync_type_common_mail" : "sync_type_imap";
        long syncFolder = getCurrentFolderId();
        bundle.putString("sync_type_extra", requestType);
        bundle.putLong("sync_folder_extra", syncFolder);
        requestOfflineSync(login, bundle);
    }

    @Override
    public void setContextActive(final MailboxContext mailboxContext, boolean flag) {
        // The command built from flag is sent for the context. Only a CommandStatus.OK result
        // stores is_synced_account_acceptance_privacy_agreement as "true"; a failure leaves the
        // flag unchanged and is not reported.
        executeCommandWithCallback(new UserEditCommandFactory(getApplication(), mailboxContext).createCommand(flag),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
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

        // The context belongs to the folder's account, not to the current account, and gets the
        // folder id before the checks run. The pin is not checked here.
        MailboxProfile mailboxProfile = findProfileByLogin(folderWithUidL.getAccountName());
        BaseMailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
        mailboxContext.setFolderId(folderWithUidL.getId());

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
                    // On failure ERROR_FOLDER_NOT_EXIST is reported through onFolderChanged, other
                    // errors through onError, both with the evaluated text.
                    final String errorMessage = new CommandResultLogEvaluator().evaluate(cmd);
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

        // DeleteFolder for the folder runs first inside a DependentStatusCmd, followed by a mail
        // load with all-zero LoadMailsParams for the same context.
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

        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, switchCallback));

    }

    @Override
    public void changeAuthType(final String login,
                               final boolean isSMS,
                               final DataManager.AccountAuthTypeChangeListener listener) {
        // isSMS selects AuthType.SMS or PASSWORD. The change is wrapped in an authorized command
        // with no third argument. On success the listener learns whether the server's resulting
        // type is SMS; on failure it gets back the requested isSMS.
        ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login,
                isSMS ? AuthType.SMS : AuthType.PASSWORD);
        ChangeAuthTypeCommand command = new ChangeAuthTypeCommand(getApplication(), params);

        executeCommandWithCallback(
                AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), login, null, command),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command newCommand) {
                        if (NetworkCommand.statusOK(newCommand.getResult())) {
                            CommandStatus.OK<AuthType> result =
                                    (CommandStatus.OK<AuthType>) newCommand.getResult();
                            listener.onAuthTypeChanged(login, result.getData() == AuthType.SMS);
                        } else {
                            listener.onAuthTypeChangeFailed(login, isSMS);
                        }
                    }
                }
        );
    }

    /**
     * Resets the app settings sync and then syncs the settings of the current profile, which must
     * exist.
     */
    public void resetSession() {
        AppSettingsSync mailSettings = AppSettingsSync.getInstance(getApplication());
        mailSettings.reset();
        mailSettings.syncSettings(getCurrentContext().getProfile());
    }

    @Override
    public void loadAttachMoney(int localMessageId, final DataManager.Callback<DataManager.SelectAttachMoneyListener> callback) {
        executeCommandWithCallback(
                new SelectAttachMoneyByMessageContent(getApplication(), localMessageId),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        // An OK status delivers the item list of the attach money select. Anything
                        // else gives onError.
                        if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                            final List attachMoneyList =
                                    ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItemList();
                            callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                                @Override
                                public void call(DataManager.SelectAttachMoneyListener callee) {
                                    callee.onAttachMoneyLoaded(attachMoneyList);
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
        // The URLs are stored with the action type through InsertAdvertisingUrlCommand. The
        // callback always hears onCompleted, whether or not the insert succeeded.
        executeCommandWithCallback(InsertAdvertisingUrlCommand.create(getApplication(), advertisingUrls, actionType), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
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
        // The header is loaded for the current login. Inside the Call, a null response, an error,
        // or a missing or empty item list all give onError; otherwise the first item is the
        // header.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        String login = getCurrentContext().getProfile().getLogin();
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
        // The listener is told onCompleted whatever the command's result, so a failed save looks
        // the same as a successful one to it.
        executeCommandWithCallback(
                new SavePinCommand(((MailApplication)getApplication()), getPinStorage(), pin),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        listener.onCompleted();
                    }
                });
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl data, DataManager.Callback<DataManager.SendMessageListener> callback) {
        PrepareAndInsertMessageParamsCmd paramsCmd = new PrepareAndInsertMessageParamsCmd(getApplication(), data);
        // PrepareAndInsertMessageParamsCmd runs inside a SerialCommand. createSendMessageCallback
        // reports the stored params, or onError when nothing was stored.
        executeCommandWithCallback(SerialCommand.of(paramsCmd), createSendMessageCallback(callback));
    }

    @Override
    public void lockApp() {
        // Sets is_synced_account_acceptance_privacy_agreement to "false" for every profile.
        // setContextActive sets it back to "true" for one account after a successful edit.
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        for (MailboxProfile profile: getMailboxProfiles()) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            accountManager.setUserData(
                    account,
                    "is_synced_account_acceptance_privacy_agreement",
                    Boolean.toString(false));
        }
    }

	/**
	 * After the auth handling of the base class, the folder cache is checked, whatever the folder
	 * load's result.
	 */
	private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

		public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager) {
			super(accessCallBackHolder, mailboxProfile, dataManager);
		}

		@Override
		public void onCommandCompleted(Command command) {
			super.onCommandCompleted(command);
			checkFolderCache();
		}
	}

    @Override
    public void savePongUrl(String url, final DataManager.SavePongUrlListener listener) {
        // Only a database success on an InsertPongUrlCommand reaches onSuccess. Failures are not
        // reported.
        InsertPongUrlCommand cmd = new InsertPongUrlCommand(getApplication(), new PongUrl(url));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object obj = command.getResult();
                if (command instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(obj)) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void loadFolderInfo(AccessCallBackHolder accessCallBackHolder, long folderId, DataManager.Callback<DataManager.OnCompleteStatusListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        StatusCallbackListener statusCallbackListener = new StatusCallbackListener(listener);
        // The configuration picks one of two paths. Without sync-based clearing, the folder is
        // checked, set as the folder of the current mailbox context, which must be a
        // BaseMailboxContext, and its mail items are removed. With sync-based clearing, a
        // folder-move sync action with target -1L is queued without access checks.
        if (!ConfigurationRepository.from(getApplication()).getConfiguration().isClearFolderViaSyncEnabled()) {
            getAccessChecker().checkDataManagerReady().checkAuth().checkFolder(getMailBoxFolder(accessCallBackHolder, folderId));
            BaseMailboxContext context = (BaseMailboxContext) getMailboxContext();
            context.setFolderId(folderId);

            final RemoveFolderMailItems cmd = new RemoveFolderMailItems(getApplication(), context, folderId);
            final OnAuthCommandCompletedWithListener downloadCallback = new OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this, statusCallbackListener);
            executeCommandWithCallback(cmd, downloadCallback);
        } else {
            MailBoxFolder mailBoxFolder = getMailBoxFolder(accessCallBackHolder, folderId);
            executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(getApplication(),
                    getMailboxContext(), UpdateFolderMoveParams.create(Collections.singletonList(mailBoxFolder), -1L)), statusCallbackListener);
        }
    }

    @Override
    public void checkPin(PinCode pinCode, final CheckPinListener listener) {
        CheckPinCommand checkPinCommand= new CheckPinCommand(getPinStorage(), pinCode);
        executeCommandWithCallback(checkPinCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                // The pin check result is passed as it is. CheckPinCommand's getResult already
                // returns the CheckPinStatus.
                CheckPinStatus status = ((CheckPinCommand)cmd).getResult();
                listener.onPinChecked(status);
            }
        });
    }

    @Override
    public void changeUserName(final String account, AccessCallBackHolder accessCallBackHolder, String firstName, String lastName, final DataManager.Callback<DataManager.ChangeNameListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
        final Application context = getApplication();

        // The name change and an image loader refresh for the account run in one
        // DependentStatusCmd. On failure the message is the result's toString. Afterwards the
        // profile content URI is notified for every completion, cancellation included.
        CommandGroup cmd = new DependentStatusCmd(context, UserEditCommand.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getRequestParams(mailboxContext));
        UserEditCommandFactory factory = new UserEditCommandFactory(context, mailboxContext);
        cmd.addCommand(factory.createChangeNameCommand(firstName, lastName));

        ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);

        cmd.addCommand(repository.getImageLoader(account).createRefreshCommand(context));
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final Object responseObj = command.getResult();
                if (NetworkCommand.statusOK(responseObj)) {
                    callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
                        @Override
                        public void call(DataManager.ChangeNameListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    final String message = responseObj.toString();
                    callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
                        @Override
                        public void call(DataManager.ChangeNameListener listener) {
                            listener.onError(message);
                        }
                    });
                }
            }
        };
        executeCommandWithCallback(cmd, new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, mailboxContext.getProfile(), this, listener) {

            @Override
            public void onCommandCompleted(Command command) {
                super.onCommandCompleted(command);
                Uri uri = MailboxProfile.getContentUri(account);
                notifyResourceChanged(uri);
            }
        });
    }

    @Override
    public void loadCachedSmartReplies(ReplyContainer replyContainer, DataManager.SmartReplyListener smartReplyListener) {
        // Reads smart replies stored for the reply's mail id, answered by the same listener as
        // loadSmartReplies.
        LoadSmartReplyCmd loadSmartReplyCmd = new LoadSmartReplyCmd(getApplication(), getMailboxContext(), replyContainer.getMailId());
        executeCommandWithCallback(loadSmartReplyCmd, new SmartReplyLoadedListener(replyContainer, smartReplyListener));
    }

    /**
     * Asks for the account's folders unless a request for them is already under way.
     */
    protected void requestFoldersUpdate(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext, final MailboxProfile profile) {
        // Set.add returns false when a load for this login is already in flight. For example, two
        // calls for the same login start one FoldersLoader, and a third call after it finishes
        // starts a new one.
        if (foldersUpdatesUnderWay.add(profile.getLogin())) {
            loadFolders(accessCallBackHolder, mailboxContext, profile).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    foldersUpdatesUnderWay.remove(profile.getLogin());
                }

                @Override
                public void onError(Exception e) {
                    // Errors release the login like completions, so a failed load does not block
                    // later requests for that login.
                    onComplete();
                }
            });
        }
    }

    protected ObservableFuture<?> loadFolders(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext, final MailboxProfile profile) {
        FoldersLoader command = new FoldersLoader(getApplication(), mailboxContext);
        // FoldersRequestCompleted runs the auth handling and then checks the folder cache. The
        // returned future lets requestFoldersUpdate observe the end of the load.
        OnAuthorizedCommandCompleted downloadCallback = new FoldersRequestCompleted(accessCallBackHolder, profile, this);
        return executeCommandWithCallback(command, downloadCallback);
    }

    @Override
    public void setReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String account, boolean agree, final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> listenerCallback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
        UserEditCommandFactory factory = new UserEditCommandFactory(getApplication(), mailboxContext);
        // The newsletters edit is built by UserEditCommandFactory and run through UserEditCmd. OK
        // gives onSuccess and anything else gives onError, but cancelled commands are not
        // reported.
        UserEditCommand postCommand = factory.createNewslettersCommand(agree);

        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object responseObj = command.getResult();
                if (NetworkCommand.statusOK(responseObj)) {
                    listenerCallback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    listenerCallback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        };

        UserEditCmd cmd = new UserEditCmd(getApplication(), mailboxContext, postCommand);
        executeCommandWithCallback(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, final MailMessageContent message, final DataManager.Callback<DataManager.RefreshAttachLinksListener> listenerCallback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getAccessChecker().checkDataManagerReady().checkAuth();
        // The links are refreshed for the message's group, sender and id with the current login's
        // request params. Only a database success on AttachLinkCmd delivers the links; any other
        // result gives onError.
        final AttachLinkLoadCommand.Params params = new AttachLinkLoadCommand.Params(
                message.getAttachLinkGroupId(),
                message.getFrom(),
                message.getId(),
                MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.getRequestParams(getMailboxContext())
        );
        AttachLinkLoadCommand attachLinkLoadCommand = new AttachLinkLoadCommand(getApplication(), params);
        AttachLinkCmd attachLinkCmd = new AttachLinkCmd(getApplication(), getMailboxContext(), message, attachLinkLoadCommand);
        executeCommandWithCallback(attachLinkCmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object obj = command.getResult();
                if (command instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(obj)) {
                    final List attachLinks = ((AsyncDbHandler.CommonResponse) obj).getItems();
                    listenerCallback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener listener) {
                            listener.onLinksRefreshed(attachLinks);
                        }
                    });
                } else {
                    listenerCallback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public List<MailboxProfile> getAllProfiles() {
        // A copy, so callers may iterate it while profiles are added or removed.
        return new ArrayList<>(getMailboxProfiles());
    }

    @Override
    public MailboxProfile getProfileByEmail(@NotNull String email) {
        // Compares logins exactly and case-sensitively against a copy of the profiles and returns
        // the first match, or null when none matches.
        final List<MailboxProfile> allProfiles = getAllProfiles();
        for (MailboxProfile current : allProfiles) {
            if (email.equals(current.getLogin())) {
                return current;
            }
        }
        return null;
    }

    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException {
        // After the ready, pin and auth checks, the translation command runs directly on
        // requestArbiter with a null third argument, and its future is returned.
        getAccessChecker().checkDataManagerReady().checkPin().checkAuth();
        Command command = new TranslateLetterCommand(getApplication(), params, null);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public void setPushFilterEnabled(final PushFilter pushFilter, boolean enabled) {
        // After the push filter item is marked, its content URI with the filter id is notified
        // asynchronously and the settings are sent for all accounts. Both happen whatever the
        // database result.
        MarkPushFilterItemDbCommand cmd = new MarkPushFilterItemDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(pushFilter, enabled));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Uri uri = PushFilterEntity.CONTENT_URI.buildUpon()
                        .appendPath("push_filter_item")
                        .appendEncodedPath(((Long) pushFilter.getId()).toString())
                        .build();
                notifyResourceChangedAsync(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    @Override
    public Cancelable uploadAvatar(MailboxContext mailboxContext, String avatarPath, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, final OnCommandCompleted commandCompleted) {
        // The avatar upload and the removal of the temporary file run in one DependentStatusCmd.
        // The caller's listener is attached directly, without auth handling, and the returned
        // Cancelable can stop the upload.
        CommandGroup cmd = new DependentStatusCmd(getApplication(), ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getRequestParams(mailboxContext));
        ChangeAvatarCommand command = new ChangeAvatarCommand(getApplication(), new ChangeAvatarCommand.Params(avatarPath,
                MailboxContextUtil.getAccount(mailboxContext, this), MailboxContextUtil.getRequestParams(mailboxContext)), progressListener);
        cmd.addCommand(command);
        cmd.addCommand(new RemoveTempFile(avatarPath));
        return executeCommandWithCallback(cmd, commandCompleted);
    }

    @Override
    public void addAccountsListListener(DataManager.AccountsListChangeListener accountsListChangeListener) {
        accountsListChangeListeners.add(accountsListChangeListener);
    }

    @Override
    public boolean isProfileLoggedIn(MailboxProfile profile) {
        // Needs a valid account in getAccountManager and the PROFILE_AVAILABLE feature for the
        // login.
        return profile.isValid(Authenticator.getAccountManager(getApplication()))
                && isFeatureEnabledFor(profile.getLogin(), MailFeature.PROFILE_AVAILABLE);
    }

    @Override
    public void appendScriptsToMailBody(
            @NotNull final MailPalette palette,
            @NonNull final String html,
            @NonNull final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        // The dark-theme config is read from the current configuration and, with this manager,
        // decides which prepared scripts the palette gets.
        final DarkoshaConfig darkosha = ConfigurationRepository.from(getApplication()).getConfiguration().getDarkoshaSettings().getConfig();

        final MessageRenderJsBridge.ScriptConfig config = new MessageRenderJsBridge.ScriptConfig(this, darkosha);
        // The prepared lists are copied into ArrayLists, so the asset scripts can be appended to
        // this list later without changing the lists returned by MessageRenderJsBridge.
        final List<String> scripts = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette, config));
        final List<String> styles = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        final DataManager.Call<DataManager.AppendScriptsToMailBodyListener> scriptsCallback = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(DataManager.AppendScriptsToMailBodyListener listener) {
                listener.onScriptsAppended(injectStyles(injectScripts(html, scripts), styles).toString());
            }
        };
        List<String> scriptsAssetsNames = MessageRenderJsBridge.getAssetsNamesWithScripts();
        // With no asset names, the prepared scripts and styles are injected right away. Otherwise
        // the assets are loaded first, AssetsScriptsLoadedListener appends them to scripts, and
        // the same Call then injects them.
        if (scriptsAssetsNames.isEmpty()) {
            // just use standard scripts
            callback.handle(scriptsCallback);
        } else {
            // load scripts and append to message
            final LoadStringAssetsCommand scriptsGetter = new LoadStringAssetsCommand(getApplication(), scriptsAssetsNames);
            executeCommandWithCallback(scriptsGetter, new AssetsScriptsLoadedListener(scripts, callback, scriptsCallback));
        }
    }

    @Override
    public void addAccountsChangeListener(DataManager.AccountsChangeListener accountsChangeListener) {
        accountsChangeListeners.add(accountsChangeListener);
    }

    @Override
    public void reportBannerClick(AdvertisingBanner banner, final DataManager.Callback<DataManager.OnCompleteListener> listener) {
        // Marks the banner invisible through MarkBannersInvisibleCmd. The listener always hears
        // onCompleted.
        Command command = new MarkBannersInvisibleCmd(getApplication(), banner);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                listener.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public boolean updateHelperFlag(String accountName, boolean flag, HelpersRepository.UpdateOperationListener listener) {
        // Local-only update that is skipped when the stored thread setting already equals flag.
        // The return value tells whether an update was sent.
        return updateThreadHelper(accountName, flag, listener, true, false);
    }

    @Override
    public void submitAccountChange(AccessCallBackHolder accessCallBackHolder, final String login, String mailId, String enteredText, final DataManager.Callback<DataManager.OnCompleteListener> listener) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
        // Sends the entered text as a reply to mailId for the account of the login. The unchecked
        // listener means the callback hears onCompleted even after cancellation, while the message
        // content URI is notified only when the command was not cancelled.
        final ReplyMessageCmd cmd = new ReplyMessageCmd(getApplication(),
                context,
                mailId,
                enteredText);
        executeCommandWithCallback(
                cmd,
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, context.getProfile(), this, new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        listener.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                            @Override
                            public void call(DataManager.OnCompleteListener callee) {
                                callee.onCompleted();
                            }
                        });
                        if (!command.isCancelled()) {
                            Uri uri = MailMessage.getContentUri(login);
                            notifyResourceChanged(uri);
                        }
                    }
                })
        );
    }

    @Override
    public void clearAccountCache(String login) {
        // Queues a snooze sync action for the current context with time 0L, the login in the id
        // position and the flag true.
        executeCommand(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().create(getApplication(),
                getMailboxContext(), new UpdateSnoozeParams(0L, login, true)));
    }

    @Override
    public void setPushFilterMuted(final PushFilter pushFilter, boolean enabled) {
        MarkGroupPushFilterDbCommand cmd = new MarkGroupPushFilterDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(pushFilter, enabled));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Same flow as setPushFilterEnabled, but for the group filter: the group URI is
                // notified and the settings are sent for all accounts whatever the database
                // result.
                Uri uri = PushGroupFilterEntity.CONTENT_URI.buildUpon()
                        .appendPath("push_filter_group")
                        .appendEncodedPath(((Long) pushFilter.getId()).toString())
                        .build();
                notifyResourceChangedAsync(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    @Override
    public void removeAccount(String accountName) {
        // Only requests an offline sync for the account, with a fresh bundle that
        // requestOfflineSync fills with force and expedited.
        Bundle bundle = new Bundle();
        requestOfflineSync(accountName, bundle);
    }

    @Override
    public List<Filter> getFilters(String login) {
        FiltersCache cache = getMailCache().getFiltersCache();
        // Sets the shared filters cache's account first, so the following getAll returns that
        // login's filters. The cache is left pointing at this login afterwards.
        cache.setAccount(login);
        return cache.getAll();
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand() {
        // Runs the alias load directly on requestArbiter and returns the future with the command,
        // with no listener attached.
        Command command = new LoadAliasesFromDbCmd(getApplication());
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public void setNotificationsEnabled(String email, boolean enabled) {
        // Queues a DROP_MAIL_CATEGORY sync action for the current context, with the enabled flag
        // and the email as params.
        executeCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().create(getApplication(),
                getMailboxContext(), new DropCategoryParams(enabled, email)));
    }

    @Override
    public void setProfileHidden(MailboxProfile profile, boolean isNewAccount) {
        // After the base class applies the change, a current profile leads to stopBackgroundWork
        // (once, while was_login is still false) and to onAccountInvalidated for that profile. A
        // new account is also announced through onAccountAdded.
        super.setProfileHidden(profile, isNewAccount);
        if (getMailboxContext().getProfile() != null) {
            if (!isSyncInProgress()) {
                stopBackgroundWork();
            }
            notifyAccountLoggedOut(getMailboxContext().getProfile());
        }
        if (isNewAccount) {
            notifyAccountAdded(profile);
        }
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessHolder, String messageId, long folderId, final Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, PinAccess.PinAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        updateFolder(accessHolder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(messageId, getAuthToken(), SelectMailContent.ContentType.HTML);
        // The HTML content is selected with the current auth token. Only an OK database status
        // reaches the callback, so a failed select leaves it without a call.
        executeCommandWithCallback(new SelectMailContent(getApplication(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    callback.handle(new Call<SelectMailContentListener>() {
                        @Override
                        public void call(SelectMailContentListener callee) {
                            callee.onContentLoaded(content);
                        }
                    });
                }
            }
        });
    }

    public MailboxProfile getAlternateProfile() {
        // The first profile other than the current one, or null when there is no other profile.
        return findAlternateProfile(getMailboxContext().getProfile());
    }

    @Override
    public void updateFolder(MailBoxFolder folder) {
        // Stores the folder through UpdateFolderCommand without waiting.
        executeCommand2(new UpdateFolderCommand(getApplication(), folder));
    }

    @Override
    public void setLastSyncDate(Date date) {
        // Stored as epoch milliseconds. A null date throws before anything is written.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putLong("privacy_policy_acceptance_date", date.getTime()).apply();
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataManager() {
        return personalDataProcessingManager;
    }

    @Override
    public void updatePaymentStatus(@NonNull String messageId, @Nullable String threadId, @Nullable Long folderId, @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int itemIndex) {
        String authToken = getAuthToken();
        // Without an auth token the update is dropped silently. Otherwise the token and the
        // payment details go to paymentRepository.
        if (authToken != null) {
            paymentRepository.updatePaymentStatus(authToken, messageId, threadId, folderId, status, type, itemIndex);
        }
    }

    public void setLastSeenMessage(String messageId, long snoozeTime) {
        // Queues a snooze sync action for the current context with snoozeTime, the message id and
        // the flag false.
        executeCommand2(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().create(
                getApplication(), getCurrentContext(), new UpdateSnoozeParams(snoozeTime, messageId, false)));
    }

    public MailboxProfile findAlternateProfile(MailboxProfile not) {
        // Returns the first profile not equal to the argument, in list order. For example,
        // profiles [A, B] with not = A give B, with not = null give A, and a list holding only A
        // gives null.
        List<MailboxProfile> mailboxProfiles = getMailboxProfiles();
        for (MailboxProfile mailboxProfile : mailboxProfiles) {
            if (!mailboxProfile.equals(not)) {
                return mailboxProfile;
            }
        }
        return null;
    }

    @Override
    public void logoutAccount(AccessCallBackHolder holder, String login, final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Does not run the local logout. It sends CheckPhoneCommand for the account inside an
        // authorized command, and RequestCommandListener reports the token details or a
        // RequestError.
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        RequestCommandListener commandCompleted = new RequestCommandListener(callback);
        CheckPhoneCommand checkPhoneCommand = new CheckPhoneCommand(getApplication(),
                new DeleteAccountCommand.Params(mailboxContext, DefaultDataManagerImpl.this));
        executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext), checkPhoneCommand),
                new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandCompleted));
    }

    @Override
    public boolean updateHelperState(String account, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
        // Server update that is skipped when the stored thread setting already equals isEnabled.
        return updateThreadHelper(account, isEnabled, listener, false, false);
    }

    @Override
    public void resendMessage(long messageRefId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback) {
        CommandGroup writeParamsGroup = new PrepareAndInsertMessageParamsCmd(getApplication(), params);
        // Added at the front so that the old stored params of messageRefId are deleted before the
        // new ones are prepared and inserted.
        writeParamsGroup.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplication(), messageRefId));
        executeCommandWithCallback(SerialCommand.of(writeParamsGroup), createSendMessageCallback(callback));
    }

    @Override
    public void setTransactionCategory(MailItemTransactionCategory category, String messageId, boolean withFilter) {
        // Queues a CHANGE_MAIL_TRANSACTION_CATEGORY sync action for the current context with the
        // category, the filter flag and the message id.
        executeCommand2(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory().create(
                getApplication(), getCurrentContext(), new ChangeMailCategoryParams(category, withFilter, messageId)));
    }

    @Override
    public void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String login) {
        // The trash folder resolver registered in the constructor is among the listeners, so it
        // sees every folder list passed here.
        for (FoldersManager.FoldersUpdatedListener listener : foldersUpdatedListeners) {
            listener.onFoldersUpdated(folders, login);
        }
    }

    @Override
    public CommandFutureResult<?> deleteAccountFolders(@NotNull String login) {
        // Runs CountPendingSyncActionsDbCmd for the login and returns its future. No folders are
        // deleted by this call.
        return executeCommand(new CountPendingSyncActionsDbCmd(getApplication(), login));
    }

    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public FoldersManager getFoldersManager() {
        return this;
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return deleteAccountRepository;
    }

    @Override
    protected @NotNull Command<Void, Object> createInitCommand() {
        // Wraps the base initialization so that accounts left marked for logout are logged out
        // right after it.
        return new LogoutRetryCommandGroup(super.createInitCommand());
    }

    @Override
    public void cancelAccountCommand(String messageId, final OnCommandCompleted callback) {
        // Marks the attach money of the message TO_CANCEL, then, whatever the result, notifies the
        // attach money content URI, schedules the sync of cancelled transactions and calls the
        // optional callback.
        executeCommandWithCallback(new UpdateAttachMoneyInternalState(getApplication(),
                new UpdateAttachMoney.Params<>(messageId, AttachMoney.State.TO_CANCEL)), new OnCommandCompleted() {
            private void scheduleCancelledSyncWork() {
                WorkRequest workRequest = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                        "SyncCancelledTransactionWorkerUniqueId").setConstraints(WorkRequest.Constraints.NETWORK).build();
                Locator.locate(DefaultDataManagerImpl.this.getApplication(), WorkScheduler.class).schedule(workRequest);
            }

            @Override
            public void onCommandCompleted(Command command) {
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
        // Looks the folder up for the current profile, which must exist. A cache miss returns null
        // and may start a folder load.
        return getFolder(holder, folderId, getCurrentContext().getProfile());
    }

    @Override
    public void terminateSession(final String login, final Callback<TerminateSessionListener> callback) {
        MailboxProfile profile = findProfileByLogin(login);
        final MailboxContext mailboxContext = new BaseMailboxContext(profile);
        final Context appContext = getApplication();
        // Session termination runs inside a DependentStatusCmd for the account of the login.
        final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext));
        cmd.addCommand(new TerminateSessionsCommand(appContext, new TerminateSessionsCommand.Params(
                MailboxContextUtil.getRequestParams(mailboxContext, this), MailboxContextUtil.getMailboxProfile(mailboxContext))));
        // The profile's password is cleared in memory before the command runs, whatever the
        // outcome.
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
                            callee.onError(result.toString());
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
                // Only an OK status clears the stored tokens. The result callback is then told in
                // every case.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    clearAccountTokens();
                }
                resultCallback.onCommandCompleted(mCommand);
            }

            // Drops every stored token and the password, then marks the account as unauthorized
            private void clearAccountTokens() {
                AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                Account account = new Account(login, "com.my.mail");
                // Five token types are cleared, which is why the loop below runs over indexes 0 to
                // 4.
                String[] tokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token", "ru.pelraro.oauth2.access",
                        "ru.pelraro.oauth2.refresh"};
                for (int i = 0; i < 5; i++) {
                    am.setAuthToken(account, tokenTypes[i], null);
                }
                am.setPassword(account, null);
                // After tokens and password are gone, the user data key_unauthorized marks the
                // account as needing a new login.
                am.setUserData(account, "key_unauthorized", "value_unauthorized");
            }
        };
        executeCommandWithCallback(cmd, commandCompleted);
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId, final Callback<LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(login, threadId);
        // LoadThreadRepresentationsCallback delivers the loaded item list, or onError for a failed
        // database status.
        executeCommandWithCallback(new LoadThreadRepresentationsCmd(getApplication(), params), new LoadThreadRepresentationsCallback(callback));
    }

    @Override
    public ThreadManager getThreadManager() {
        return threadManager;
    }

    @Override
    public void resetAllSyncs() {
        // Resets every current profile through the same path as a re-login.
        performAsyncLogin(getMailboxProfiles());
    }

    @Override
    public List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The visible folders are copied before virtual folders are added according to whether the
        // current context supports VIRTUAL_FOLDERS.
        ArrayList<MailBoxFolder> list = new ArrayList<>(getFolders(accessCallBackHolder));
        return VirtualFoldersContainer.withVirtualFolders(getApplication(), getCurrentContext().isFeatureSupported(MailFeature.VIRTUAL_FOLDERS, new Void[0]), list);
    }

    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        // The lock command starts right away and is released when the caller's sync future
        // completes or fails, so the lock never outlives that future.
        final SyncLockTask syncLockTask = new SyncLockTask();
        executeCommand2(syncLockTask);
        lockSyncUntil.getSyncFuture().observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                syncLockTask.release();
            }

            @Override
            public void onError(Exception e) {
                // The lock is released before the base onError runs, so an error does not keep
                // sync locked.
                syncLockTask.release();
                super.onError(e);
            }
        });
    }

    @Override
    public CommandFutureResult<VkCountersInfo> loadVkCounters() {
        VKAuthenticator.VKAccount vkAccount = VKAuthenticator.Companion.getActiveAccount();
        // Without an active VK account, an empty access token is sent.
        String vkAccessToken = vkAccount != null ? vkAccount.getAccessToken() : "";
        VkCountersCmd.Params params = new VkCountersCmd.Params("messages", vkAccessToken);
        Command command = new VkCountersCmd(getApplication(), params);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    public void setSyncPaused(boolean accepted) {
        // Writes is_accept_receive_newslatters, which isOfflineMode reads.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("is_accept_receive_newslatters", accepted)
                .apply();
    }

    @Override
    public void cancelAccountSync(Account account, String authority, Bundle extras) {
        // Sends a forced sync request for the account and authority.
        requestSync(account, authority, extras, true);
    }

    @Override
    protected void applyProfile(MailboxProfile profile) {
        super.applyProfile(profile);
        // After the base class applies the profile, its folders are loaded with an empty access
        // holder, and checkCmdQueue refreshes user data and meta-threads.
        loadFolders(new AccessCallBackHolder(null, null), getCurrentContext(), profile);
        // The account's mailbox starts: its user data and meta-thread setting are loaded.
        checkCmdQueue();
    }

    @Override
    public void markFolderRead(AccessCallBackHolder accessCallBackHolder, long folderId, final Callback<OnCompleteStatusListener> callback) {
        MailBoxFolder folder = findFolder(accessCallBackHolder, folderId);
        // Queues a mark sync action that unsets unread on the one folder. The callback always
        // hears onSuccess, even when the folder lookup returned null.
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().create(
                getApplication(), getCurrentContext(), UpdateFolderMarkParams.fromFolders(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        callback.handle(new Call<OnCompleteStatusListener>() {
                            @Override
                            public void call(OnCompleteStatusListener callee) {
                                callee.onSuccess();
                            }
                        });
                    }
                });
    }

    @Override
    public boolean hasProfile(String login) {
        // A null login gives false without a lookup.
        return login != null && findProfileByLogin(login) != null;
    }

    @Override
    public void switchAccount(String login) {
        // The profile of the login becomes the current one, as when it is chosen in the drawer.
        setProfileHidden(findProfileByLogin(login), false);
    }

    @Override
    public void init() {
        // Runs the initialization command again, as the constructor does.
        startInit();
    }

    @Override
    public void loadAccounts(final Callback<OnCompleteListener> callback) {
        executeCommandWithCallback(new RefreshAccounts(getApplication(), getMailboxProfiles()), new OnCommandCompleted() {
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
    public void saveProfile(MailboxProfile profile) {
        // Puts the profile into the mail cache under its login and notifies profile listeners with
        // it.
        getMailCache().put(MailboxProfile.class, profile.getLogin(), profile);
        notifyProfileChanged(profile);
    }

    @Override
    public void deleteAccount(AccessCallBackHolder holder, String login, final Callback<OnCompleteListener> callback) throws PinAccess.PinAccessException,
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        DeleteAccountCommand deleteAccountCommand = new DeleteAccountCommand(getApplication(),
                new DeleteAccountCommand.Params(mailboxContext, DefaultDataManagerImpl.this));
        // Like logoutAccount: the command runs inside an authorized command of the login, and the
        // callback is told of any completion that was not cancelled.
        executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext), deleteAccountCommand),
                new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command command) {
                        callback.handle(new Call<OnCompleteListener>() {
                            @Override
                            public void call(OnCompleteListener callee) {
                                callee.onCompleted();
                            }
                        });
                    }
                }));
    }

    @Override
    public void syncFolder(@NonNull String login, long folderId, @Nullable String threadId, @NonNull final OnCompleteStatusListener listener) {
        // The folder of the login is synced as syncFolder(long) does for the current account; the
        // listener is told whether the sync ended OK.
        LoadMailsParams params = new LoadMailsParams<>(new BaseMailboxContext(findProfileByLogin(login)), this, Long.valueOf(folderId),
                0, 10, 1L, true, false, false);
        executeCommandWithCallback(SyncCommandBuilder.create(getApplication()).buildRegularSync(params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (command.getResult() instanceof CommandStatus.OK) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public boolean isAccountInitialized(String login) {
        // True when the folder cache already holds entries for this login.
        return getMailCache().getFolderCache().containsAccount(login);
    }

    @Override
    public void refillContentRepo(boolean forceReload) {
        // A forced reload drops the cached content of the current profile; otherwise only a
        // missing folder cache is filled.
        if (forceReload) {
            clearCacheAndNotify();
        } else {
            checkFolderCache();
        }
    }

    /**
     * Loads the current account's user data: its profile is saved, and its meta-thread setting and
     * categories are stored for it (RefreshUserDataAndMetaThreadsCommand).
     */
    @Override
    public void checkCmdQueue() {
        // observeCommandQueue starts the refresh. UserDataForwardObserver receives its outcome on
        // the main thread together with this manager and the current context.
        observeCommandQueue().observe(Schedulers.mainThread(), new UserDataForwardObserver(this, getCurrentContext()));
    }

    @Override
    public void purge() {
        // Clears everything in the mail cache at once.
        getMailCache().clearAll();
    }

    @Override
    public void requestFolderRefresh(String folderId, OnCompleteStatusListener listener) {
        // The folder id must be a decimal number, or Long.parseLong throws. The listener hears
        // onSuccess as soon as the sync has started, not when it ends.
        syncFolder(Long.parseLong(folderId));
        listener.onSuccess();
    }

    @Override
    public int countNewMessages(String account) {
        // The count comes from getUnreadCountForFolder for the account.
        return getUnreadCountForFolder(account);
    }

    @Override
    public boolean isHavePushFilters(String email) {
        List<Filter> filters = getFilters(email);
        // A null or empty filter list gives false.
        return filters != null && !filters.isEmpty();
    }

    @Override
    public void restoreNotificationSound(String account) {
        // The new-message channel of the login carries the sound; it is set up again.
        NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(account);
    }

    @Override
    public boolean isNotificationsEnabled(String account) {
        // Defaults to true when notifications_enabled was never written.
        return isAccountFlagSet(account, "notifications_enabled", true);
    }

    @Override
    public boolean isProfileSyncEnabled(MailboxProfile profile) {
        // Defaults to true when sync_enabled was never written, the same key that
        // setProfileSyncEnabled writes.
        return isAccountFlagSet(profile.getLogin(), "sync_enabled", true);
    }

    @Override
    public void setProfileSyncEnabled(String account, boolean enabled) {
        Authenticator.getAccountManagerWrapper(getApplication()).setUserData(new Account(account, "com.my.mail"), "sync_enabled", Boolean.toString(enabled));
    }

    @Override
    public boolean hasEnabledSyncAccounts() {
        // True as soon as one profile has sync enabled. An empty profile list gives false.
        for (MailboxProfile profile : getMailboxProfiles()) {
            if (isProfileSyncEnabled(profile)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isProfileHidden(MailboxProfile profile) {
        // Defaults to false when profile_hidden was never written.
        return isAccountFlagSet(profile.getLogin(), "profile_hidden", false);
    }

    @Override
    public void savePairedAccount(String login, String pairedAccount) {
        Authenticator.getAccountManagerWrapper(getApplication()).setUserData(new Account(login, "com.my.mail"), "paired_account", pairedAccount);
    }

    @Override
    public void saveLastSyncTime(String login, long time) {
        // Stored as a decimal string under last_sync_time.
        Authenticator.getAccountManagerWrapper(getApplication()).setUserData(new Account(login, "com.my.mail"), "last_sync_time", Long.toString(time));
    }

    private boolean isTablet() {
        return SlideStackActivity.isTablet(getApplication().getResources());
    }

    /**
     * Asks the server whether the phone of the current account needs a verification. The
     * holder has no callbacks here; the caller reads the status from the returned future.
     */
    private CommandFutureResult<CheckPhoneCommand.CheckPhoneStatus> loadUserPhoneState(AccessCallBackHolder accessCallBackHolder) {
        // The params reuse DeleteAccountCommand.Params for the current context. The command runs
        // directly on requestArbiter.
        Command command = new CheckPhoneCommand(getApplication(),
                new DeleteAccountCommand.Params(getCurrentContext(), DefaultDataManagerImpl.this));
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    /**
     * A "true"/"false" flag kept in the user data of the account; a missing value gives the default.
     */
    private boolean isAccountFlagSet(String login, String key, boolean byDefault) {
        String flag = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(new Account(login, "com.my.mail"), key);
        // A null value gives the default. Otherwise Boolean.parseBoolean decides: "TRUE" gives
        // true, and "yes" gives false.
        return flag == null ? byDefault : Boolean.parseBoolean(flag);
    }

    @Nullable
    @Override
    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        // Returns whatever the cloud info provider has for this context, possibly null.
        return cloudInfoProvider.loadCloudInfo(mailboxContext);
    }

    @Override
    public CommandFutureResult<Contact> loadContactByEmail(@NonNull String serverId) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return queryContactInfo(serverId, GetContactInfoCmd.QueryColumn.SERVER_ID);
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo adsInfo, final LoadServerAdsListener loadServerAdsListener) {
        // AdvertisingSerialCommand wraps the chunk request. LoadServerAdsCallback delivers the
        // configuration or reports one of two specific errors.
        executeCommandWithCallback(
                AdvertisingSerialCommand.create(new GetNewAdvertisingChunkCmd(getApplication(), adsInfo)),
                new LoadServerAdsCallback(loadServerAdsListener)
        );
    }

    @Override
    public boolean isFolderAvailable(long folderId) {
        // The folder is unavailable only when it is the trash and a pin is required. Every other
        // combination gives true.
        return !(ContextualMailBoxFolder.isTrash(folderId) && isPinRequired());
    }

    @Override
    public void loadTaxiAddresses(LinkedHashMap<String, Boolean> packageName, String msgId, MetaTaxi metaTaxi, TaxiAddressesListener listener) {
        // The readable address and locale of the taxi meta, the message id and the package map are
        // resolved for the current context, and the result goes to TaxiAddressesCallback.
        executeCommandWithCallback(
                new ResolveTaxiPlateInfoCmd(getMailboxContext(), msgId, getApplication(), metaTaxi.getReadableAddress(), metaTaxi.getLocale(), packageName),
                new TaxiAddressesCallback(listener)
        );
    }

    @Override
    public ObservableFuture<CommandStatus<?>> observeCommandQueue() {
        // A current profile is required, and its new-message notification channel is set up before
        // the refresh starts.
        final MailboxContext mailboxContext = getCurrentContext();
        String login = mailboxContext.getProfile().getLogin();
        NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(login);
        ObservableFuture<CommandStatus<?>> future = new RefreshUserDataAndMetaThreadsCommand(getApplication(), mailboxContext)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
        future.observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                MailboxProfile profile = mailboxContext.getProfile();
                // The phone check runs only on a first enter without valid tokens on a non-tablet
                // screen. cmd.get() waits for the server answer on the main-thread scheduler that
                // runs this observer.
                if (profile.isFirstEnter() && !profile.hasValidTokens() && !isTablet()) {
                    CommandFutureResult<CheckPhoneCommand.CheckPhoneStatus> cmd = loadUserPhoneState(new AccessCallBackHolder(null, null));
                    CheckPhoneCommand.CheckPhoneStatus phoneStatus = cmd != null ? cmd.get() : null;
                    // Only NEED_VERIFICATION sets the flag to true; any other status, or none,
                    // sets it to false.
                    boolean isNeedPhoneSmsVerification = phoneStatus != null && phoneStatus == CheckPhoneCommand.CheckPhoneStatus.NEED_VERIFICATION;
                    profile.setNeedPhoneSmsVerification(isNeedPhoneSmsVerification);
                }
            }
        });
        return future;
    }

    @Override
    public void verifyAccount(AccessCallBackHolder holder, String login, String regTokenId, final Callback<AccountActionListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        RequestCommandListener commandCompleted = new RequestCommandListener(callback);
        // The phone stored in the phone settings for the login is sent with the registration
        // token, with target CHECK_PHONE.
        String phoneNumber = AccountPhoneSettingsActivity.getPhoneNumber(getApplication(), login);
        TokensSendCommand tokensSendCommand = new TokensSendCommand(getApplication(),
                new TokensSendCommand.Params(mailboxContext, DefaultDataManagerImpl.this, regTokenId, TokensSendCommand.Target.CHECK_PHONE, phoneNumber));
        executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getMailboxProfile(mailboxContext), tokensSendCommand),
                new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandCompleted));
    }

    @Override
    public void loadOrderedFolders(String login, final Callback<FoldersManager.LoadFoldersListener> callback) {
        executeCommandWithCallback(DatabaseCommandGroup.create(new LoadOrderedFoldersForFilter(getApplication(), login, "index")), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Success requires a DatabaseCommandGroup around LoadOrderedFoldersForFilter with
                // an OK status. The folders are then those ordered by index.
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
        // Uses the current folder for the access check. An OK result with null data still counts
        // as an error.
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(messageId, getMailboxContext().getProfile().getLogin(), contentTypes);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                GetMailMessageCmd cmd = (GetMailMessageCmd) command;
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
        loadMailMessage(accessCallBackHolder, getCurrentFolderId(), params, completeListener, initiator);
    }

    @Override
    public void refreshContext(final MailboxContext mailboxContext, final Callback<OnCompleteListener> callback) {
        CommandGroup group = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getOwner(mailboxContext));
        // The configuration decides whether user data is fetched through GolangGetUserDataCommand
        // or GetUserDataCommand. Both are added to the same authorized group.
        final Command command = ConfigurationRepository.from(getApplication()).getConfiguration().isGolangUserDataEnabled()
                ?  new GolangGetUserDataCommand(getApplication(), new GolangGetUserDataCommand.Params(mailboxContext, this))
                : new GetUserDataCommand(getApplication(), new GetUserDataCommand.Params(mailboxContext, this));

        group.addCommand(command);
        executeCommandWithCallback(group, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command completed) {
                // A cancelled refresh leaves the callback uncalled. Any finished one, failed or
                // not, calls onCompleted.
                if (!completed.isCancelled()) {
                    callback.handle(OnCompleteListener::onCompleted);
                }
            }
        });
    }

    @Override
    public void setHelperEnabled(String login, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
        boolean oldSet = ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(getApplication(), login);
        // Nothing is sent when the stored to-myself meta-thread setting already equals isEnabled.
        if (oldSet != isEnabled) {
            MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            transaction.setEnabled(isEnabled);
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
        }
    }

    public void reset() {
        // Switches to folder 0 and then tells missing-folder listeners.
        changeFolder(0L);
        notifyFolderNotExists();
    }

    @Override
    public void loadCloudInfo(final MailboxContext mailboxContext, final CloudInfoListener cloudInfoListener, AccessCallBackHolder accessCallBackHolder) {
        final AuthorizedCommandImpl group = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getOwner(mailboxContext));
        final Command command = new GetCloudInfoCommand(getApplication(), new ServerCommandEmailParams(MailboxContextUtil.getEmail(mailboxContext, this), MailboxContextUtil.getOwner(mailboxContext)));
        group.addCommand(command);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    // The data is read from the group's result, not from the completed command's,
                    // and is then turned into UserMailCloudInfo.
                    GetCloudInfoCommand.Result data = (GetCloudInfoCommand.Result) ((CommandStatus.OK) group.getResult()).getData();
                    UserMailCloudInfo info = new CloudInfoCreator().create(data);
                    cloudInfoListener.onCloudInfoLoaded(info);
                } else {
                    cloudInfoListener.onError();
                }
            }

        };
        executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, completeListener));
    }

    @Override
    public void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> folderIds, List<String> threadIds, boolean newslettersOnly, Callback<MessagesCountLoadListener> callback) {
        CountAllMessagesCommandGroup markFoldersCommand = new CountAllMessagesCommandGroup(getApplication(), getMailboxContext(), folderIds, threadIds, newslettersOnly);
        // The count command and its listener are bound to the current mailbox context. A zero
        // count counts as a failure.
        executeCommandWithCallback(markFoldersCommand, createAuthCompletedListener(accessCallBackHolder, new CountAllMessagesCommandGroupListener(callback), getMailboxContext()));
    }

    @Override
    public void markFoldersRead(List<String> ids, List<String> threadsIds, boolean isLabels) {
        // RemoveSpamObserver requests an urgent forced sync after an error-free database response
        // and shows the error message otherwise.
        executeCommandWithCallback(new RemoveSpamMessagesCommand(getApplication(), getMailboxContext(), ids, threadsIds, isLabels), new RemoveSpamObserver(getApplication()));
    }

    @Override
    public void openFolder(AccessCallBackHolder holder, MailBoxFolder folder, final Callback<ChangeFolderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailboxProfile profile = findProfileByLogin(folder.getAccountName());
        final MailboxContext context = new BaseMailboxContext(profile);
        // The context belongs to the folder's account. Ready, pin, auth and folder access are
        // checked before the update group is built.
        MailboxAccessChecker mailboxAccessChecker = new MailboxAccessChecker(getApplication(), context, this).checkDataManagerReady().checkPin().checkAuth();
        mailboxAccessChecker.checkFolder(folder);
        OnCommandCompleted completeListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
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
                if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onFolderChanged(error);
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

        // UpdateFolder for the folder's id and name runs first in the DependentStatusCmd, followed
        // by a mail load with all-zero params for the same context.
        CommandGroup group = new DependentStatusCmd(getApplication(), UpdateFolder.class, MailboxContextUtil.getLogin(context), MailboxContextUtil.getOwner(context));
        group.addCommand(new UpdateFolder(getApplication(), new UpdateFolder.Params(folder.getId(), folder.getName(), MailboxContextUtil.getEmail(context, this), MailboxContextUtil.getOwner(context))));
        LoadMailsParams loadMailsParams = new LoadMailsParams(context, this, 0L, 0, 0);
        group.addCommand(SyncCommandBuilder.getInstance(getApplication()).createLoadMailsCommand(loadMailsParams));

        executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, completeListener));
    }

    @Override
    public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters parameters, final DataManager.Callback<DataManager.CreateFilterListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(accountName));
        // Destination folder checks may throw before AddFilterCmd exists. CreateFilterObserver
        // reports the created ids or the refusal.
        applyMoveFolder(accessCallBackHolder, parameters);
        CreateFilterObserver observer = new CreateFilterObserver(callback);
        executeCommandWithCallback(new AddFilterCmd(getApplication(), mailboxContext, parameters), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, observer));
    }

    @Override
    public void saveAttachMoney(AttachMoney attach, String forAccount) {
        // Changes the passed object's account before storing it, so the caller's instance keeps
        // the new account.
        attach.setAccount(forAccount);
        executeCommand2(new InsertAttachMoneyCmd(getApplication(), attach));
    }

    @Override
    public void moveFolderToTrash(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        // Queues a folder-move sync action to the trash folder id. The callback hears onCompleted
        // whatever the result.
        Command command = SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(getApplication(), getMailboxContext(), UpdateFolderMoveParams.create(Collections.singletonList(folder), MailBoxFolder.trashFolderId()));
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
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
        // The fee is checked for the merchant, receiver and amount with the current auth token.
        // PaymentCheckObserver reports fee details or the bare transaction id.
        PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(merchant, receiver,
                amountWithoutFee, new AccountInfo(getAuthToken(), this));
        return executeCommandWithCallback(new PaymentCheckCommand(getApplication(), params),
                new PaymentCheckObserver(listener, transactionId));
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder holder, List<String> ids, List<String> threadsIds, Callback<SenderNamesLoadListener> callback) {
        MailboxContext context = getMailboxContext();
        String login = context.getProfile().getLogin();
        long id = context.getFolderId();
        // The senders are looked up for the current login and folder.
        // GetUniqueSendersByIdsDbCmdListener reports names or a failure.
        GetUniqueSendersByIdsCmd command = new GetUniqueSendersByIdsCmd(getApplication(), new GetUniqueSendersByIdsCmd.Params(login, id, ids, threadsIds));
        OnAuthCommandCompletedWithListener listener = createAuthCompletedListener(holder, new GetUniqueSendersByIdsDbCmdListener(callback), getMailboxContext());
        executeCommandWithCallback(command, listener);
    }

    @Override
    public List<MailBoxFolder> getFoldersForOwner(@NotNull final AccessCallBackHolder accessCallBackHolder, @androidx.annotation.Nullable String owner, boolean addVirtual, boolean withHeader)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        List<MailBoxFolder> folderList = new ArrayList<>(getFolders(accessCallBackHolder));
        List<MailBoxFolder> resultList = new ArrayList<>();
        for (MailBoxFolder mailBoxFolder : folderList) {
            String folderOwner = mailBoxFolder.getOwner();
            boolean isCommonFolder = owner == null && folderOwner == null;
            boolean isCurrentOwner = (owner != null && owner.equalsIgnoreCase(folderOwner));
            // With owner null, only folders without an owner are kept. With an owner, folders of
            // that owner (compared ignoring case) are kept, and only those with a parent when
            // withHeader is false. For example, owner "a@x" keeps the "A@X" folders, all of them
            // with the header and only the children without it.
            if (isCommonFolder || (withHeader ? isCurrentOwner : (isCurrentOwner && mailBoxFolder.hasParent()))) {
                resultList.add(mailBoxFolder);
            }
        }
        // Without virtual folders the filtered list is returned as it is.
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
        // The zip name is debug_information_ plus the current time in the yyyy_MM_dd_HH_mm_ss
        // pattern, formatted with the US locale so the digits stay ASCII.
        String fileNameFormat = "yyyy_MM_dd_HH_mm_ss";
        String fileName = "debug_information_" + new SimpleDateFormat(fileNameFormat, Locale.US).format(new Date()) + ".zip";
        return executeCommandWithCallback(new MakeDebugDataZipArchiveCmd(getApplication(), fileName), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Only an OK result of a command that was not cancelled delivers the archive file.
                // Everything else gives onError.
                if (!command.isCancelled() && command.getResult() instanceof CommandStatus.OK) {
                    final File data = (File) ((CommandStatus) command.getResult()).getData();
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onDebugDataReady(data);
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
        // The destination must have a parent directory, since its absolute path is read. The file
        // name and that directory go into the move params with the source.
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(destination.getName(), destination.getParentFile().getAbsolutePath(), source);
        MoveAttachmentCommand cmd = new MoveAttachmentCommand(getApplication(), params);
        executeCommandWithCallback(new MoveAttachCommandDependentStatusCmd(cmd), new MoveAttachObserver(this, callback));
    }

    @Override
    public void clearRecentSearches() {
        // Runs BonusFetchingCommandGroup for the current context with false inside a
        // SerialCommand, without waiting.
        executeCommand2(SerialCommand.create(new BonusFetchingCommandGroup(getApplication(), getMailboxContext(), false)));
    }

    @Override
    public MailBoxFolder getFolder(final AccessCallBackHolder accessCallBackHolder, final long folderId, final MailboxProfile profile) {
        // Virtual folder ids are answered from VirtualFoldersContainer before the cache is read.
        if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            return VirtualFoldersContainer.getVirtualFolder(folderId);
        }
        final BufferedPerAccountCache cache = getMailCache().getFoldersCache();
        // Without a profile, the folder is read by id alone and a miss starts no load.
        if (profile == null) {
            return (MailBoxFolder) cache.get(folderId);
        }

        final MailBoxFolder folder = (MailBoxFolder) cache.getForAccount(folderId, profile.getLogin());
        // A miss for an account starts at most one folder load for that login through
        // requestFoldersUpdate, and null is returned for now.
        if (folder == null) {
            // not cached yet: ask for the account's folders to be loaded
            requestFoldersUpdate(accessCallBackHolder, getMailboxContext(), profile);
        }
        return folder;
    }

	/**
	 * The branch that requests a sync is taken for a CommonResponse without an error. Any other
	 * result, including a response with an error, shows the operation_unsuccess message.
	 */
	private static class RemoveSpamObserver implements OnCommandCompleted {

		private final Context context;

		private RemoveSpamObserver(Context context) {
			this.context = context;
		}

		@Override
		public void onCommandCompleted(Command command) {
			Object result = command.getResult();
			if (isFailedResponse(result)) {
				requestSync();
			} else {
				showError();
			}
		}

		private boolean isFailedResponse(Object result) {
			return (result instanceof AsyncDbHandler.CommonResponse)
					&& !((AsyncDbHandler.CommonResponse) result).hasError();
		}

		/**
		 * Requests an offline sync of the active login with sync_force_extra and sync_urgent_extra
		 * set. The manager is fetched through getInstance and cast to this class.
		 */
		private void requestSync() {
			Bundle params = new Bundle();
			params.putBoolean("sync_force_extra", true);
			params.putBoolean("sync_urgent_extra", true);
			DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) getInstance(context);
			dataManager.requestSyncOfflineData(dataManager.getActiveLogin(), params);
		}

		public void showError() {
			AbstractErrorReporter errorReporter = AbstractErrorReporter.from(context);
			errorReporter.newBuilder().message(context.getString(com.my.mail.R.string.operation_unsuccess)).build().show();
		}
	}

	@Override
	public boolean isFolderLoaded(String login) {
		Account account = new Account(login, "com.my.mail");
		// Reads accept_receive_newsletter, which setNewsletterAccepted writes. A missing value
		// gives false.
		String flag = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "accept_receive_newsletter");
		return Boolean.parseBoolean(flag);
	}

	@Override
	public void cancelAccountSync(String account) {
		// The account's mail items are cleared with the current reference repository factory,
		// fire-and-forget.
		ReferenceRepoFactory repoFactory = ReferenceTableStateKeeper.getInstance(getApplication()).getReferenceRepoFactory();
		executeCommand2(new ClearMailItemsDbCommand(getApplication(), account, repoFactory));
	}

	@Override
	public void loadSystemProperties(final Callback<GetSystemPropertiesListener> callback) {
		executeCommandWithCallback(new GetSystemPropertiesCmd(getApplication()), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				// Only an OK status delivers the properties string. Failures leave the callback
				// uncalled.
				if (NetworkCommand.statusOK(command.getResult())) {
					final String data = (String) ((CommandStatus) command.getResult()).getData();
					callback.handle(new Call<GetSystemPropertiesListener>() {
						@Override
						public void call(GetSystemPropertiesListener callee) {
							callee.onSuccess(data);
						}
					});
				}
			}
		});
	}

	@Override
	public void clearSettings() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
		// Sets was_shown_receive_newslatters_checkbox to true, which isPinSet reads.
		defaultSharedPreferences.edit().putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
	}

	@Override
	public void performFolderLogin(final AccessCallBackHolder accessCallBackHolder,
								   final MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
								   final FoldersManager.FolderLoginListener listener) throws
			DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
			AuthAccess.AuthAccessException {
		// Ready and auth are checked, but not the pin, before the folder login command is built.
		getAccessChecker().checkDataManagerReady().checkAuth();
		OnCommandCompleted folderLoginCompleted = new OnCommandCompleted() {

			@Override
			public void onCommandCompleted(Command command) {
				// Order of outcomes: cancelled gives onCancelled; otherwise NO_AUTH gives
				// onAuthRequired with the passed context's profile, FOLDER_ACCESS_DENIED gives
				// onAccessDenied, OK gives onSuccess, and anything else gives onError.
				if (!command.isCancelled()) {
					if ((command.getResult() instanceof NetworkCommandStatus.NO_AUTH)) {
						MailboxProfile profile = mailboxContext.getProfile();
						listener.onAuthRequired(profile);

					} else if ((command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED)) {
						listener.onAccessDenied();

					} else if (NetworkCommand.statusOK(command.getResult())) {
						listener.onSuccess();

					} else {
						listener.onError();
					}
				} else {
					listener.onCancelled();
				}
			}

		};
		// The command runs for the current mailbox context, not for the mailboxContext passed in.
		executeCommandWithCallback(new FolderLoginCmd(getApplication(), getMailboxContext(), folderLogin), folderLoginCompleted);
	}

	@Override
	public CommandFutureResult submitFilter(FilterParameters parameters) throws
			DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
			AuthAccess.AuthAccessException {
		// After the ready and auth checks, CheckFilterExistingCmd runs for the current context and
		// its future is returned.
		getAccessChecker().checkDataManagerReady().checkAuth();
		MailboxContext mailboxContext = getMailboxContext();
		return executeCommand(new CheckFilterExistingCmd(getApplication(), mailboxContext, parameters));
	}

	@Override
	public void removeFolderMissingListener(OnFolderNotExistsListener folderNotExistsListener) {
		folderNotExistsListeners.remove(folderNotExistsListener);
	}

	@Override
	public void loadUserData(UserDataListener userDataListener) {
		// Despite loading nothing, this only registers the listener. notifyUserDataLoaded calls it
		// later.
		userDataListeners.add(userDataListener);
	}

	// Runs the base initialization, then logs out every account still marked in the account manager
	private class LogoutRetryCommandGroup extends CommandGroup implements DataManagerInitializationCommand {

		/**
		 * Kept so that isCompleted can delegate to the wrapped base initialization.
		 */
		private final Command baseCommand;
		/**
		 * True while account logout groups are queued and the final shrink has not been added yet.
		 */
		private boolean hasAccountCommands;

		public LogoutRetryCommandGroup(Command baseInitializationCommand) {
			baseCommand = baseInitializationCommand;
			// The base initialization is added first, so the account groups run after it.
			addCommand(baseCommand);
			List<Command> commands = buildAccountCommands();
			hasAccountCommands = commands.size() > 0;
			for (Command command : commands){
				addCommand(command);
			}
		}

		/**
		 * Only accounts of type com.my.mail that are marked for logout get a logout group. For
		 * example, three accounts with one marked give one group.
		 */
		private List<Command> buildAccountCommands() {
			List<Command> commands = new ArrayList<>();
			AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
			Account[] accounts = accountManager.getAccountsByType("com.my.mail");
			for (final Account account : accounts) {
				if (!Authenticator.isMarkedForLogout(accountManager, account)) {
					continue;
				}
				final MailboxProfile profile = findProfileByLogin(account.name);
				commands.add(buildLogoutCommands(profile));
			}
			return commands;
		}

		/**
		 * Order inside each group: clear the account manager data, delete the profile row, run a
		 * profile command, drop the account from the doubled cache, clear its image cache when a
		 * loader exists, and switch to the next account.
		 */
		private Command buildLogoutCommands(final MailboxProfile profile) {
			return new CommandGroup() {
				{
					Application app = getApplication();
					ClearAccountManagerCommand.Params params = new ClearAccountManagerCommand.Params(app, profile.getLogin());
					addCommand(new ClearAccountManagerCommand(params));
					addCommand(new DeleteProfileCommand(app, profile));
					addCommand(createProfileCommand(profile));
					addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
					ImageLoader loader = Locator.from(app).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
					if (loader != null) {
						addCommand(loader.createClearCacheCommand(app));
					}
					addCommand(new SwitchToNextAccountCmd(profile));
				}
			};
		}

		@Override
		public boolean isCompleted() {
			// The wrapped command must implement DataManagerInitializationCommand, since
			// completion is read only from it.
			return ((DataManagerInitializationCommand) baseCommand).isCompleted();
		}

		@Override
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
			// After each child command runs, the group checks whether it has just run out. For
			// example, base plus two account groups: after the third child, createLogoutCommand is
			// appended once and the flag is cleared, so the shrink itself adds nothing more.
			T result = super.onExecuteCommand(command, selector);
			// once every account has been handled, finish with a single logout command
			if (!hasMoreCommands() && hasAccountCommands) {
				addCommand(createLogoutCommand());
				hasAccountCommands = false;
			}
			return result;
		}
	}

	private static class RequestCommandListener implements OnCommandCompleted {

		private final Callback<AccountActionListener> callback;

		private RequestCommandListener(Callback<AccountActionListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			// The result must be a CommandStatus. OK carries a TokenResult whose token, login and
			// token type go to onActionSuccess; any other status becomes a RequestError.
			CommandStatus result = (CommandStatus) command.getResult();
			if (result instanceof CommandStatus.OK) {
				final TokenResult tokenResult = (TokenResult) ((CommandStatus.OK) result).getData();
				callback.handle(new Call<AccountActionListener>() {
					@Override
					public void call(AccountActionListener callee) {
						callee.onActionSuccess(tokenResult.getToken(), tokenResult.getLogin(), tokenResult.getTokenType());
					}
				});
			} else {
				final RequestError error = toRequestError(result);
				callback.handle(new Call<AccountActionListener>() {
					@Override
					public void call(AccountActionListener callee) {
						callee.onActionError(error);
					}
				});
			}
		}
	}

	private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

		private final Callback<MessagesCountLoadListener> callback;

		private CountAllMessagesCommandGroupListener(Callback<MessagesCountLoadListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			// Success needs a CountAllMessagesCommandGroup with an OK status, Result data and a
			// count above zero. For example, count 0 logs the failure and calls
			// onCountsLoadFailed.
			boolean success = false;
			if (command instanceof CountAllMessagesCommandGroup) {
				Object result = command.getResult();
				if (result instanceof CommandStatus.OK) {
					Object data = ((CommandStatus.OK) result).getData();
					if (data instanceof CountAllMessagesCommandGroup.Result) {
						CountAllMessagesCommandGroup.Result countResult = (CountAllMessagesCommandGroup.Result) data;
						if (countResult.getCount() > 0) {
							success = true;
							// Passes the number of ids in the result and the total count as two
							// separate values.
							final int idsCount = countResult.getIds().length;
							final int count = countResult.getCount();
							callback.handle(new Call<MessagesCountLoadListener>() {
								@Override
								public void call(MessagesCountLoadListener callee) {
									callee.onCountsLoaded(idsCount, count);
								}
							});
						}
					}
				}
			}

			if (!success) {
				log.e("Count messages for remove command is failed");
				callback.handle(new Call<MessagesCountLoadListener>() {
					@Override
					public void call(MessagesCountLoadListener callee) {
						callee.onCountsLoadFailed();
					}
				});
			}
		}
	}

	static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {

		private final Callback<SenderNamesLoadListener> callback;

		private GetUniqueSendersByIdsDbCmdListener(Callback<SenderNamesLoadListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			boolean success = false;
			// Only a GetUniqueSendersByIdsCmd whose result is a non-empty Set yields names. A
			// null, empty or non-Set result gives onNamesLoadFailed.
			if (command instanceof GetUniqueSendersByIdsCmd) {
				Collection<String> senders = asSenderSet(command.getResult());
				if (senders != null && senders.size() > 0) {
					final String[] senderNames = parseSenderNames(senders);
					callback.handle(callee -> callee.onNamesLoaded(senderNames));
					success = true;
				}
			}

			if (!success) {
				callback.handle(callee -> callee.onNamesLoadFailed());
			}
		}

		@Nullable
		@SuppressWarnings("unchecked")
		private Collection<String> asSenderSet(Object result) {
			Collection<String> senders = null;
			if (result instanceof Set) {
				senders = (Collection<String>) result;
			}
			return senders;
		}

		/**
		 * Each raw sender is parsed and only its display name is kept. Equal names collapse into
		 * one entry, for example two addresses both named Ann give one "Ann", in no fixed order.
		 */
		private String[] parseSenderNames(Collection<String> senders) {
			String[] senderNames;
			Set<String> uniqueSenders = new HashSet<>();
			for (String sender : senders) {
				ParsedAddress address = new ParsedAddress(sender);
				uniqueSenders.add(address.getName());
			}
			senderNames = new String[uniqueSenders.size()];
			uniqueSenders.toArray(senderNames);
			return senderNames;
		}
	}

	/**
	 * Collects the three loads started by loadMessageContent and calls the callback once, when all
	 * three have arrived. Each event is stored in a set, so receiving the same event twice still
	 * counts once. A cancelled message load never arrives, so the callback is not called.
	 */
	private static class MessageContentReadyNotifier {

		private enum Events {
			TOP_BANNER_RECEIVED,
			BOTTOM_BANNER_RECEIVED,
			MESSAGE_CONTENT_RECEIVED;
		}

		private final Set<Events> receivedEvents = new HashSet<>();

		private final Callback<OnGetMessageCompleteListener> callback;

		private GetMailMessageCmd messageCmd;
		private BannersContent topBanner;
		private BannersContent bottomBanner;

		MessageContentReadyNotifier(@NonNull Callback<OnGetMessageCompleteListener> callback) {
			this.callback = callback;
		}

		private void notifyIfComplete() {
			// All three enum values must be present. Two arrivals leave the notifier waiting.
			if (receivedEvents.size() == Events.values().length /*we need to receive absolutely all items to call back*/) {

				if (messageCmd.getResult() instanceof CommandStatus.OK) {
					final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) messageCmd.getResult()).getData();
					callback.handle(new Call<OnGetMessageCompleteListener>() {
						@Override
						public void call(OnGetMessageCompleteListener listener) {
							listener.onMessageLoaded(data, topBanner, bottomBanner);
						}
					});
				} else {
					log.w("Command " + messageCmd.getClass().getSimpleName()
							+ " completed with non-OK status: " + messageCmd.getResult());
					// Only NO_MSG makes canUpdate false, so onLoadFailed(true) is called for a
					// missing message and onLoadFailed(false) for any other failure.
					final boolean canUpdate = !(messageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
					callback.handle(new Call<OnGetMessageCompleteListener>() {
						@Override
						public void call(OnGetMessageCompleteListener listener) {
							listener.onLoadFailed(!canUpdate);
						}
					});
				}

			}
		}

		private void markEventReceived(Events event) {
			receivedEvents.add(event);
		}

		void onBottomBannerReceived(BannersContent content) {
			bottomBanner = content;
			markEventReceived(Events.BOTTOM_BANNER_RECEIVED);
			notifyIfComplete();
		}

		void onMessageContentReceived(GetMailMessageCmd cmd) {
			messageCmd = cmd;
			markEventReceived(Events.MESSAGE_CONTENT_RECEIVED);
			notifyIfComplete();
		}

		void onTopBannerReceived(BannersContent content) {
			topBanner = content;
			markEventReceived(Events.TOP_BANNER_RECEIVED);
			notifyIfComplete();
		}
	}

	/**
	 * Deletes the saved credential and switches off auto sign-in once the client connects, and
	 * disconnects after both results are in. A suspended or failed connection is only logged, and
	 * the client is then left as it is.
	 */
	@LogConfig(logLevel = Level.D, logTag = "SmartLockLogoutConnectionCallback")
	private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

		private final static Log LOG = Log.getLog(SmartLockLogoutConnectionCallback.class);

		private GoogleApiClient client;
		private Credential credential;
		/**
		 * Counts outstanding results of the two requests started in onConnected.
		 */
		private int pendingResults;

		@Override
		public void onResult(@NonNull Status status) {
			LOG.d("onResult, status =" + status);
			// Each result lowers the count: 2 becomes 1, then 0, and at 0 the client disconnects.
			// A count already at or below zero also disconnects.
			pendingResults--;
			if (pendingResults <= 0) {
				client.disconnect();
			}
		}

		@Override
		public void onConnected(@Nullable Bundle bundle) {
			CredentialsApi credentialsApi = Auth.CredentialsApi;
			// Set before either request is sent, so neither result can arrive while the count is
			// still unset.
			pendingResults = 2;
			credentialsApi.delete(client, credential).setResultCallback(this);
			credentialsApi.disableAutoSignIn(client).setResultCallback(this);
			LOG.d("onConnected");
		}

		@Override
		public void onConnectionSuspended(int i) {
			LOG.d("onConnectionSuspended");
		}

		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			LOG.d("onConnectionFailed");
		}
	}

	/**
	 * The last step of each retried logout group. It drops the profile from the doubled cache and
	 * lets updateProfile pick another profile and notify listeners, running on the COMPUTATION
	 * executor.
	 */
	private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

		public SwitchToNextAccountCmd(MailboxProfile profile) {
			super(profile);
		}

		@Override
		protected Void onExecute(ExecutorSelector selector) {
			MailboxProfile profile = getParams();
			getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
			updateProfile(profile);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
			return selector.getExecutor("COMPUTATION");
		}
	}

    /**
     * Hands a finished Google Pay command to the listener, with the timeout the payment was
     * started with.
     */
    private static class GooglePayCallback implements OnCommandCompleted {

        private final DataManager.GooglePayListener listener;
        private final long timeout;

        GooglePayCallback(DataManager.GooglePayListener listener, long timeout) {
            this.listener = listener;
            this.timeout = timeout;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The listener and the stored timeout go to notifyGooglePayResult, which reports
            // completion, failure, or nothing for a cancelled command.
            forwardNotifyGooglePayResult(listener, timeout, command);
        }
    }

    /**
     * Hands a finished fee check to the listener, with the transaction it was asked for.
     */
    private static class PaymentCheckObserver implements OnCommandCompleted {

        private final DataManager.FeeRequestListener listener;
        private final long transactionId;

        PaymentCheckObserver(DataManager.FeeRequestListener listener, long transactionId) {
            this.listener = listener;
            this.transactionId = transactionId;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // notifyFeeRequestResult reports fee details on OK and onFeeAmount for other results,
            // unless the check was cancelled.
            forwardNotifyFeeRequestResult(listener, transactionId, command);
        }
    }

    /**
     * Reports success or failure of a command to an OnCompleteStatusListener callback.
     */
    private static class StatusCallbackListener implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.OnCompleteStatusListener> callback;

        StatusCallbackListener(DataManager.Callback<DataManager.OnCompleteStatusListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // CommandStatus.OK gives the shared FilterSuccess call. Any other result gives
            // FilterFailure.
            forwardHandleStatusResult(callback, command);
        }
    }

    /**
     * Calls onSuccess of an OnCompleteStatusListener; one shared instance.
     */
    private enum FilterSuccess implements DataManager.Call<DataManager.OnCompleteStatusListener> {
        /**
         * The call holds no state, so the single enum constant can be shared by every callback.
         */
        INSTANCE;

        @Override
        public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
            listener.onSuccess();
        }
    }

    /**
     * Calls onError of an OnCompleteStatusListener; one shared instance.
     */
    private enum FilterFailure implements DataManager.Call<DataManager.OnCompleteStatusListener> {
        /**
         * Stateless like FilterSuccess, so one constant serves every failure callback.
         */
        INSTANCE;

        @Override
        public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
            listener.onError();
        }
    }

    /**
     * Reports the filter ids of an added filter, or why it was refused.
     */
    private static class CreateFilterObserver implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.CreateFilterListener> callback;

        CreateFilterObserver(DataManager.Callback<DataManager.CreateFilterListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // handleAddFilterResult reports the created ids or hands the evaluated message to
            // notifyFilterResult.
            forwardHandleAddFilterResult(callback, command);
        }
    }

    /**
     * Reports the result of an updated filter.
     */
    private static class UpdateFilterCompleteListener implements OnCommandCompleted {

        private final DefaultDataManagerImpl manager;
        private final DataManager.Callback<DataManager.UpdateFilterListener> callback;

        UpdateFilterCompleteListener(DefaultDataManagerImpl manager, DataManager.Callback<DataManager.UpdateFilterListener> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // notifyFilterUpdated needs the manager instance, because it is an instance method.
            forwardNotifyFilterUpdated(manager, callback, command);
        }
    }

    /**
     * Reports the moved attachment file, or an error.
     */
    private static class MoveAttachObserver implements OnCommandCompleted {

        private final DefaultDataManagerImpl manager;
        private final DataManager.Callback<DataManager.MoveAttachListener> callback;

        MoveAttachObserver(DefaultDataManagerImpl manager, DataManager.Callback<DataManager.MoveAttachListener> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // deliverMoveAttachResult gives the moved File on OK and onError otherwise.
            forwardDeliverMoveAttachResult(manager, callback, command);
        }
    }

    /**
     * Hands the stored ads configuration to the listener.
     */
    private static class LoadAdsConfigurationObserver implements OnCommandCompleted {

        private final DataManager.LoadAdsConfigurationListener listener;

        LoadAdsConfigurationObserver(DataManager.LoadAdsConfigurationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // A null result or a missing configuration both end in onError.
            forwardNotifyAdsConfiguration(listener, command);
        }
    }

    /**
     * Hands the ads configuration loaded from the server to the listener.
     */
    private static class LoadServerAdsCallback implements OnCommandCompleted {

        private final DataManager.LoadServerAdsListener listener;

        LoadServerAdsCallback(DataManager.LoadServerAdsListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // Only OK and the two listed failure types produce a callback.
            forwardNotifyServerAds(listener, command);
        }
    }

    /**
     * Hands the stored ads parameters to the listener.
     */
    private static class AdsParametersCompletionListener implements OnCommandCompleted {

        private final DataManager.GetAdsParametersListener listener;

        AdsParametersCompletionListener(DataManager.GetAdsParametersListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // A null result gives a null parameters object.
            forwardNotifyAdsParameters(listener, command);
        }
    }

    /**
     * Reports the uri of a saved web view image, or an error.
     */
    private static class SaveWebViewImageCallback implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.SaveWebViewImageListener> callback;

        SaveWebViewImageCallback(DataManager.Callback<DataManager.SaveWebViewImageListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // deliverUriResult gives the saved Uri on OK and onError otherwise.
            forwardDeliverUriResult(callback, command);
        }
    }

    /**
     * Hands the resolved taxi addresses to the listener.
     */
    private static class TaxiAddressesCallback implements OnCommandCompleted {

        private final DataManager.TaxiAddressesListener listener;

        TaxiAddressesCallback(DataManager.TaxiAddressesListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The result is cast to the taxi plates Result type and passed on without a status
            // check.
            forwardNotifyTaxiAddresses(listener, command);
        }
    }

    /**
     * Reports the confirmed new phone, or the request error.
     */
    private static class ConfirmNewPhoneCallback implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback;

        ConfirmNewPhoneCallback(DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // handleConfirmPhoneResult gives the new phone or a RequestError.
            forwardHandleConfirmPhoneResult(callback, command);
        }
    }

    /**
     * Reports the loaded thread representations, or an error.
     */
    private static class LoadThreadRepresentationsCallback implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback;

        LoadThreadRepresentationsCallback(DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // deliverDbListResponse delivers the item list on a database OK and onError otherwise.
            forwardDeliverDbListResponse(callback, command);
        }
    }

    /**
     * Reports whether an address is in the address book.
     */
    private static class CheckEmailInAddressBookCompleteListener implements OnCommandCompleted {

        private final DataManager.Callback<DataManager.CheckEmailInAddressBookListener> callback;

        CheckEmailInAddressBookCompleteListener(DataManager.Callback<DataManager.CheckEmailInAddressBookListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // An incomplete check is reported as found.
            forwardHandleEmailCheckResult(callback, command);
        }
    }

    /**
     * Hands the loaded assets to the listener.
     */
    private static class LoadAssetsCompleteListener implements OnCommandCompleted {

        private final DefaultDataManagerImpl manager;
        private final DataManager.Callback<DataManager.LoadAssetsListener> callback;

        LoadAssetsCompleteListener(DefaultDataManagerImpl manager, DataManager.Callback<DataManager.LoadAssetsListener> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The assets list is passed without a status check.
            forwardDeliverAssets(manager, callback, command);
        }
    }

    /**
     * Adds the loaded script assets to the prepared scripts, then runs the call that appends them
     * to the mail body.
     */
    private static class AssetsScriptsLoadedListener implements OnCommandCompleted {

        private final List<String> scripts;
        private final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback;
        private final DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call;

        AssetsScriptsLoadedListener(List<String> scripts, DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback,
                                    DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
            this.scripts = scripts;
            this.callback = callback;
            this.call = call;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The loaded scripts are appended to the shared list before the Call that injects them
            // runs.
            forwardAppendAndHandle(scripts, callback, call, command);
        }
    }

    /**
     * Makes the database command that selects the stored content of an ad location.
     */
    private static class SelectAdvertisingCommandVisitor implements AdvertisingContentInfo.Visitor<Command<?, ?>> {

        private final Application application;

        SelectAdvertisingCommandVisitor(Application application) {
            this.application = application;
        }

        @Override
        public Command<?, ?> visit(BannersAdvertisingContentInfo info) {
            // The banner info goes straight to SelectBannersContent, whose result becomes the top
            // or bottom banner.
            return new SelectBannersContent(application, info);
        }

        @Override
        public Command<?, ?> visit(InterstitialAdvertisingContentInfo info) {
            // interstitials are not kept in the database
            throw new UnsupportedOperationException("No stored content for " + info.getType());
        }
    }
}
