package ru.pelraro.arbiter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.FutureImpl;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Runs the commands of a transport change one after another on one thread of their own, so they
 * do not wait behind the arbiter's commands while it is stopped.
 */
public class TransportChangeExecutorSelector implements ExecutorSelector {

    private final ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("TransportChange"));

    private final CommandExecutor executor = new CommandExecutor() {
        @Override
        public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
            final FutureImpl<R> future = new FutureImpl<>(command);
            service.execute(() -> future.run(selector));
            return future;
        }
    };

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
