package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.server.GetDynamicHostsCommand;
import ru.pelraro.utils.Locator;

/**
 * The dynamic hosts of an on-premise installation (its newest build and where to download it) are
 * asked of the server each time the actual configuration has been loaded, and kept for the update
 * plate.
 */
class SetUpGetDynamicHostsFromDns implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(
                () -> new GetDynamicHostsCommand(app).execute(Locator.locate(app, RequestArbiter.class)));
    }
}
