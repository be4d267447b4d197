package ru.pelraro.mailbox.cmd;

/**
 * Runs the code of a command somewhere (a thread pool, the calling thread) and hands back the
 * future of its result.
 */
public interface CommandExecutor {

    <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector);
}
