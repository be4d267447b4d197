/*
 * A setup step that creates the manager of third-party library start-up with no arguments. It
 * hands the manager to its base class, naming the manager's own class in its constructor.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.InitThirdPartyLibrariesManager;

/**
 * Provides the InitThirdPartyLibrariesManager that third-party libraries wait on.
 */
class SetUpInitThirdPartyLibrariesManager extends SetUpService<InitThirdPartyLibrariesManager> {

    SetUpInitThirdPartyLibrariesManager() {
        super(InitThirdPartyLibrariesManager.class);
    }

    @Override
    public InitThirdPartyLibrariesManager createService(MailApplication app) {
        return new InitThirdPartyLibrariesManager();
    }
}
