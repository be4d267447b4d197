package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The superapp kit (mini apps, games) waits for the actual configuration; the kit itself is set up
 * by its own screens when they first open.
 */
@LogConfig(logTag = "SetUpSuperAppKit")
class SetUpSuperAppKit implements SetUp {

    private static final Log LOG = Log.getLog(SetUpSuperAppKit.class);

    static void initOnConfigReady(MailApplication app, SetUpSuperAppKit superAppKit) {
        LOG.d("Configuration ready for the superapp kit");
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new SetUpSuperAppKitListener(app, this));
    }
}
