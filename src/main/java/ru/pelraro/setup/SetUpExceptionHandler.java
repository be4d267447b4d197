package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs every uncaught exception before handing it to the handler that was set before, which
 * still ends the process as usual.
 */
@LogConfig(logTag = "SetUpExceptionHandler", logLevel = Level.E)
class SetUpExceptionHandler implements SetUp {

    private static final Log LOG = Log.getLog(SetUpExceptionHandler.class);

    @Override
    public void setUp(MailApplication app) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                LOG.e("Uncaught exception in " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
