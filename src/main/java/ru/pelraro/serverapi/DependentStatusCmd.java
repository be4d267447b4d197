package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An authorized group whose result is the result of its command of the given class: the other
 * commands (reading or saving around it) do not change what the group reports.
 */
public class DependentStatusCmd extends AuthorizedCommandImpl {

    private final Class<?> statusCommandClass;

    public DependentStatusCmd(Context context, Class<?> statusCommandClass, String login,
                              @Nullable String requestFolderState) {
        super(context, login, requestFolderState);
        this.statusCommandClass = statusCommandClass;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (statusCommandClass.isInstance(command)) {
            setResult(result);
        }
        return result;
    }
}
