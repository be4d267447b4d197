/*
 * A start step whose service is a new BaseAppUpdateManager built on the application, with that
 * class handed to SetUpService.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;

/**
 * Provides the app update manager, located as BaseAppUpdateManager.
 */
class SetUpAppUpdateManager extends SetUpService<BaseAppUpdateManager> {

    SetUpAppUpdateManager() {
        super(BaseAppUpdateManager.class);
    }

    @Override
    public BaseAppUpdateManager createService(MailApplication app) {
        return new BaseAppUpdateManager(app);
    }
}
