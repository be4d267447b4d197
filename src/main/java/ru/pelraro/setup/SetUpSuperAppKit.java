package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The superapp kit (mini apps, games, VK Connect sign-in) is set up once the actual configuration
 * is loaded; its API goes to the endpoint of the vk_api_endpoint resource.
 */
@LogConfig(logTag = "SetUpSuperAppKit")
class SetUpSuperAppKit implements SetUp {

    private static final Log LOG = Log.getLog(SetUpSuperAppKit.class);

    static void initOnConfigReady(MailApplication app, SetUpSuperAppKit superAppKit) {
        LOG.d("Configuration ready for the superapp kit");
        SuperAppKitInit.initOnce(app);
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new SetUpSuperAppKitListener(app, this));
    }
}
