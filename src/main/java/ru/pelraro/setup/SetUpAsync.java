package ru.pelraro.setup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base for steps whose work must not hold up the start. start runs on the main thread during
 * setUp; by default it hands runAsync to one background thread shared by all such steps, so their
 * background parts run one after another in the order of the factory.
 */
@LogConfig(logTag = "SetUpAsync", logLevel = Level.D)
abstract class SetUpAsync implements SetUp {

    private static final Log LOG = Log.getLog(SetUpAsync.class);

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void setUp(MailApplication app) {
        start(app);
    }

    public void start(final MailApplication app) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runAsync(app);
                } catch (RuntimeException e) {
                    LOG.e("Async setup " + SetUpAsync.this.getClass().getSimpleName() + " failed", e);
                }
            }
        });
    }

    public void runAsync(MailApplication app) {
    }
}
