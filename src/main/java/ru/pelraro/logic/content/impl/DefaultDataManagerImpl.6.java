package ru.pelraro.logic.content.impl;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.RemoveFolderMailItems;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    /**
     * Sets keep one entry per listener instance, so registering the same listener twice has no
     * extra effect.
     */
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();

    private final AccountManagerPinStorage pinStorage;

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
            // Anything other than a Success result, including a failure or a missing result,
            // becomes an empty suggestion list with a false flag. The listener is therefore called
            // exactly once for every completed command.
            SmartReplyInfo smartReplyInfo = result instanceof Result.Success
                    ? (SmartReplyInfo) ((Result.Success) result).getValue() : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyReceived(replyContainer, smartReplyInfo);
        }
    }

    /**
     * Non-static so it can reach the enclosing manager's onFoldersLoaded.
     */
    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

        public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile,
                DataManager dataManager) {
            super(accessCallBackHolder, profile, dataManager);
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The base handling runs before onFoldersLoaded, so the outer manager reacts only
            // after the authorization result has been processed.
            super.onCommandCompleted(command);
            DefaultDataManagerImpl.this.onFoldersLoaded();
        }
    }

    /**
     * Variant that drops the listener call for cancelled commands. The authorization handling in
     * the base class still runs for them.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile,
                DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager, listener);
        }

        // cancelled commands don't reach the listener
        @Override
        protected boolean shouldNotifyListener(Command command) {
            return !command.isCancelled();
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);
        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder,
                MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            super.onCommandCompleted(command);
            // super.onCommandCompleted always runs first, even when the listener is skipped or
            // null. Authorization state is handled before the caller sees the result.
            if (shouldNotifyListener(command)) {
                LOG.d("onCommandCompleted listener = " + this.listener);
                OnCommandCompleted listener = this.listener;
                if (listener != null) {
                    listener.onCommandCompleted(command);
                }
            }
        }

        protected boolean shouldNotifyListener(Command command) {
            return true;
        }
    }

    @Override
    public void savePongUrl(String url, final DataManager.SavePongUrlListener listener) {
        InsertPongUrlCommand cmd = new InsertPongUrlCommand(getApplication(), new PongUrl(url));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object obj = command.getResult();
                // The listener is called only on a successful insert. A failed insert produces no
                // callback at all.
                if (command instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(obj)) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void loadFolderInfo(AccessCallBackHolder accessCallBackHolder, long folderId, DataManager.Callback<DataManager.OnCompleteStatusListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        StatusCallbackListener statusCallbackListener = new StatusCallbackListener(listener);
        // The config flag selects the path. When it is off, the folder's items are removed
        // directly after the access checks. When it is on, a folder-move sync action is queued
        // instead, and the access checks run only on the other branch.
        if (!ConfigurationRepository.from(getApplication()).getConfiguration().isClearFolderViaSyncEnabled()) {
            getAccessChecker().checkDataManagerAccess().checkAuthAccess().checkFolderAccess(getMailBoxFolder(accessCallBackHolder, folderId));
            BaseMailboxContext context = (BaseMailboxContext) getMailboxContext();
            // This sets the folder id on the shared mailbox context before the remove command is
            // built with that context.
            context.setFolderId(folderId);

            final RemoveFolderMailItems cmd = new RemoveFolderMailItems(getApplication(), context, folderId);
            final OnAuthCommandCompletedWithListener downloadCallback = new OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this, statusCallbackListener);
            executeCommandWithCallback(cmd, downloadCallback);
        } else {
            MailBoxFolder mailBoxFolder = getMailBoxFolder(accessCallBackHolder, folderId);
            // The single folder is wrapped in a one-element list because the move params take a
            // list.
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
                CheckPinStatus status = ((CheckPinCommand)cmd).getResult();
                listener.onPinChecked(status);
            }
        });
    }

    @Override
    public void changeUserName(final String account, AccessCallBackHolder accessCallBackHolder, String firstName, String lastName, final DataManager.Callback<DataManager.ChangeNameListener> callback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = getMailboxContextFor(account);
        final Application context = getApplication();

        // The name change and the image loader refresh run as one group. The name change is added
        // first, and the callback reads its status from the group's result.
        CommandGroup cmd = new DependentStatusCmd(context, UserEditCommand.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getRequestParams(mailboxContext));
        UserEditCommandFactory factory = new UserEditCommandFactory(context, mailboxContext);
        // The name change is added before the avatar refresh so the refresh runs after the edit
        // request.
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
        // The profile URI is notified after the base handling on every completion, whether the
        // command succeeded, failed or was cancelled. Because this is the unchecked variant, the
        // listener also runs for a cancelled command.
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
    public void sendSmartReply(ReplyContainer replyContainer, DataManager.SmartReplyListener smartReplyListener) {
        LoadSmartReplyCmd loadSmartReplyCmd = new LoadSmartReplyCmd(getApplication(), getMailboxContext(), replyContainer.getMailId());
        executeCommandWithCallback(loadSmartReplyCmd, new SmartReplyLoadedListener(replyContainer, smartReplyListener));
    }

    protected void loadFolders(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext, final MailboxProfile profile) {
        FoldersLoader command = new FoldersLoader(getApplication(), mailboxContext);
        OnAuthorizedCommandCompleted downloadCallback = new FoldersRequestCompleted(accessCallBackHolder, profile, this);
        executeCommandWithCallback(command, downloadCallback);
    }

    @Override
    public void setNewsletterAgreement(AccessCallBackHolder accessCallBackHolder, String account, boolean agree, final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> listenerCallback) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = getMailboxContextFor(account);
        UserEditCommandFactory factory = new UserEditCommandFactory(getApplication(), mailboxContext);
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
        // The checked variant is used here, so a cancelled request reaches neither onSuccess nor
        // onError.
        executeCommandWithCallback(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, final MailMessageContent message, final DataManager.Callback<DataManager.RefreshAttachLinksListener> listenerCallback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the params read the mailbox context's login. A failed check
        // throws and nothing is executed.
        getAccessChecker().checkDataManagerAccess().checkAuthAccess();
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
                // Links are delivered only when the command is the expected type and the database
                // status is OK. Every other outcome goes to onError.
                if (command instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(obj)) {
                    final List attachLinks = ((AsyncDbHandler.CommonResponse) obj).getItems();
                    listenerCallback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener listener) {
                            listener.onAttachLinksRefreshed(attachLinks);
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
    public MailboxProfile getProfileByEmail(@NotNull String email) {
        // Linear scan over all profiles that returns the first profile whose login equals the
        // email exactly, which is case-sensitive. It returns null when none match. Calling equals
        // on the non-null email keeps a null login from throwing.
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
        // Dataset, PIN and authorization access are all checked before the command is built. Any
        // failed check throws instead of returning a future.
        getAccessChecker().checkDataManagerAccess().checkPinAccess().checkAuthAccess();
        Command command = new TranslateLetterCommand(getApplication(), params, null);
        // The command runs on the shared executor. The caller gets both the pending result and the
        // command itself.
        return new CommandFutureResult<>(command.execute(executor), command);
    }

    @Override
    public void setPushFilterEnabled(final PushFilter pushFilter, boolean enabled) {
        MarkPushFilterItemDbCommand cmd = new MarkPushFilterItemDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(pushFilter, enabled));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // Boxing the id makes toString give its decimal digits, so id 42 notifies
                // .../push_filter_item/42 under the entity's content URI.
                Uri uri = PushFilterEntity.CONTENT_URI.buildUpon()
                        .appendPath("push_filter_item")
                        .appendEncodedPath(((Long) pushFilter.getId()).toString())
                        .build();
                notifyResourceChangedAsync(uri);
                // Observers are notified and settings are sent to all accounts on every
                // completion, whatever the database result.
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    @Override
    public Cancelable uploadAvatar(MailboxContext mailboxContext, String avatarPath, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, final OnCommandCompleted commandCompleted) {
        CommandGroup cmd = new DependentStatusCmd(getApplication(), ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getRequestParams(mailboxContext));
        ChangeAvatarCommand command = new ChangeAvatarCommand(getApplication(), new ChangeAvatarCommand.Params(avatarPath,
                MailboxContextUtil.getAccount(mailboxContext, this), MailboxContextUtil.getRequestParams(mailboxContext)), progressListener);
        cmd.addCommand(command);
        // Temp file removal is added after the upload in the same group, so the file is not
        // deleted before the upload command reads it.
        cmd.addCommand(new RemoveTempFile(avatarPath));
        // The returned handle can cancel the whole group, including the pending file removal.
        return executeCommandWithCallback(cmd, commandCompleted);
    }

    @Override
    public void addAccountsListListener(DataManager.AccountsListChangeListener accountsListChangeListener) {
        // HashSet is not synchronized, so registration is expected on one thread.
        accountsListChangeListeners.add(accountsListChangeListener);
    }

    @Override
    public boolean isProfileLoggedIn(MailboxProfile profile) {
        // Both checks must pass: a valid account in the account manager, and the feature enabled
        // for that login.
        return profile.isValid(Authenticator.getAccountManager(getApplication()))
                && isFeatureEnabledFor(profile.getLogin(), MailFeature.PROFILE_AVAILABLE);
    }

    @Override
    public void appendScriptsToMailBody(
            @NotNull final MailPalette palette,
            @NonNull final String html,
            @NonNull final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        final DarkoshaConfig darkosha = ConfigurationRepository.from(getApplication()).getConfiguration().getDarkoshaSettings().getConfig();

        final MessageRenderJsBridge.ScriptConfig config = new MessageRenderJsBridge.ScriptConfig(this, darkosha);
        // These are mutable copies. The same scripts list goes to the assets listener and is
        // captured by scriptsCallback, so the callback injects whatever the list holds when it
        // finally runs.
        final List<String> scripts = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette, config));
        final List<String> styles = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        final DataManager.Call<DataManager.AppendScriptsToMailBodyListener> scriptsCallback = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(DataManager.AppendScriptsToMailBodyListener listener) {
                // Scripts are injected into the body first, and styles are injected into that
                // result.
                listener.onScriptsAppended(injectStyles(injectScripts(html, scripts), styles).toString());
            }
        };
        List<String> scriptsAssetsNames = MessageRenderJsBridge.getAssetsNamesWithScripts();
        // With no asset names the callback runs at once on the calling thread, with only the
        // prepared scripts.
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
        Command command = new MarkBannersInvisibleCmd(getApplication(), banner);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // The listener is told about completion whatever the command result was, including
                // a failure.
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
        return updateThreadHelper(accountName, flag, listener, true, false);
    }

    @Override
    public void changeProfileSettings(AccessCallBackHolder accessCallBackHolder, final String login, String mailId, String enteredText, final DataManager.Callback<DataManager.OnCompleteListener> listener) throws PinAccess.PinAccessException, DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext context = getMailboxContextFor(login);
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
                        // The caller's listener is told about completion even after a cancel, but
                        // observers of the account's messages are notified only when the command
                        // was not cancelled.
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
        // This only queues a snooze-change sync action for the login. No callback reports when it
        // is done.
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
                // Same scheme as the filter item, but under the group segment: id 42 gives
                // .../push_filter_group/42.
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
        Bundle bundle = new Bundle();
        // The offline sync request is made with an empty bundle.
        requestOfflineSync(accountName, bundle);
    }

    @Override
    public List<Filter> getFilters(String login) {
        FiltersCache cache = getCacheRepository().getFiltersCache();
        // The cache is stateful: the account must be set before getAll, and a concurrent call for
        // another login in between would change what is returned.
        cache.setAccount(login);
        return cache.getAll();
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> loadAliasesCommand() {
        // The result comes back as a future. Reading it is up to the caller.
        Command command = new LoadAliasesFromDbCmd(getApplication());
        return new CommandFutureResult<>(command.execute(executor), command);
    }

    @Override
    public void setNotificationsEnabled(String email, boolean enabled) {
        // This queues a drop-category sync action for the email. Nothing reports completion.
        executeCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().create(getApplication(),
                getMailboxContext(), new DropCategoryParams(enabled, email)));
    }

}
