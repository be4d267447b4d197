package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Runs commands of an account's mail API session. When the server refuses the account's
 * authorization the commands still queued are dropped; the refusing status is then the group's
 * status and result, for OnAuthorizedCommandCompleted to handle.
 */
public class AuthorizedCommandImpl extends CommandGroup implements AuthorizationAwareCommand {

    private final Context context;
    private final String login;
    @Nullable
    private final String requestFolderState;
    private volatile CommandStatus<?> commandStatus;

    protected AuthorizedCommandImpl(Context context, String login, @Nullable String requestFolderState) {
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
        if (result instanceof CommandStatus) {
            commandStatus = (CommandStatus<?>) result;
            if (isAuthRefused(commandStatus)) {
                removeAllCommands();
                setResult(commandStatus);
            }
        }
        return result;
    }

    static boolean isAuthRefused(CommandStatus<?> status) {
        return status instanceof NetworkCommandStatus.NO_AUTH
                || status instanceof NetworkCommandStatus.BAD_SESSION
                || status instanceof NetworkCommandStatus.AUTH_CANCELLED
                || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
    }
}
