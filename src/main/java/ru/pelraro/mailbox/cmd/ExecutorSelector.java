package ru.pelraro.mailbox.cmd;

/**
 * Picks the executor a command runs on. Executors are named after the kind of work
 * ("DATABASE", "SYNC", "COMPUTATION", "IPC", ...); unknown names get the default executor.
 */
public interface ExecutorSelector {

    String COMMAND_GROUP = "COMMAND_GROUP";

    CommandExecutor getExecutor(String name);

    CommandExecutor getDefaultExecutor();

    /**
     * The executor that command groups run on: they wait there for their commands, so it must not
     * be one that those commands use.
     */
    default CommandExecutor getCommandGroupExecutor() {
        return getExecutor(COMMAND_GROUP);
    }

    /**
     * An executor that runs one command of the given name at a time.
     */
    default CommandExecutor getSingleCommandExecutor(String name) {
        return getExecutor(name);
    }
}
