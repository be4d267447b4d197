package ru.pelraro.utils.safeutils;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A call on a system service that can throw (a dead package manager, an unregistered receiver):
 * a runtime exception or a null result gives the default instead. The getters under their several
 * names all perform the call.
 */
@LogConfig(logTag = "SafeCall", logLevel = Level.D)
public class SafeCall<P, R> {

    private static final Log LOG = Log.getLog(SafeCall.class);

    private final P target;
    private final Handler<P, R> handler;
    private R defaultValue;

    public SafeCall(P target, Handler<P, R> handler) {
        this.target = target;
        this.handler = handler;
    }

    public SafeCall<P, R> orDefault(R defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public SafeCall<P, R> withDefault(R defaultValue) {
        return orDefault(defaultValue);
    }

    public SafeCall<P, R> request(R defaultValue) {
        return orDefault(defaultValue);
    }

    public R perform() {
        try {
            R result = handler.call(target);
            return result != null ? result : defaultValue;
        } catch (RuntimeException e) {
            LOG.w("Call failed", e);
            return defaultValue;
        }
    }

    public R execute() {
        return perform();
    }

    public R get() {
        return perform();
    }

    public R getValue() {
        return perform();
    }

    public R getResult() {
        return perform();
    }
}
