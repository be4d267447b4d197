package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.design.DesignManager;

/**
 * Provides the DesignManager.
 */
class SetUpDesignManager extends SetUpService<DesignManager> {

    SetUpDesignManager() {
        super(DesignManager.class);
    }

    @Override
    public DesignManager createService(MailApplication app) {
        return new DesignManager(app);
    }
}
