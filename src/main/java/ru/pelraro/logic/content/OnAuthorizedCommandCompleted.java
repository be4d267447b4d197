/*
 * Reacts to finished commands by inspecting their status and result. Authorization failures are
 * reported to analytics, may clear the active context profile and are passed to the callback
 * holder. A folder-access denial marks the folder and notifies the holder, and a switch-to-IMAP
 * status may start credential resolution before the profile's transport is switched. Status checks
 * apply only to AuthorizationAwareCommand instances, while the folder-not-exist result check runs
 * for every command. The authHandled flag, read by subclasses through isAuthHandled, records
 * whether an auth failure or a folder denial was handled.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver;
import ru.pelraro.data.cmd.imap.ProviderSearcherImpl;
import ru.pelraro.data.cmd.imap.ResolveDelegates;
import ru.pelraro.data.cmd.imap.SerializableProviderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "OnAuthorizedCommandCompleted", logLevel = Level.D)
public class OnAuthorizedCommandCompleted implements OnCommandCompleted {
    private final static Log logger = Log.getLog(OnAuthorizedCommandCompleted.class);
    private final MailboxProfile mailboxProfile;
    private final AccessCallBackHolder accessCallBackHolder;
    private final DataManager dataManager;
    /**
     * Set unconditionally by handleAuthFailed, and by handleFolderAccessDenied only when the
     * folder is found. Nothing resets it, so once true it stays true for this instance.
     */
    private boolean authHandled;

    public OnAuthorizedCommandCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager) {
        this.accessCallBackHolder = accessCallBackHolder;
        this.mailboxProfile = mailboxProfile;
        this.dataManager = dataManager;
    }

    /**
     * When a NO_AUTH or BAD_SESSION status carries a login, the profile with that login is looked
     * up. Otherwise, or when the lookup finds nothing, the constructor's profile is used. For
     * example, a BAD_SESSION for another account's login returns that account's profile, so the
     * denial notification targets it.
     */
    private MailboxProfile resolveProfile(Command cmd) {
        if (cmd instanceof AuthorizationAwareCommand) {
            AuthorizationAwareCommand avCmd = (AuthorizationAwareCommand) cmd;
            CommandStatus status = avCmd.getCommandStatus();
            NoAuthInfo info = null;
            if (status instanceof NetworkCommandStatus.NO_AUTH) {
                info = ((NetworkCommandStatus.NO_AUTH) status).getNoAuthInfo();
            } else if (status instanceof NetworkCommandStatus.BAD_SESSION) {
                info = ((NetworkCommandStatus.BAD_SESSION) status).getNoAuthInfo();
            }
            if (info != null && info.getLogin() != null) {
                MailboxProfile result = dataManager.findProfileByLogin(info.getLogin());
                return result != null ? result : mailboxProfile;
            }
        }
        return mailboxProfile;
    }

    /**
     * The profile login becomes the name of an Android Account with the app's account type, which
     * is used only as the key for credential resolution.
     */
    private Account createAccount(MailboxProfile mailboxProfile) {
        return new Account(mailboxProfile.getLogin(), "com.my.mail");
    }

    private void handleAuthFailed(Command cmd) {
        MailboxProfile authProfile = resolveProfile(cmd);
        MailboxContext context = dataManager.getMailboxContext();
        MailboxProfile contextProfile = context.getProfile();
        // The context profile is captured and reported before clearProfile can run, so the
        // analytics event carries the account that was active when the command failed.
        reportAuthError(cmd, contextProfile);
        // Clears the context only when its login matches the failing profile's login, so a failure
        // on a different account leaves the active profile set.
        if (contextProfile != null) {
            if (authProfile.getLogin().equals(contextProfile.getLogin())) {
                context.clearProfile();
            }
        }
        if (accessCallBackHolder != null) {
            logger.d("NO_AUTH mAccessCallbackHolder = " + accessCallBackHolder);
            accessCallBackHolder.notifyAuthAccessDenied(authProfile);
        } else {
            logger.w("No access callback holder. Cannot process auth fail.");
        }
        authHandled = true;
    }

    /**
     * An unknown folder id changes nothing: no access type is set, the holder is not notified and
     * authHandled stays as it was.
     */
    private void handleFolderAccessDenied(Command cmd, long folderId) {
        logger.d("FOLDER_ACCESS_DENIED for folder id = " + folderId);
        if (dataManager != null) {
            MailBoxFolder folder = dataManager.getFoldersManager().findFolder(null, folderId);
            if (folder != null) {
                // The access type is updated before notifying, so the holder receives the
                // already-modified folder.
                folder.setAccessType(1);
                if (accessCallBackHolder != null) {
                    accessCallBackHolder.notifyFolderAccessDenied(folder);
                }
                authHandled = true;
            }
        }
    }

    /**
     * The folder data reaches the holder only when the constructor's profile is the active context
     * profile and a holder exists; in every other case only a warning is logged.
     */
    private void handleFolderNotExist(MailCommandStatus.ERROR_FOLDER_NOT_EXIST fnef) {
        MailboxProfile contextProfile = dataManager.getMailboxContext().getProfile();
        if (contextProfile != null && mailboxProfile.getLogin().equals(contextProfile.getLogin())
                && accessCallBackHolder != null) {
            logger.d("Folder not exist fail will be handled by " + accessCallBackHolder);
            accessCallBackHolder.notifyCannotResolveFolder(fnef.getData());
        } else {
            logger.w("No access callback holder. Cannot process folder load fail.");
        }
    }

    private void switchTransport(final MailboxProfile.TransportType type) {
        // The returned profile is published through notifyProfileChanged, while the final field
        // keeps referring to the earlier instance.
        MailboxProfile freshProfile = mailboxProfile.switchTransport(type);
        dataManager.notifyProfileChanged(freshProfile);
    }

    /**
     * AUTH_CANCELLED and ERROR_INVALID_LOGIN count as failures too, but resolveProfile reads a
     * login only from NO_AUTH and BAD_SESSION. For the other two it therefore uses the
     * constructor's profile.
     */
    private boolean isAuthFailure(CommandStatus status) {
        return status instanceof NetworkCommandStatus.NO_AUTH || status instanceof NetworkCommandStatus.BAD_SESSION
                || status instanceof NetworkCommandStatus.AUTH_CANCELLED
                || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
    }

    private boolean isFolderAccessDenied(CommandStatus status) {
        return status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED;
    }

    private boolean isFolderNotExist(Object result) {
        return result instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST;
    }

    private boolean isSwitchToImap(CommandStatus status) {
        return status instanceof MailCommandStatus.SWITCH_TO_IMAP;
    }

    /**
     * Credential resolution starts only when the status has data, a profile is present and the
     * data resolves to provider type 201. Otherwise it returns without action, and the caller
     * still switches the transport afterwards.
     */
    private void handleSwitchToImap(MailCommandStatus.SWITCH_TO_IMAP status) {
        final MailboxProfile mailboxProfile = this.mailboxProfile;
        if (status.hasData() && mailboxProfile != null) {
            final String data = status.getData();
            final int providerInfoType = ProviderInfoTypeResolver.resolveType(data);
            if (providerInfoType != 201) {
                return;
            }
            CredentialsResolveDelegate delegate = ResolveDelegates.credentialsDelegate(dataManager.getApplication());
            SerializableProviderInfo info = new ProviderSearcherImpl().findProviderInfo(data);
            Account account = createAccount(mailboxProfile);
            delegate.resolveCredentials(account, info);
        }
    }

    /**
     * The cast holds because the only caller, handleAuthFailed, is reached only for
     * AuthorizationAwareCommand instances. The event carries the failing status's simple class
     * name, such as "NO_AUTH", plus the context profile evaluated against all known account names.
     */
    private void reportAuthError(Command command, MailboxProfile contextProfile) {
        Application application = dataManager.getApplication();
        AuthorizationAwareCommand avCommand = (AuthorizationAwareCommand) command;
        CommandStatus<?> failedStatus = avCommand.getCommandStatus();
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(CommonDataManager.getInstance(application).getAccountNames());
        MailAppDependencies.analytics(application).onAuthCommandCompletedError(failedStatus.getClass().getSimpleName(), evaluator.evaluate(contextProfile));
    }

    /**
     * The status branches are exclusive and are tested in order: auth failure, folder access
     * denied, then switch to IMAP. The result check below is independent and also runs after any
     * of those branches.
     */
    @Override
    public void onCommandCompleted(Command command) {
        if (command instanceof AuthorizationAwareCommand) {
            AuthorizationAwareCommand cmd = (AuthorizationAwareCommand) command;
            CommandStatus status = cmd.getCommandStatus();
            if (isAuthFailure(status)) {
                logger.d("Command " + command.getClass().getSimpleName() + " with auth failed status " + status.getClass().getSimpleName());
                handleAuthFailed(command);
            } else if (isFolderAccessDenied(status)) {
                // The status data of FOLDER_ACCESS_DENIED is cast to Long and unboxed into the
                // folder id parameter.
                handleFolderAccessDenied(command, ((Long) status.getData()));
            } else if (isSwitchToImap(status)) {
                handleSwitchToImap((MailCommandStatus.SWITCH_TO_IMAP) status);
                // Runs even when handleSwitchToImap returned early, so the transport becomes IMAP
                // whether or not credentials were resolved.
                switchTransport(MailboxProfile.TransportType.IMAP);
            }
        }
        Object result = command.getResult();
        if (isFolderNotExist(result)) {
            handleFolderNotExist((MailCommandStatus.ERROR_FOLDER_NOT_EXIST) result);
        }
    }

    /**
     * True once any auth failure or found-folder denial has been handled by this instance.
     */
    protected boolean isAuthHandled() {
        return authHandled;
    }
}
