/*
 * A CommandGroup bound to one account login that runs its commands and checks each result that is
 * a CommandStatus. If the session was refused with NO_AUTH or BAD_SESSION, it asks the app's
 * NoAuthHandler to renew the session, blocking the running thread, and reruns that command once if
 * renewal succeeds. The last status is kept for getCommandStatus; if it is still an auth refusal,
 * the queued commands are removed and the status becomes the group's result. The create,
 * createAuthorizedCommand and wrap factories all build the same group, optionally holding one
 * command.
 */
package ru.pelraro.serverapi;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import ru.pelraro.logic.processors.auth.AuthApiResult;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.march.pechkin.PechkinKt;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.setup.AuthServiceComponent;
import ru.pelraro.setup.AuthServiceComponentImpl;

/**
 * Runs commands of an account's mail API session. A refused session goes to the NoAuthHandler:
 * when it renews the session the command runs once more; otherwise (the user is asked to sign in)
 * the commands still queued are dropped and the refusing status is the group's status and result,
 * for OnAuthorizedCommandCompleted to handle.
 */
public class AuthorizedCommandImpl extends CommandGroup implements AuthorizationAwareCommand {

    private final Context context;
    private final String login;
    @Nullable
    private final String requestFolderState;
    /**
     * Volatile so that getCommandStatus on another thread sees the latest write; it is null until
     * a command has returned a status.
     */
    private volatile CommandStatus<?> commandStatus;

    protected AuthorizedCommandImpl(Context context, String login, @Nullable String requestFolderState) {
        // The application context is kept, and renewSession later casts it to Application for
        // injection.
        this.context = context.getApplicationContext();
        this.login = login;
        this.requestFolderState = requestFolderState;
    }

    public static AuthorizedCommandImpl create(Context context, String login, @Nullable String requestFolderState) {
        return new AuthorizedCommandImpl(context, login, requestFolderState);
    }

    public static AuthorizedCommandImpl create(Context context, String login, @Nullable String requestFolderState,
                                               Command<?, ?> command) {
        AuthorizedCommandImpl group = new AuthorizedCommandImpl(context, login, requestFolderState);
        group.addCommand(command);
        return group;
    }

    public static AuthorizedCommandImpl createAuthorizedCommand(Context context, String login,
                                                                @Nullable String requestFolderState, Command<?, ?> command) {
        return create(context, login, requestFolderState, command);
    }

    public static AuthorizedCommandImpl wrap(Context context, String login, @Nullable String requestFolderState,
                                             Command<?, ?> command) {
        return create(context, login, requestFolderState, command);
    }

    public Context getContext() {
        return context;
    }

    public Context getContextForCommand() {
        return context;
    }

    public String getLogin() {
        return login;
    }

    @Nullable
    public String getRequestFolderState() {
        return requestFolderState;
    }

    @Override
    public CommandStatus<?> getCommandStatus() {
        return commandStatus;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // Only the two session errors trigger renewal, and the retry happens at most once: a
        // second refusal falls through to the checks below.
        if (result instanceof CommandStatus && isSessionRefused((CommandStatus<?>) result) && renewSession((CommandStatus<?>) result)) {
            result = super.onExecuteCommand(command, selector);
        }
        if (result instanceof CommandStatus) {
            commandStatus = (CommandStatus<?>) result;
            // AUTH_CANCELLED and ERROR_INVALID_LOGIN also stop the group, although they are never
            // retried.
            if (isAuthRefused(commandStatus)) {
                removeAllCommands();
                setResult(commandStatus);
            }
        }
        return result;
    }

    private static boolean isSessionRefused(CommandStatus<?> status) {
        return status instanceof NetworkCommandStatus.NO_AUTH || status instanceof NetworkCommandStatus.BAD_SESSION;
    }

    /**
     * Hands the refusal to the app's NoAuthHandler and waits for it; true when the session is
     * renewed.
     */
    private boolean renewSession(CommandStatus<?> status) {
        NoAuthInfo info = (NoAuthInfo) status.getData();
        // Falls back to a NoAuthInfo with this group's login when the status carries no data or no
        // login.
        NoAuthInfo account = info != null && info.getLogin() != null ? info : new NoAuthInfo(login);
        AuthApiResult<Object> refusal = status instanceof NetworkCommandStatus.NO_AUTH
                ? new AuthApiResult.NoAuth<>(account) : new AuthApiResult.BadSession<>(account);
        // The handler is fetched from the AuthServiceComponent on each renewal.
        NoAuthHandler handler = PechkinKt.inject((Application) context, AuthServiceComponent.class,
                component -> ((AuthServiceComponentImpl) component).getNoAuthHandler());
        try {
            // runBlocking holds the command's thread until handle completes, and the handler's
            // answer is returned as the renewal outcome.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> handler.handle(refusal, continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and treats the interruption as a failed
            // renewal.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * These are the statuses that end the group; the first two are also the ones renewSession may
     * clear.
     */
    static boolean isAuthRefused(CommandStatus<?> status) {
        return status instanceof NetworkCommandStatus.NO_AUTH
                || status instanceof NetworkCommandStatus.BAD_SESSION
                || status instanceof NetworkCommandStatus.AUTH_CANCELLED
                || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
    }
}
