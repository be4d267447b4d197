package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * An observer for callers that only act on a result: errors are logged and a cancel is ignored.
 */
@LogConfig(logTag = "SuccessObserver", logLevel = Level.D)
public abstract class SuccessObserver<T> implements ObservableFuture.Observer<T> {

    private static final Log LOG = Log.getLog(SuccessObserver.class);

    @Override
    public abstract void onDone(T result);

    @Override
    public void onError(Exception e) {
        LOG.e("Command failed", e);
    }

    @Override
    public void onCancelled() {
    }
}
