package ru.pelraro.setup;

import android.os.Handler;
import android.os.Looper;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs once the main thread is free again, that is after every step of the start.
 */
@LogConfig(logTag = "SetUpPostAllSetUpersActions")
class SetUpPostAllSetUpersActions implements SetUp {

    private static final Log LOG = Log.getLog(SetUpPostAllSetUpersActions.class);

    static void runActions(SetUpPostAllSetUpersActions setUpPostAllSetUpersActions) {
        LOG.d("All setup steps done");
    }

    @Override
    public void setUp(MailApplication app) {
        new Handler(Looper.getMainLooper()).post(new PostSetUpersActionsRunnable(this));
    }
}
