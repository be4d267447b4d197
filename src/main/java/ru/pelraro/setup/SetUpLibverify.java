package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Phone verification (libverify) reports its uncaught exceptions here; they are logged and kept
 * away from the app's own handler.
 */
@LogConfig(logTag = "SetUpLibverify")
class SetUpLibverify implements SetUp {

    private static final Log LOG = Log.getLog(SetUpLibverify.class);

    static void handleUncaughtException(SetUpLibverify setUpLibverify, Thread thread, Throwable throwable) {
        LOG.e("Libverify exception in " + thread.getName(), throwable);
    }

    @Override
    public void setUp(MailApplication app) {
    }
}
