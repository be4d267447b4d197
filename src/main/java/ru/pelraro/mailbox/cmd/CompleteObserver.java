package ru.pelraro.mailbox.cmd;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * An observer for callers that only want to know that the future is over: onComplete is called
 * when it is done or cancelled. Errors are logged; subclasses override onError to react to them.
 */
@LogConfig(logTag = "CompleteObserver", logLevel = Level.D)
public abstract class CompleteObserver<T> implements ObservableFuture.Observer<T> {

    private static final Log LOG = Log.getLog(CompleteObserver.class);

    public abstract void onComplete();

    @Override
    public void onDone(T result) {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        LOG.e("Command failed", e);
    }

    @Override
    public void onCancelled() {
        onComplete();
    }
}
