/*
 * Runs a set of commands concurrently and collects their results in the order they were added.
 * onExecute starts each plain command through its own execute call and wraps each nested group in
 * a FutureImpl. It observes every future to report each command's end to the optional callback. It
 * then runs the nested groups on this thread and blocks on every future in turn.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Starts all its commands at once, each on its own executor, and waits for all of them (nested
 * groups run one after another on this group's thread). The result maps each command to its
 * result (null for one that failed or was cancelled).
 */
public class SimultaneousCommandGroup extends Command<Void, Map<Command<?, ?>, Object>> {

    private final List<Command<?, ?>> mCommands = new ArrayList<>();
    private Scheduler mCallbackScheduler;
    private SingleCommandCallback mCallback;

    public SimultaneousCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (mCommands) {
            mCommands.add(command);
        }
    }

    /**
     * Commands that end before this is set are not reported, since each notification reads the
     * callback when its command ends.
     */
    public void setSingleCommandCallback(Scheduler scheduler, SingleCommandCallback callback) {
        mCallbackScheduler = scheduler;
        mCallback = callback;
    }

    @Override
    protected Map<Command<?, ?>, Object> onExecute(ExecutorSelector selector) {
        List<Command<?, ?>> commands;
        synchronized (mCommands) {
            // Commands added while the group runs are not part of this run.
            commands = new ArrayList<>(mCommands);
        }
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        List<FutureImpl<?>> nestedGroups = new ArrayList<>();
        for (Command<?, ?> command : commands) {
            if (command instanceof CommandGroup || command instanceof SimultaneousCommandGroup) {
                // Nested groups run on this group's thread, like in CommandGroup.
                FutureImpl<?> future = new FutureImpl<>(command);
                // Only wrapped here; it runs below once every plain command has started, so those
                // proceed meanwhile.
                nestedGroups.add(future);
                futures.put(command, future);
            } else {
                futures.put(command, command.execute(selector));
            }
            // Each command's callback is told when that command is done, not after the ones added before it.
            futures.get(command).observe(Schedulers.immediate(), new ObservableFuture.Observer<Object>() {
                @Override
                public void onDone(Object result) {
                    notifyCommandComplete(command, result);
                }

                @Override
                public void onError(Exception e) {
                    // A failed or cancelled command reaches the callback with null, as in the
                    // result map.
                    notifyCommandComplete(command, null);
                }

                @Override
                public void onCancelled() {
                    notifyCommandComplete(command, null);
                }
            });
        }
        for (FutureImpl<?> future : nestedGroups) {
            future.run(selector);
        }
        Map<Command<?, ?>, Object> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            Object result = null;
            try {
                result = entry.getValue().getOrThrow();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The flag is restored and everything is cancelled; this entry gets null and the
                // loop goes on.
                cancel();
            } catch (ExecutionException | CancellationException e) {
                // One command's failure or cancel gives null for it without failing the group.
                result = null;
            }
            results.put(entry.getKey(), result);
        }
        return results;
    }

    private void notifyCommandComplete(final Command<?, ?> command, final Object result) {
        final SingleCommandCallback callback = mCallback;
        if (callback != null) {
            // With Schedulers.immediate() the callback runs on the thread that completed that
            // command.
            mCallbackScheduler.schedule(() -> callback.onCommandComplete(command, result));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mCommands) {
            for (Command<?, ?> command : mCommands) {
                command.cancel();
            }
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // This thread waits for the child commands, so it runs on the group executor rather than
        // on one they use.
        return selector.getCommandGroupExecutor();
    }
}
