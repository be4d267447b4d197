/*
 * Runs commands as a group and, after a command registered with a callback has run, passes that
 * command's result to its callback. Registration and lookup share one identity map, guarded by
 * locking on the map itself.
 */
package ru.pelraro.logic.cmd;

import org.json.JSONException;

import java.util.IdentityHashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A command group whose commands may each have a callback, called with the command's result
 * right after it has run in the group.
 */
public class CallbackCommandGroup extends CommandGroup {

    public interface Callback {
        void onCommandExecuted(Command<?, ?> command, ExecutorSelector selector, Object result);
    }

    /**
     * Keyed by identity, so two equal but distinct commands keep separate callbacks.
     */
    private final Map<Command<?, ?>, Callback> callbacks = new IdentityHashMap<>();

    public void addCommand(Command<?, ?> command, Callback callback) {
        synchronized (callbacks) {
            callbacks.put(command, callback);
        }
        // The callback is stored before the command is queued, so it is already there when the
        // command runs.
        addCommand(command);
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        Callback callback;
        synchronized (callbacks) {
            // Removed rather than read, so a callback fires at most once per registration and the
            // map drops finished commands. The callback then runs outside the lock.
            callback = callbacks.remove(command);
        }
        if (callback != null) {
            callback.onCommandExecuted(command, selector, result);
        }
        return result;
    }
}
