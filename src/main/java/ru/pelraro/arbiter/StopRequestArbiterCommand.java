package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the arbiter, waiting up to the timeout; the result is false when some of its threads were
 * still busy then.
 */
public class StopRequestArbiterCommand extends Command<RequestArbiter, Boolean> {

    private final long timeout;
    private final TimeUnit unit;

    public StopRequestArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit unit) {
        super(arbiter);
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        try {
            return getParams().stop(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
