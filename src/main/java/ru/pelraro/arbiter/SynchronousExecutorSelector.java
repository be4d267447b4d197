package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;

/**
 * Runs every command on the calling thread, whatever executor it asks for.
 */
public class SynchronousExecutorSelector implements ExecutorSelector {

    private final CommandExecutor executor = new ImmediateExecutor();

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
