package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;

/**
 * Provides the CommonDataManager, opened on the account that was active when the app last ran.
 * The set-up listeners of InitializedDataManager hear of it once it is registered.
 */
class SetUpDataManager extends SetUpService<CommonDataManager> {

    SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public void setUp(MailApplication app) {
        super.setUp(app);
        InitializedDataManager.from(app).notifySetUp(CommonDataManager.getInstance(app));
    }

    @Override
    public CommonDataManager createService(MailApplication app) {
        return new DefaultDataManagerImpl(app, CommonDataManager.getCurrentAccountLogin(app));
    }
}
