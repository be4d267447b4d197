package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs its commands one after another on the command group executor. Each command runs on the
 * executor it selects itself and the group waits for it; onExecuteCommand may queue more commands
 * from the result of the previous ones. The group's result is the last command's result unless a
 * subclass sets one.
 */
public class CommandGroup extends Command<Void, Object> {

    private final LinkedList<Command<?, ?>> mCommands = new LinkedList<>();
    private volatile Command<?, ?> mCurrent;

    public CommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (mCommands) {
            mCommands.add(command);
        }
    }

    /**
     * Queues the command to run before the commands queued so far.
     */
    public void addCommandAtFront(Command<?, ?> command) {
        synchronized (mCommands) {
            mCommands.addFirst(command);
        }
    }

    public void removeAllCommands() {
        synchronized (mCommands) {
            mCommands.clear();
        }
    }

    public boolean hasMoreCommands() {
        synchronized (mCommands) {
            return !mCommands.isEmpty();
        }
    }

    public List<Command<?, ?>> getCommands() {
        synchronized (mCommands) {
            return new ArrayList<>(mCommands);
        }
    }

    @Nullable
    private Command<?, ?> pollCommand() {
        synchronized (mCommands) {
            return mCommands.poll();
        }
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        Object result = null;
        Command<?, ?> command;
        while (!isCancelled() && (command = pollCommand()) != null) {
            mCurrent = command;
            try {
                result = onExecuteCommand(command, selector);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            } finally {
                mCurrent = null;
            }
        }
        // A result set by a subclass during the run wins over the last command's result.
        Object own = getResult();
        return own != null ? own : result;
    }

    /**
     * Runs one command of the group and waits for its result. A nested group runs on this group's
     * thread: handing it to the group executor and waiting for it there could wait for itself.
     */
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        try {
            if (command instanceof CommandGroup || command instanceof SimultaneousCommandGroup) {
                FutureImpl<R> future = new FutureImpl<>(command);
                future.run(selector);
                return future.getOrThrow();
            }
            return command.execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel();
            return null;
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof JSONException) {
                throw (JSONException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (java.util.concurrent.CancellationException e) {
            return null;
        }
    }

    /**
     * Cancels the group, the command that runs now and the ones still queued.
     */
    @Override
    public void cancel() {
        super.cancel();
        Command<?, ?> current = mCurrent;
        if (current != null) {
            current.cancel();
        }
        for (Command<?, ?> command : getCommands()) {
            command.cancel();
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + getCommands();
    }
}
