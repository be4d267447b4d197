package ru.pelraro.mailbox.cmd;

/**
 * Runs the command on the calling thread: the returned future is already done.
 */
public class ImmediateExecutor implements CommandExecutor {

    @Override
    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        FutureImpl<R> future = new FutureImpl<>(command);
        future.run(selector);
        return future;
    }
}
