/*
 * Names the PortalManager interface to SetUpService in the constructor, while createService builds
 * a PortalManagerImpl from the application as its implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.PortalManagerImpl;

/**
 * Provides the PortalManager of the portal mode.
 */
class SetUpPortalManager extends SetUpService<PortalManager> {

    SetUpPortalManager() {
        super(PortalManager.class);
    }

    @Override
    public PortalManager createService(MailApplication app) {
        return new PortalManagerImpl(app);
    }
}
