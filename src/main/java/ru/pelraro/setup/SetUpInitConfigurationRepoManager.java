package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

/**
 * Provides the InitConfigurationRepoManager; it loads the actual configuration once the start is over.
 */
class SetUpInitConfigurationRepoManager extends SetUpService<InitConfigurationRepoManager> {

    SetUpInitConfigurationRepoManager() {
        super(InitConfigurationRepoManager.class);
    }

    @Override
    public InitConfigurationRepoManager createService(MailApplication app) {
        return new InitConfigurationRepoManager(app);
    }
}
