package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * App Center crash reporting waits for the actual configuration. App Center is not part of this
 * build, so nothing is started and no install id ever arrives; each step is only logged.
 */
@LogConfig(logTag = "SetUpAppCenter")
class SetUpAppCenter implements SetUp {

    private static final Log LOG = Log.getLog(SetUpAppCenter.class);

    static void initOnConfigReady(SetUpAppCenter setUpAppCenter, MailApplication app) {
        LOG.d("App Center is not part of this build");
    }

    static void onAppCenterResult(MailApplication app, String installId) {
        LOG.d("App Center install id " + installId);
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new AppCenterConfigListener(this, app));
    }
}
